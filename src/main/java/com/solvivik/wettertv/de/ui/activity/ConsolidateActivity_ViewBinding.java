/*
 * Binds ConsolidateActivity's consolidate button to its view and releases it again, in the
 * ButterKnife binding style.
 */
package com.solvivik.wettertv.de.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvivik.wettertv.de.R;

public class ConsolidateActivity_ViewBinding implements Unbinder {
  private ConsolidateActivity target;

  @UiThread
  public ConsolidateActivity_ViewBinding(ConsolidateActivity target) {
    // Uses the window's decor view as the root for the view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsolidateActivity_ViewBinding(ConsolidateActivity target, View source) {
    this.target = target;

    // Throws an exception naming the field when R.id.button2 is absent or is not a Button.
    target.consolidate = Utils.findRequiredViewAsType(source, R.id.button2, "field 'consolidate'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsolidateActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.consolidate = null;
  }
}
