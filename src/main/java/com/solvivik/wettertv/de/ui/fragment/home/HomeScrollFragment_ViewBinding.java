/*
 * Binds the recycler view of HomeScrollFragment by id into its target field and clears that field
 * and the target again in unbind, so a second unbind call throws IllegalStateException.
 */
package com.solvivik.wettertv.de.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvivik.wettertv.de.R;

public class HomeScrollFragment_ViewBinding implements Unbinder {
  private HomeScrollFragment target;

  @UiThread
  public HomeScrollFragment_ViewBinding(HomeScrollFragment target, View source) {
    this.target = target;

    target.mWeatherRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewHomeScroll, "field 'mWeatherRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeScrollFragment target = this.target;
    // Clearing the target first is what makes any later unbind call end in this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeatherRecyclerView = null;
  }
}
