/*
 * Connects the share screen's layout to ShareFragment: it looks up each view by resource id,
 * stores it in the fragment's fields, and routes clicks from the four share-type rows and the
 * floating button to the fragment's shareTypeClick. The constructor does all binding at once and
 * must run on the UI thread. unbind() reverses it by clearing the fragment fields and the click
 * listeners. The binding object can be unbound only once.
 */
package com.solvivik.wettertv.de.ui.fragment.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvivik.wettertv.de.R;

public class ShareFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it is set to null on unbind, which is how a second unbind is detected.
   */
  private ShareFragment target;

  /**
   * Only views that got a click listener are kept here, so that unbind can remove those listeners
   * later.
   */
  private View facebookView;

  private View whatsappView;

  private View twitterView;

  private View moreView;

  private View fabShareView;

  @UiThread
  public ShareFragment_ViewBinding(final ShareFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the inflated layout or the view is
    // of another type, and the quoted text names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.shareViewPager, "field 'viewPager'", ViewPager.class);
    // Each clickable view is looked up once and then used twice, first cast into the fragment
    // field and then given the listener.
    view = Utils.findRequiredView(source, R.id.llShareTypeFacebook, "field 'llShareTypeFacebook' and method 'shareTypeClick'");
    target.llShareTypeFacebook = Utils.castView(view, R.id.llShareTypeFacebook, "field 'llShareTypeFacebook'", LinearLayout.class);
    facebookView = view;
    // The debouncing listener drops rapid repeat taps, so one press starts one share action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the final target, so the fragment stays reachable from
        // this view until unbind removes the listener.
        target.shareTypeClick(p0);
      }
    });
    // All five click targets call the same shareTypeClick with the tapped view, so the fragment
    // must tell the share type apart by that view.
    view = Utils.findRequiredView(source, R.id.llShareTypeWhatsapp, "field 'llShareTypeWhatsapp' and method 'shareTypeClick'");
    target.llShareTypeWhatsapp = Utils.castView(view, R.id.llShareTypeWhatsapp, "field 'llShareTypeWhatsapp'", LinearLayout.class);
    whatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llShareTypeTwitter, "field 'llShareTypeTwitter' and method 'shareTypeClick'");
    target.llShareTypeTwitter = Utils.castView(view, R.id.llShareTypeTwitter, "field 'llShareTypeTwitter'", LinearLayout.class);
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llShareTypeMore, "field 'llShareTypeMore' and method 'shareTypeClick'");
    target.llShareTypeMore = Utils.castView(view, R.id.llShareTypeMore, "field 'llShareTypeMore'", LinearLayout.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareTypeClick(p0);
      }
    });
    // These image views only fill fields and get no listener, so no reference to them is kept
    // here.
    target.ivFacebook = Utils.findRequiredViewAsType(source, R.id.ivFacebook, "field 'ivFacebook'", ImageView.class);
    target.ivTwitter = Utils.findRequiredViewAsType(source, R.id.ivTwitter, "field 'ivTwitter'", ImageView.class);
    target.ivWhatsapp = Utils.findRequiredViewAsType(source, R.id.ivWhatsapp, "field 'ivWhatsapp'", ImageView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
    // The floating button also goes to shareTypeClick rather than to a separate handler.
    view = Utils.findRequiredView(source, R.id.fabShare, "field 'fabShare' and method 'shareTypeClick'");
    target.fabShare = Utils.castView(view, R.id.fabShare, "field 'fabShare'", FloatingActionButton.class);
    fabShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareTypeClick(p0);
      }
    });
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareFragment target = this.target;
    // A second unbind fails here instead of acting on a fragment that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment fields lets the views be collected once the fragment's view is
    // destroyed.
    target.viewPager = null;
    target.llShareTypeFacebook = null;
    target.llShareTypeWhatsapp = null;
    target.llShareTypeTwitter = null;
    target.llShareTypeMore = null;
    target.ivFacebook = null;
    target.ivTwitter = null;
    target.ivWhatsapp = null;
    target.ivMore = null;
    target.fabShare = null;
    target.etComment = null;

    // Clearing each listener breaks the view-to-fragment reference that the anonymous listeners
    // hold.
    facebookView.setOnClickListener(null);
    facebookView = null;
    whatsappView.setOnClickListener(null);
    whatsappView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    fabShareView.setOnClickListener(null);
    fabShareView = null;
  }
}
