/*
 * Connects OnboardingActivity's view fields to its layout. The constructor looks up each view by
 * id under a source view, by default the window's decor view, and assigns it to the matching
 * field. unbind clears all those fields and drops the target, so a binding can be released only
 * once.
 */
package com.solvivik.wettertv.de.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvivik.wettertv.de.R;

public class OnboardingActivity_ViewBinding implements Unbinder {
  private OnboardingActivity target;

  @UiThread
  public OnboardingActivity_ViewBinding(OnboardingActivity target) {
    // Searches the decor view, so the binding only works after the activity has set its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnboardingActivity_ViewBinding(OnboardingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // message names the field given here.
    target.mBtnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'mBtnContinue'", Button.class);
    target.mLlCurrentLocation = Utils.findRequiredViewAsType(source, R.id.ll_current_location, "field 'mLlCurrentLocation'", LinearLayout.class);
    target.mEtLocation = Utils.findRequiredViewAsType(source, R.id.et_location, "field 'mEtLocation'", EditText.class);
    target.mSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.searchRecyclerView, "field 'mSearchRecyclerView'", RecyclerView.class);
    target.mRlLocation = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'mRlLocation'", RelativeLayout.class);
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    target.mTvWelcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'mTvWelcome'", TextView.class);
    target.mTvFirstLocation = Utils.findRequiredViewAsType(source, R.id.tv_first_location, "field 'mTvFirstLocation'", TextView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.llOnboardingRoot, "field 'mRootView'", LinearLayout.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.ivLocation, "field 'ivLocation'", ImageView.class);
    target.ivCurrentLoc = Utils.findRequiredViewAsType(source, R.id.ivCurrentLoc, "field 'ivCurrentLoc'", ImageView.class);
    target.tvCurrentLoc = Utils.findRequiredViewAsType(source, R.id.tvCurrentLoc, "field 'tvCurrentLoc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingActivity target = this.target;
    // Clearing the target first makes a second unbind call throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnContinue = null;
    target.mLlCurrentLocation = null;
    target.mEtLocation = null;
    target.mSearchRecyclerView = null;
    target.mRlLocation = null;
    target.mIvLogo = null;
    target.mTvWelcome = null;
    target.mTvFirstLocation = null;
    target.mRootView = null;
    target.ivLocation = null;
    target.ivCurrentLoc = null;
    target.tvCurrentLoc = null;
  }
}
