/*
 * ButterKnife binding for SearchFragment: its constructor finds each bound id in the inflated view
 * and assigns it to the matching fragment field, and unbind clears those fields again. It is
 * created through ButterKnife.bind in onCreateView, before any field is used. A missing view fails
 * binding at once instead of leaving a null field.
 */
package com.solvivik.wettertv.de.ui.fragment;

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

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // The quoted field name appears in the exception thrown when the id is missing or the view has
    // the wrong type.
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.ivLocation, "field 'ivLocation'", ImageView.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'mBtnOk'", Button.class);
    target.mLlCurrentLocation = Utils.findRequiredViewAsType(source, R.id.ll_current_location, "field 'mLlCurrentLocation'", LinearLayout.class);
    target.mEtLocation = Utils.findRequiredViewAsType(source, R.id.et_location, "field 'mEtLocation'", EditText.class);
    target.mSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.searchRecyclerView, "field 'mSearchRecyclerView'", RecyclerView.class);
    target.mRlLocation = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'mRlLocation'", RelativeLayout.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.llOnboardingRoot, "field 'mRootView'", LinearLayout.class);
    // Bound as a plain View, so no type check is made.
    target.backButton = Utils.findRequiredView(source, R.id.backButton, "field 'backButton'");
    target.ivCurrentLoc = Utils.findRequiredViewAsType(source, R.id.ivCurrentLoc, "field 'ivCurrentLoc'", ImageView.class);
    target.tvCurrentLoc = Utils.findRequiredViewAsType(source, R.id.tvCurrentLoc, "field 'tvCurrentLoc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // Throws on a second call, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, so the fragment holds no views after unbinding.
    target.ivLocation = null;
    target.mBtnOk = null;
    target.mLlCurrentLocation = null;
    target.mEtLocation = null;
    target.mSearchRecyclerView = null;
    target.mRlLocation = null;
    target.mRootView = null;
    target.backButton = null;
    target.ivCurrentLoc = null;
    target.tvCurrentLoc = null;
  }
}
