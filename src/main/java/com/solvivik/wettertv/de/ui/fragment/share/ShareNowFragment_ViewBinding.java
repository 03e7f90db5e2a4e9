/*
 * Binds the eleven weather-card views of ShareNowFragment's layout into its fields when
 * constructed on the UI thread, and attaches no listeners. unbind() nulls those fields and the
 * stored target, and any later call throws.
 */
package com.solvivik.wettertv.de.ui.fragment.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvivik.wettertv.de.R;

public class ShareNowFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which marks the binding as released.
   */
  private ShareNowFragment target;

  @UiThread
  public ShareNowFragment_ViewBinding(ShareNowFragment target, View source) {
    this.target = target;

    // Each lookup throws with the named field if the inflated layout lacks the id or has a
    // different view type there, so a layout change fails at bind time.
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.tvDateAndTime = Utils.findRequiredViewAsType(source, R.id.tvDateAndTime, "field 'tvDateAndTime'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tvTemperature, "field 'tvTemperature'", TextView.class);
    target.tvSunriseTime = Utils.findRequiredViewAsType(source, R.id.tvSunriseTime, "field 'tvSunriseTime'", TextView.class);
    target.tvSunsetTime = Utils.findRequiredViewAsType(source, R.id.tvSunsetTime, "field 'tvSunsetTime'", TextView.class);
    target.tvWind = Utils.findRequiredViewAsType(source, R.id.tvWind, "field 'tvWind'", TextView.class);
    target.tvRain = Utils.findRequiredViewAsType(source, R.id.tvRain, "field 'tvRain'", TextView.class);
    target.ivWeatherSymbol = Utils.findRequiredViewAsType(source, R.id.ivWeatherSymbol, "field 'ivWeatherSymbol'", ImageView.class);
    target.tvPressure = Utils.findRequiredViewAsType(source, R.id.tvPressure, "field 'tvPressure'", TextView.class);
    // ivWindDirection is bound like the others even though showData never sets it.
    target.ivWindDirection = Utils.findRequiredViewAsType(source, R.id.ivWindDirection, "field 'ivWindDirection'", ImageView.class);
    target.llNowView = Utils.findRequiredViewAsType(source, R.id.llNowView, "field 'llNowView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareNowFragment target = this.target;
    // Unbinding twice fails fast here, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With no listeners to detach, unbinding only clears the fragment's view fields.
    target.tvLocation = null;
    target.tvDateAndTime = null;
    target.tvTemperature = null;
    target.tvSunriseTime = null;
    target.tvSunsetTime = null;
    target.tvWind = null;
    target.tvRain = null;
    target.ivWeatherSymbol = null;
    target.tvPressure = null;
    target.ivWindDirection = null;
    target.llNowView = null;
  }
}
