/*
 * Binds HealthWeatherFragment's three annotated views from an inflated layout and clears them
 * again on unbind. The constructor finds each view by id in source and writes it straight into the
 * fragment's package-private fields. unbind sets those fields to null and can succeed only once.
 */
package com.solvivik.wettertv.de.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvivik.wettertv.de.R;

import me.relex.circleindicator.CircleIndicator;

public class HealthWeatherFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets this to null, which marks the binding as cleared.
     */
    private HealthWeatherFragment target;

    @UiThread
    public HealthWeatherFragment_ViewBinding(HealthWeatherFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has a different type; the quoted field
        // description goes into that error message.
        target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'circleIndicator'", CircleIndicator.class);
        target.btnTabLeft = Utils.findRequiredViewAsType(source, R.id.btnTabLeft, "field 'btnTabLeft'", ImageView.class);
        target.btnTabRight = Utils.findRequiredViewAsType(source, R.id.btnTabRight, "field 'btnTabRight'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthWeatherFragment target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.circleIndicator = null;
        target.btnTabLeft = null;
        target.btnTabRight = null;
    }
}
