/*
 * Attaches the fragment's RecyclerView field to the inflated layout and detaches it again for
 * ButterKnife. The constructor looks the view up right away and stores the fragment; unbind clears
 * both the field and that stored reference.
 */
package com.solvivik.wettertv.de.ui.fragment.HealthWeather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvivik.wettertv.de.R;

public class DayHealthWeatherFragment_ViewBinding implements Unbinder {
  private DayHealthWeatherFragment target;

  @UiThread
  public DayHealthWeatherFragment_ViewBinding(DayHealthWeatherFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a RecyclerView, so a
    // mismatched layout fails at bind time.
    target.rvHealthWeather = Utils.findRequiredViewAsType(source, R.id.rvHealthWeather, "field 'rvHealthWeather'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayHealthWeatherFragment target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHealthWeather = null;
  }
}
