/*
 * Binds the views of a ShareDayFragment's layout into its fields and later clears them. The
 * constructor looks up each view by id under the given root and casts it, then resolves an orange
 * color from the root's context. unbind() nulls those view fields and drops the fragment
 * reference. Construction must come before unbind(), and unbind() can run only once per binding
 * object, because a second call finds the reference already cleared and throws.
 */
package com.solvivik.wettertv.de.ui.fragment.share;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvivik.wettertv.de.R;

/**
 * Keeps the target only between construction and unbind(); as an Unbinder it is the handle a
 * caller keeps to release the fragment's views later.
 */
public class ShareDayFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which tests it to reject a second call.
   */
  private ShareDayFragment target;

  /**
   * Must run on the UI thread because it reads views; source is the inflated root, and every
   * lookup below searches within it.
   */
  @UiThread
  public ShareDayFragment_ViewBinding(ShareDayFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class,
    // and the quoted text names the field in that message. Four numbered sets (1 to 4) of max/min
    // temperature, wind and rain texts follow, then the weather symbol and wind direction images.
    target.tvMaxTemperature1 = Utils.findRequiredViewAsType(source, R.id.tvMaxTemperature1, "field 'tvMaxTemperature1'", TextView.class);
    target.tvMinTemperature1 = Utils.findRequiredViewAsType(source, R.id.tvMinTemperature1, "field 'tvMinTemperature1'", TextView.class);
    target.tvMaxTemperature2 = Utils.findRequiredViewAsType(source, R.id.tvMaxTemperature2, "field 'tvMaxTemperature2'", TextView.class);
    target.tvMinTemperature2 = Utils.findRequiredViewAsType(source, R.id.tvMinTemperature2, "field 'tvMinTemperature2'", TextView.class);
    target.tvMaxTemperature3 = Utils.findRequiredViewAsType(source, R.id.tvMaxTemperature3, "field 'tvMaxTemperature3'", TextView.class);
    target.tvMinTemperature3 = Utils.findRequiredViewAsType(source, R.id.tvMinTemperature3, "field 'tvMinTemperature3'", TextView.class);
    target.tvMaxTemperature4 = Utils.findRequiredViewAsType(source, R.id.tvMaxTemperature4, "field 'tvMaxTemperature4'", TextView.class);
    target.tvMinTemperature4 = Utils.findRequiredViewAsType(source, R.id.tvMinTemperature4, "field 'tvMinTemperature4'", TextView.class);
    target.tvWind1 = Utils.findRequiredViewAsType(source, R.id.tvWind1, "field 'tvWind1'", TextView.class);
    target.tvWind2 = Utils.findRequiredViewAsType(source, R.id.tvWind2, "field 'tvWind2'", TextView.class);
    target.tvWind3 = Utils.findRequiredViewAsType(source, R.id.tvWind3, "field 'tvWind3'", TextView.class);
    target.tvWind4 = Utils.findRequiredViewAsType(source, R.id.tvWind4, "field 'tvWind4'", TextView.class);
    target.tvRain1 = Utils.findRequiredViewAsType(source, R.id.tvRain1, "field 'tvRain1'", TextView.class);
    target.tvRain2 = Utils.findRequiredViewAsType(source, R.id.tvRain2, "field 'tvRain2'", TextView.class);
    target.tvRain3 = Utils.findRequiredViewAsType(source, R.id.tvRain3, "field 'tvRain3'", TextView.class);
    target.tvRain4 = Utils.findRequiredViewAsType(source, R.id.tvRain4, "field 'tvRain4'", TextView.class);
    target.ivWeatherSymbol1 = Utils.findRequiredViewAsType(source, R.id.ivWeatherSymbol1, "field 'ivWeatherSymbol1'", ImageView.class);
    target.ivWeatherSymbol2 = Utils.findRequiredViewAsType(source, R.id.ivWeatherSymbol2, "field 'ivWeatherSymbol2'", ImageView.class);
    target.ivWeatherSymbol3 = Utils.findRequiredViewAsType(source, R.id.ivWeatherSymbol3, "field 'ivWeatherSymbol3'", ImageView.class);
    target.ivWeatherSymbol4 = Utils.findRequiredViewAsType(source, R.id.ivWeatherSymbol4, "field 'ivWeatherSymbol4'", ImageView.class);
    target.ivWindDirection1 = Utils.findRequiredViewAsType(source, R.id.ivWindDirection1, "field 'ivWindDirection1'", ImageView.class);
    target.ivWindDirection2 = Utils.findRequiredViewAsType(source, R.id.ivWindDirection2, "field 'ivWindDirection2'", ImageView.class);
    target.ivWindDirection3 = Utils.findRequiredViewAsType(source, R.id.ivWindDirection3, "field 'ivWindDirection3'", ImageView.class);
    target.ivWindDirection4 = Utils.findRequiredViewAsType(source, R.id.ivWindDirection4, "field 'ivWindDirection4'", ImageView.class);
    target.tvNight = Utils.findRequiredViewAsType(source, R.id.tvNight, "field 'tvNight'", TextView.class);
    target.tvMorning = Utils.findRequiredViewAsType(source, R.id.tvMorning, "field 'tvMorning'", TextView.class);
    target.tvAfternoon = Utils.findRequiredViewAsType(source, R.id.tvAfternoon, "field 'tvAfternoon'", TextView.class);
    target.tvEvening = Utils.findRequiredViewAsType(source, R.id.tvEvening, "field 'tvEvening'", TextView.class);
    target.llDayView = Utils.findRequiredViewAsType(source, R.id.llDayView, "field 'llDayView'", LinearLayout.class);

    // The color is read through the root view's context, so it follows that context's resources;
    // being a plain int, it is not reset in unbind().
    Context context = source.getContext();
    target.orange = ContextCompat.getColor(context, R.color.morecast_orange);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied to a local and the field is cleared before the view fields are
    // nulled, so a repeated call trips the check below.
    ShareDayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field leaves the fragment holding no views from the old layout after
    // unbinding; orange is left as it is.
    target.tvMaxTemperature1 = null;
    target.tvMinTemperature1 = null;
    target.tvMaxTemperature2 = null;
    target.tvMinTemperature2 = null;
    target.tvMaxTemperature3 = null;
    target.tvMinTemperature3 = null;
    target.tvMaxTemperature4 = null;
    target.tvMinTemperature4 = null;
    target.tvWind1 = null;
    target.tvWind2 = null;
    target.tvWind3 = null;
    target.tvWind4 = null;
    target.tvRain1 = null;
    target.tvRain2 = null;
    target.tvRain3 = null;
    target.tvRain4 = null;
    target.ivWeatherSymbol1 = null;
    target.ivWeatherSymbol2 = null;
    target.ivWeatherSymbol3 = null;
    target.ivWeatherSymbol4 = null;
    target.ivWindDirection1 = null;
    target.ivWindDirection2 = null;
    target.ivWindDirection3 = null;
    target.ivWindDirection4 = null;
    target.tvNight = null;
    target.tvMorning = null;
    target.tvAfternoon = null;
    target.tvEvening = null;
    target.llDayView = null;
  }
}
