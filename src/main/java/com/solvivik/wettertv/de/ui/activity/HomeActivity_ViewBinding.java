package com.solvivik.wettertv.de.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvivik.wettertv.de.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.ivAddToolbar = Utils.findRequiredViewAsType(source, R.id.ivAddToolbar, "field 'ivAddToolbar'", ImageView.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
    target.ivLocations = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocations'", ImageView.class);
    target.ivVideos = Utils.findRequiredViewAsType(source, R.id.iv_videos, "field 'ivVideos'", ImageView.class);
    target.ivHealth = Utils.findRequiredViewAsType(source, R.id.iv_health, "field 'ivHealth'", ImageView.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAddToolbar = null;
    target.ivHome = null;
    target.ivLocations = null;
    target.ivVideos = null;
    target.ivHealth = null;
    target.navigationView = null;
  }
}
