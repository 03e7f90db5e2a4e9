/*
 * Binds LocationsFragment's RecyclerView from the inflated view and reads its three pixel
 * dimensions from resources. The constructor does all the binding, and unbind clears only the view
 * reference. unbind can be called once; a second call throws.
 */
package com.solvivik.wettertv.de.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvivik.wettertv.de.R;

public class LocationsFragment_ViewBinding implements Unbinder {
  private LocationsFragment target;

  @UiThread
  public LocationsFragment_ViewBinding(LocationsFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks rvFavoriteLocations or the view there is not a RecyclerView.
    target.rvFavoriteLocation = Utils.findRequiredViewAsType(source, R.id.rvFavoriteLocations, "field 'rvFavoriteLocation'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts each dimension to a whole number of pixels.
    target.negativeFabPadding = res.getDimensionPixelSize(R.dimen.negative_padding_fab);
    target.negativeFabPaddingFull = res.getDimensionPixelSize(R.dimen.negative_padding_fab_full);
    target.defaultPadding = res.getDimensionPixelSize(R.dimen.default_padding);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationsFragment target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view field is cleared; the int dimension fields keep their values.
    target.rvFavoriteLocation = null;
  }
}
