package com.galvovik.advantage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvovik.advantage.models.ExpandProperties;
import com.galvovik.advantage.models.ResizeProperties;
import com.galvovik.advantage.models.Size;
import com.galvovik.advantage.util.Enum;
import com.galvovik.advantage.util.Log;

/**
 * Handles various messages and commands coming from the ad content. 
 *
 */
@SuppressLint("addJavascriptInterface")
class AdMessageHandler extends Handler {
	/**
	 * Defines a custom callback interface for triggering custom stuff after another operation
	 * has been completed.
	 * 
	 *
	 */
	protected interface CompletionCallback {
		/**
		 * Only one callback is pending at a time. handleMessage sets it before cancelling a
		 * showing dialog, and the collapse paths call it when they finish.
		 */
		public void onComplete();
	}
	
	/** Reference to the Core instance. */
	private Core adView;
	
	/** The layout parameters of the webview before expanding. */
	private ViewGroup.LayoutParams originalWebViewParams;
	
	/** The layout parameters of the close area before expanding. */
	private ViewGroup.LayoutParams originalCloseAreaParams;
	
	/** The layout parameters of the webview before resizing. */
	private ViewGroup.LayoutParams resizeWebViewParams;
	
	/** The layout parameters of the close area before resizing. */
	private ViewGroup.LayoutParams resizeCloseAreaParams;
	
	/** When set, this callback is called after all operations have been completed. */
	private CompletionCallback completionCallback;
	
	/**
	 * Creates a new instance of the message handler.
	 * 
	 * @param core		The Core instance.
	 */
	AdMessageHandler(Core core) {
		// The no-argument Handler constructor binds to the calling thread's Looper. Since every
		// command touches views, it must be created on the UI thread.
		this.adView = core;
	}

	/**
	 * Collapses an expanded ad. The behavior depends on if the ad is one- or two-part,
	 * and if the it is inline or interstitial.
	 * 
	 */
	private void collapseExpanded() {
		// If the ad is interstitial and using a dialog...
		if(adView.getDialog()!=null && adView.getDialog().isShowing()) {
			try {
				adView.getDialog().cancel();
			} catch(Exception e) {
				Log.e("doCollapseExpand(): could not cancel dialog. Exception=" + e.getMessage());
			}
		}
		// ...otherwise the ad should be inline
		else {
			if(adView.getAdType().equals(Enum.AdTypes.ONE_PART)) {
				collapseOnePart();
			} else if(adView.getAdType().equals(Enum.AdTypes.TWO_PART)) {
				collapseTwoPart();
			}
		}
	}
	
	/**
	 * Opens a native browser.
	 * 
	 * @param extras	Bundle of data for this command.
	 */
	private void openBrowser(Bundle extras) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(extras.getString("open_url")));
			// NEW_TASK is needed because the context may not be an Activity, and starting an
			// activity from a non-Activity context without it throws.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adView.getContext().startActivity(i);
		} catch(Exception e) {
			// Any failure, including no app to handle the URL, is only logged.
			Log.w("Could not open the native browser!");
		}
	}
	
	/**
	 * Sets a callback which will be triggered after an operation has been completed.
	 * 
	 * @param callback		CompletionCallback method.
	 */
	private void setCompletionCallback(CompletionCallback callback) {
		completionCallback = callback;
	}
	
	/**
	 * Collapses an one-part expanded ad to the size it was as the ad was loaded.
	 */
	private void collapseOnePart() {
		Log.l("doCollapseOnePart()");
		
		// Precondition: a dialog must have been set, because getDialog() is used here without a
		// null check.
		Window w = adView.getDialog().getWindow();
		if(w!=null) {
			RelativeLayout expandRelativeLayout = (RelativeLayout) w.getDecorView().findViewWithTag("ad-expand-container");

			if(expandRelativeLayout!=null) {
				/*
				 * Remove the close area and the WebView from the expand container in the dialog
				 * and add them back to the ad. Reset the layout parameters to what webview and
				 * close area had before the expansion.
				 */
				try {
					// Views must leave the expand container before addView() on the ad, because
					// Android rejects adding a view that still has a parent.
					expandRelativeLayout.removeView(adView.getAdWebView());
					expandRelativeLayout.removeView(adView.getCloseArea());
					adView.getAdWebView().setLayoutParams(originalWebViewParams);
					adView.getAdWebView().getLayoutParams().height = adView.getExpandProperties().webViewSize.height;
					adView.getCloseArea().setLayoutParams(originalCloseAreaParams);
					adView.addView(adView.getAdWebView());
					adView.addView(adView.getCloseArea());
					adView.getCloseArea().hideCloseArea();
				} catch(Exception e) {
					Log.e("doCollapseOnePart(): (re)moving views failed. Exception=" + e.getMessage());
				}
				
				// set state
				adView.setState(Enum.States.DEFAULT);
				// State and size are reported even if moving the views failed, since the catch
				// above only logs.
				adView.informPluginStateChanged(Enum.States.DEFAULT);
				Size adSize = new Size(originalWebViewParams.width, originalWebViewParams.height);
				adView.informPluginSizeChanged(adSize);
				
				// set properties to default
				ExpandProperties ep = new ExpandProperties();
				// webViewSize is carried over while every other expand property returns to its
				// default, because the height restore above reads it.
				ep.webViewSize = adView.getExpandProperties().webViewSize;
				adView.setExpandProperties(ep);

				// call callback
				if(completionCallback!=null)
					completionCallback.onComplete();
			}
		}
	}
	
	/**
	 * Shows a dialog in the app. Requires a title and a text string. Type "neutral" shows
	 * an "Ok" button, type "posneg" shows "Yes" and "No" buttons. Each button notifies the
	 * listener given as "dialog_callback", if any, and closes the dialog.
	 * @param bundle		Data for the dialog.
	 */
	@SuppressLint("NewApi")
	private void showDialog(final Bundle bundle) {
		Log.l("doShowDialog()");
		
		// Any type other than neutral or posneg gets no buttons. With setCancelable(false), such a
		// dialog has no built-in way to close.
		String type = bundle.getString("dialog_type", "neutral");
		String title = bundle.getString("dialog_title", "Information");
		String text = bundle.getString("dialog_text", "");
		// This is null when no listener is passed; each button then only closes the dialog.
		final AdListener listener = (AdListener) bundle.getSerializable("dialog_callback");
		
		AlertDialog.Builder alert = new AlertDialog.Builder(adView.getContext())
		.setTitle(title)
		.setMessage(text)
		.setCancelable(false);
		
		// Neutral message dialog with "OK" button which closes the dialog
		if(type.equals("neutral")) {
			// Ok reports onAdFailed to the listener before closing.
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						if(listener!=null)
							listener.onAdFailed();
						
						dialog.cancel();
					} catch(Exception e) {
						Log.e("doShowDialog(): neutral button click could not cancel dialog. " + e.getMessage());
					}
				}
			});			
		}
		
		// Dialog with Yes/No buttons
		else if(type.equals("posneg")) {
			// Yes reports onAdClosed and No reports onAdOpened, each before closing.
			alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						if(listener!=null)
							listener.onAdClosed();
						
						dialog.cancel();
					} catch(Exception e) {
						Log.e("doShowDialog(): positive button click could not cancel dialog. " + e.getMessage());
					}
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) { 
					try {
						if(listener!=null)
							listener.onAdOpened();
						
						dialog.cancel();
					} catch(Exception e) {
						Log.e("doShowDialog(): negative button click could not cancel dialog. " + e.getMessage());
					}
				}
			});
		}
		
		AlertDialog dialog = alert.create();
		
		try {
			dialog.show();
		} catch(Exception e) {
			Log.e("doShowDialog(): could not show dialog. Exception=" + e.getMessage());
		}
	}
	
	/**
	 * Collapses a two-part expanded ad. Removes all views from the container in the
	 * displayed dialog and destroys the second-part's WebView.
	 */
	private void collapseTwoPart() {
		Log.l("doCollapseTwoPart()");
		
		Window w = adView.getDialog().getWindow();
		if(w!=null) {
			RelativeLayout expandRelativeLayout = (RelativeLayout) w.getDecorView().findViewWithTag("ad-expand-container");
	
			if(expandRelativeLayout!=null) {
				// Remove all ad related views from the dialog
				try {
					// Set visibility hidden
					adView.setState(Enum.States.HIDDEN);
					// On this path the plugin sees two state changes: HIDDEN here, then DEFAULT
					// once the views are cleared.
					adView.informPluginStateChanged(Enum.States.HIDDEN);
					
					// Remove all views from the container and put the close area back into the ad
					expandRelativeLayout.removeAllViews();
					// Only the close area returns to the ad. In two-part mode the first-part
					// WebView was never moved into the dialog, and the second-part WebView is
					// destroyed below.
					adView.addView(adView.getCloseArea());
					adView.getCloseArea().hideCloseArea();
				} catch(Exception e) {
					Log.e("doCollapseTwoPart(): (re)moving views failed. Exception=" + e.getMessage());
				}
							
				// Switch back into one-part state;
				adView.setAdType(Enum.AdTypes.ONE_PART);
				
				// set state
				adView.setState(Enum.States.DEFAULT);
				adView.informPluginStateChanged(Enum.States.DEFAULT);
				adView.informPluginSizeChanged(adView.measureSize(Enum.SizeMeasures.DIP));
				
				// Set properties to default
				ExpandProperties ep = new ExpandProperties();
				adView.setExpandProperties(ep);

				// Destroy the second-part WebView
				try {
					// This runs before the completion callback, so a follow-up expand or resize
					// starts only once this WebView is torn down.
					final AdWebView webView = adView.getTwoPartAdWebView();
					if(webView != null) {
						if(webView.getParent() != null) {
							expandRelativeLayout.removeView(webView);
						}
						webView.removeAllViews();
						
						// destroy() is posted to this handler so it runs after the current message
						// finishes, once the view is out of the layout.
						post(new Runnable() {
							@Override
							public void run() {
								webView.destroy();
							}
						});
					}
				} catch(Exception e) {
					Log.e("doCollapseTwoPart(): " + e.getMessage());
				}

				// Callback
				if(completionCallback!=null)
					completionCallback.onComplete();
				System.gc();
			}
		}
	}
	
	/**
	 * Expands an ad. The behavior depends on if the ad is one- or two-part ad, i.e. 
	 * does it have a second-part expanded page it should use. 
	 * 
	 * @param extras	Bundle of data for the expansion. 
	 */
	private void expand(Bundle extras) {
		String url = extras.getString("expand_url");
		
		// A missing expand_url means one-part: the existing WebView moves into the dialog. Any URL
		// means two-part: a second WebView loads it in an interstitial dialog.
		if(url==null) {
			Log.l("doExpand(): no url set.");
			adView.setAdType(Enum.AdTypes.ONE_PART);
			adView.setPlacementType(Enum.PlacementTypes.INLINE);
			expandOnePart(extras);
		}
		// Url has been set, use a second-part web view
		else {
			Log.l("doExpand(): url set. url=" + url);
			adView.setAdType(Enum.AdTypes.TWO_PART);
			adView.setPlacementType(Enum.PlacementTypes.INTERSTITIAL);
			
			adView.getAdWebView().setVisibility(View.INVISIBLE);
			adView.getAdWebView().setVisibility(View.VISIBLE);
			
			expandTwoPart(extras);
		}
	}
	
	/**
	 * Collapses a resized ad. The inverse of the resize() method.
	 */
	private void collapseResize() {
		// If the ad is interstitial and using a dialog...
		if(adView.getDialog()!=null && adView.getDialog().isShowing()) {
			try {
				adView.getDialog().cancel();
			} catch(Exception e) {
				Log.e("doCollapseResize(): could not cancel dialog. Exception=" + e.getMessage());
			}
		}
		// ...otherwise the ad should be inline
		else {
			Window w = adView.getDialog().getWindow();
			if(w!=null) {
				RelativeLayout resizeRelativeLayout = (RelativeLayout) w.getDecorView().findViewWithTag("ad-resize-container");
				
				if(resizeRelativeLayout!=null) {
					/*
					 * Remove the close area and the WebView from the resize container in the dialog
					 * and add them back to the ad. Reset the layout parameters to what webview and
					 * close area had before the resizing.
					 */
					try {
						resizeRelativeLayout.removeView(adView.getAdWebView());
						resizeRelativeLayout.removeView(adView.getCloseArea());
						// Unlike collapseOnePart, views are re-added before their params are
						// reset.
						adView.addView(adView.getAdWebView());
						adView.addView(adView.getCloseArea());
						adView.getAdWebView().setLayoutParams(resizeWebViewParams);
						adView.getAdWebView().getLayoutParams().height = adView.getResizeProperties().webViewSize.height;
						adView.getCloseArea().setLayoutParams(resizeCloseAreaParams);
						// The close area always goes to TOP_RIGHT here, whatever custom position
						// the resize used.
						adView.getHelper().setCustomCloseButtonAtPosition(adView.getAdWebView(), adView.getCloseArea(), Enum.ResizeCustomClosePosition.TOP_RIGHT);
					} catch(Exception e) {
						Log.e("doCollapseResize(): (re)moving views failed. Exception=" + e.getMessage());
					}
					
					// set state
					adView.setState(Enum.States.DEFAULT);
					adView.informPluginStateChanged(Enum.States.DEFAULT);
					adView.informPluginSizeChanged(adView.measureSize(Enum.SizeMeasures.DIP));
					
					// set properties to default
					ResizeProperties resizeProperties = new ResizeProperties();
					// webViewSize is kept because the height restore above reads it.
					resizeProperties.webViewSize = adView.getResizeProperties().webViewSize;
					adView.setResizeProperties(resizeProperties);

					// call callback
					if(completionCallback!=null)
						completionCallback.onComplete();
				}
			}
		}
	}

	/**
	 * Expands an one-part expanded ad to the size given in the bundle.
	 * 
	 * @param extras	Bundle of data for the expansion.
	 */
	@SuppressLint("NewApi")
	private void expandOnePart(Bundle extras) {
		Log.l("doExpandOnePart()");
		
		// Expand properties
		int width = extras.getInt("expand_width", adView.getHelper().getScreenSize(Enum.SizeMeasures.PX).width);
		// A missing key and an explicit 0 both fall back to the maximum size in pixels. Negative
		// values pass through, so -1 acts as MATCH_PARENT and -2 as WRAP_CONTENT.
		int height = extras.getInt("expand_height", adView.getHelper().getScreenSize(Enum.SizeMeasures.PX).height);

		// If width or height are 0, use maximum size instead
		if(width==0)
			width = adView.getHelper().getScreenSize(Enum.SizeMeasures.PX).width;
		if(height==0)
			height = adView.getHelper().getScreenSize(Enum.SizeMeasures.PX).height;
		
		// Create the expanded dialog ad layout
		RelativeLayout expandedLayout = new RelativeLayout(adView.getContext());
		expandedLayout.setId(DialogConfig.dialogIdKey);
		expandedLayout.setTag("ad-expand-container");
		
		// Remember the original layout parameters
		originalWebViewParams = adView.getAdWebView().getLayoutParams();
		// These saved params are what collapseOnePart restores. handleMessage cancels any showing
		// dialog before expanding, so they are not replaced with expanded params on that path.
		originalCloseAreaParams = adView.getCloseArea().getLayoutParams();
		
		// Set WebView and close area layout parameters for the expanded dialog
		RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		webViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		webViewParams.width = width;
		webViewParams.height = height;
		adView.getAdWebView().setLayoutParams(webViewParams);
		
		Log.l("webViewParams.width="+webViewParams.width);
		Log.l("webViewParams.height="+webViewParams.height);
		
		// summa summarum, close button move to expand_dialog
		RelativeLayout.LayoutParams closeAreaParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		closeAreaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		closeAreaParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		adView.getCloseArea().setLayoutParams(closeAreaParams);
		adView.getCloseArea().showCloseArea();
		
		// Try to remove the close area and the WebView from the ad and add to the dialog
		try {
			// Each view is removed from the ad before being added to the dialog layout, because a
			// view can have only one parent.
			adView.removeView(adView.getAdWebView());
			expandedLayout.addView(adView.getAdWebView());
			adView.removeView(adView.getCloseArea());
			expandedLayout.addView(adView.getCloseArea());
		} catch(Exception e) {
			Log.e("doExpandOnePart(): (re)moving views failed. Exception=" + e.getMessage());
		}
		
		// Set expanded background color
		expandedLayout.setBackgroundColor(ColorHelper.stateColor(adView.isDebugEnabled(), Enum.States.EXPANDED));
		
		// Instantiate the dialog and set content layout
		adView.setDialog(new Dialog(adView.getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen));
		adView.getDialog().setContentView(expandedLayout);
		
		// Set window animations
		Window w = adView.getDialog().getWindow();
		if(w!=null) {
			w.getAttributes().windowAnimations = android.R.style.Animation_Translucent;
		}
		
		// Show the expanded dialog
		try {
			adView.getDialog().show();
		} catch(Exception e) {
			Log.e("doExpandOnePart(): could not show dialog. Exception=" + e.getMessage());
		}
		
		// Cancel listener
		adView.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// The back key or a programmatic cancel both end in collapseExpanded. It then runs
				// its restoring branch because the dialog is no longer showing.
				collapseExpanded();
			}
		});
		
		// Set state, size and properties
		adView.setState(Enum.States.EXPANDED);
		adView.informPluginStateChanged(Enum.States.EXPANDED);
		// This is reported in pixels from the expand params, while resize and the two-part
		// collapse report measureSize in DIP.
		adView.informPluginSizeChanged(new Size(webViewParams.width, webViewParams.height));
		
		adView.onExpanded();
	}
	
	/**
	 * Displays an interstitial ad in a dialog.
	 */
	private void showInterstitial() {
		Log.l("doShowInterstitial()");
		
		// Create a relative layout, detach the ad views from adView and add them to the layout
		RelativeLayout popupRelativeLayout = new RelativeLayout(adView.getContext());
		popupRelativeLayout.setId(DialogConfig.dialogIdKey);
		popupRelativeLayout.setTag("ad-preload-container");
		
		// Remove adwebview from core
		try {
			// Each move is wrapped on its own so one failure does not stop the remaining views
			// from moving.
			adView.removeView(adView.getAdWebView());
		} catch(Exception e) {
			Log.w("doShowInterstitial(): could not remove adwebview from core. Exception=" + e.getMessage());
		}
		
		// Remove close area from core
		try {
			adView.removeView(adView.getCloseArea());
		} catch(Exception e) {
			Log.w("doShowInterstitial(): could not remove closearea from core. Exception=" + e.getMessage());
		}
		
		// Remove default background from core
		try {
			if(adView.getDefaultBackgroundViewGroup()!=null)
				adView.removeView(adView.getDefaultBackgroundViewGroup());
		} catch(Exception e) {
			Log.w("doShowInterstitial(): could not remove default background view from core. Exception=" + e.getMessage());
		}
		
		// Remove loading animation from core
		try {
			if(adView.getLoadingAnimationImageView()!=null)
				adView.removeView(adView.getLoadingAnimationImageView());
		} catch(Exception e) {
			Log.w("doShowInterstitial(): could not remove loading animation from core. Exception=" + e.getMessage());
		}
		
		// Add default background layout to popupcontainer
		try {
			// Add order sets drawing order: background at the bottom, then the WebView and close
			// area, with the loading animation on top.
			if(adView.getDefaultBackgroundViewGroup()!=null)
				popupRelativeLayout.addView(adView.getDefaultBackgroundViewGroup());
		} catch(Exception e) {
			Log.w("doShowInterstitial(): could not add default background view to popupcontainer. Exception=" + e.getMessage());
		}
		
		// Add adwebview to popupcontainer
		try {
			LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			AdWebView webView = adView.getAdWebView();
			
			if(webView!=null) {
				webView.setLayoutParams(webViewParams);
				popupRelativeLayout.addView(webView);
			} else {
				throw new Exception("doShowInterstitial(): could not find adwebview!");
			}
		} catch(Exception e) {
			Log.w("doShowInterstitial(): could not add adwebview to pop-up container. Exception=" + e.getMessage());
		}
		
		// Add close area to popupcontainer
		try {
			RelativeLayout.LayoutParams closeAreaParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			closeAreaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			closeAreaParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			adView.getCloseArea().setLayoutParams(closeAreaParams);
			popupRelativeLayout.addView(adView.getCloseArea());
		} catch(Exception e) {
			Log.w("doShowInterstitial(): could not add closearea to popupcontainer. Exception=" + e.getMessage());
		}
		
		// Add loading animation to popupcontainer
		try {
			if(adView.getLoadingAnimationImageView()!=null)
				popupRelativeLayout.addView(adView.getLoadingAnimationImageView());
		} catch(Exception e) {
			Log.w("doShowInterstitial(): could not add loading animation to pop-up container. Exception=" + e.getMessage());
		}
		
		// Set background color
		popupRelativeLayout.setBackgroundColor(ColorHelper.stateColor(adView.isDebugEnabled(), Enum.States.DEFAULT));
		
		// Initialize dialog
		adView.setDialog(new Dialog(adView.getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen));
		adView.getDialog().setContentView(popupRelativeLayout);
		// Neither the back key nor an outside touch closes it. Only a programmatic cancel(), as in
		// dismissInterstitial, triggers the listener below.
		adView.getDialog().setCancelable(false);
		adView.getDialog().setCanceledOnTouchOutside(false);
		
		// Set window animations
		Window w = adView.getDialog().getWindow();
		if(w!=null) {
			w.getAttributes().windowAnimations = android.R.style.Animation_Translucent;
		}
		
		// Show dialog
		try {
			// When the ad is not visible, the dialog is still created and useDialog still set, but
			// nothing is shown.
			if(adView.getVisibility()==View.VISIBLE)
				adView.getDialog().show();
		} catch(Exception e) {
			Log.e("onVisibilityChanged(): could not show dialog. Exception=" + e.getMessage());
		}
		
		adView.useDialog = true;
		
		// Set dialog cancel listener
		adView.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dismissInterstitial();
			}
		});
	}
	
	/**
	 * Expands an two-part ad. Loads the second-part url into a new WebView
	 * shown in the expanded dialog.
	 * 
	 * @param extras		Bundle of data for the expansion.
	 */
	@SuppressLint("JavascriptInterface")
	private void expandTwoPart(Bundle extras) {
		Log.l("doExpandTwoPart()");
		
		// Expand properties
		int width = extras.getInt("expand_width", adView.getHelper().getScreenSize(Enum.SizeMeasures.PX).width);
		// Missing keys default to the maximum size in pixels. Unlike the one-part path, 0 or a
		// negative value keeps MATCH_PARENT, because of the >0 checks below.
		int height = extras.getInt("expand_height", adView.getHelper().getScreenSize(Enum.SizeMeasures.PX).height);
		
		// Create the expand container and a WebView for the second-part ad
		RelativeLayout expandedLayout = new RelativeLayout(adView.getContext());
		expandedLayout.setId(DialogConfig.dialogIdKey);
		expandedLayout.setTag("ad-expand-container");
		adView.setTwoPartAdWebView(new AdWebView(adView.getContext(), adView));
		
		RelativeLayout.LayoutParams expandLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		expandLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		if(width >0)
			expandLayoutParams.width = width;
		if(height>0)
			expandLayoutParams.height = height;
		
		adView.getTwoPartAdWebView().setLayoutParams(expandLayoutParams);
		adView.getTwoPartAdWebView().setWebViewClient(new AdWebViewClient(adView));
		adView.getTwoPartAdWebView().setWebChromeClient(new BrowserChromeClient());
		adView.getTwoPartAdWebView().setHorizontalScrollBarEnabled(false);
		adView.getTwoPartAdWebView().setVerticalScrollBarEnabled(false);
		
		// The plugin's JavaScript bridge is added only when the plugin supplies one, under the
		// plugin's own name.
		if(adView.getActivePlugin().getExpandListener()!=null)
			adView.getTwoPartAdWebView().addJavascriptInterface(adView.getActivePlugin().getExpandListener(), adView.getActivePlugin().getMraidVersion());
		
		// Load expand url 
		adView.loadUrlInWebView(extras.getString("expand_url"));
		
		// Remove the close area from the ad
		try {
			// Only the close area leaves the ad; the first-part WebView stays where it is.
			adView.removeView(adView.getCloseArea());
		} catch(Exception e) {
			Log.e("doExpandTwoPart(): (re)moving views failed. Exception=" + e.getMessage());
		}

		// Create layout parameters for close area
		RelativeLayout.LayoutParams closeAreaParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		closeAreaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		closeAreaParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		adView.getCloseArea().setLayoutParams(closeAreaParams);
		adView.getCloseArea().showCloseArea();
		
		// Try to add views to the expanded layout
		try {
			expandedLayout.addView(adView.getTwoPartAdWebView());
			expandedLayout.addView(adView.getCloseArea());
		} catch(Exception e) {
			Log.e("doExpandOnePart(): adding views failed. Exception=" + e.getMessage());
		}

		// Set expanded background color
		expandedLayout.setBackgroundColor(ColorHelper.stateColor(adView.isDebugEnabled(), Enum.States.EXPANDED));
		
		// Dialog
		if(!extras.getBoolean("expand_isModal", true)) {
			// Get ad position on screen
			int[] coords = new int[2];
			// expand_isModal defaults to true. Only an explicit false gives a dialog anchored at
			// the ad's window position that closes on an outside touch.
			adView.getLocationInWindow(coords);
			
			// Use dialog from left top
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.y = coords[1];
			params.x = coords[0];
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.TOP | Gravity.START;
			adView.setDialog(new Dialog(adView.getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen));

			// Set the dialog to the same place on the ad
			adView.getDialog().setCanceledOnTouchOutside(true);
			Window w = adView.getDialog().getWindow();
			
			if(w!=null)
				w.setAttributes(params);
		}
		// Normal fullscreen dialog
		else {
			adView.setDialog(new Dialog(adView.getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen));
		}
		
		adView.getDialog().setContentView(expandedLayout);
		Window w = adView.getDialog().getWindow();
		
		w.getAttributes().windowAnimations = android.R.style.Animation_Translucent;
		
		// Show dialog
		try {
			adView.getDialog().show();
		} catch(Exception e) {
			Log.e("doExpandTwoPart(): could not show dialog. Exception=" + e.getMessage());
		}
		
		// Set dialog cancel listener
		adView.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				collapseExpanded();
			}
		});
		
		adView.setState(Enum.States.EXPANDED);
		adView.onExpanded();
	}
	
	/**
	 * Hides the interstitial ad from the dialog.
	 */
	private void dismissInterstitial() {
		// Dialog is present
		if (adView.getDialog()!=null && adView.getDialog().isShowing()) {
			try {
				adView.getDialog().cancel();
			} catch(Exception e) {
				Log.e("doDismissInterstitial(): could not cancel dialog. Exception=" + e.getMessage());
			}
		}
		// Dialog has already been dismissed, now cleanup/destroy
		else {
			try {
				Window w = adView.getDialog().getWindow();
				
				if(w!=null) {
					RelativeLayout popupContainerLayout = (RelativeLayout) w.getDecorView().findViewWithTag("ad-preload-container");
					
					if(popupContainerLayout!=null) {
						popupContainerLayout.removeAllViews();
					}
				}
			} catch(Exception e) {
				Log.e("doDismissInterstitial(): " + e.getMessage());
			}
			
			// Flags are reset before destroy() and before the callback, so a queued follow-up
			// sees the interstitial as gone.
			adView.useDialog = false;
			adView.interstitial = false;

			// Destroy
			adView.destroy();
			
			// Callback
			if(completionCallback!=null)
				completionCallback.onComplete();
		}
	}
	
	/**
	 * Resizes the ad by moving it into a dialog placed at the given offset.
	 * 
	 * @param extras	Bundle of data for the resizing.
	 */
	private void resize(Bundle extras) {
		try {
			ViewGroup.LayoutParams defaultParams = adView.getLayoutParams();
			
			// Resize properties
			int width = extras.getInt("resize_width", defaultParams.width);
			int height = extras.getInt("resize_height", defaultParams.height);
			// Offsets default to the ad's position in its parent, and sizes default to the ad's
			// own layout params.
			final int offsetX = extras.getInt("resize_offsetx", adView.getLeft());
			final int offsetY = extras.getInt("resize_offsety", adView.getTop());
			final Enum.ResizeCustomClosePosition customClosePosition = (Enum.ResizeCustomClosePosition) extras.getSerializable("resize_customcloseposition");
			// This is false when the key is missing.
			final boolean allowOffscreen = extras.getBoolean("resize_allowoffscreen");
			
			// Default resize properties
			if(adView.getDefaultResizeProperties()==null) {
				// Defaults are recorded only on the first resize, and later resizes keep them.
				Log.l("Setting getDefaultResizeProperties ...");
				ResizeProperties defaultResizeProperties = new ResizeProperties(defaultParams.width, defaultParams.height, offsetX, offsetY, customClosePosition, allowOffscreen, new Size());
				adView.setDefaultResizeProperties(defaultResizeProperties);
			}
			
			// Backup properties
			if(resizeWebViewParams==null)
				resizeWebViewParams = adView.getAdWebView().getLayoutParams();
			// Backups are taken only while null, and nothing in this class clears them. So they
			// keep the params from before the first resize, and collapseResize restores those.
			if(resizeCloseAreaParams==null)
				resizeCloseAreaParams = adView.getCloseArea().getLayoutParams();
			
			// Add webview and close area to the resize layout
			final RelativeLayout resizeLayout = new RelativeLayout(adView.getContext());
			resizeLayout.setId(DialogConfig.dialogIdKey);
			resizeLayout.setTag("ad-resize-container");
			
			// Set WebView and close area layout parameters for the resize dialog
			RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			webViewParams.width = width;
			webViewParams.height = height;
			adView.getAdWebView().setLayoutParams(webViewParams);
			
			RelativeLayout.LayoutParams closeAreaParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			closeAreaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			closeAreaParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			adView.getCloseArea().setLayoutParams(closeAreaParams);
			adView.getCloseArea().showCloseArea();
			// The close area is shown but fully transparent. The zero-length animation pins alpha
			// at 0 over any alpha animation already running.
			adView.getCloseArea().setAlpha(0.0f);
			adView.getCloseArea().animate().alpha(0.0f).setDuration(0);
			
			// Try to remove the close area and the WebView from the ad and add to the dialog
			try {
				
				adView.removeView(adView.getAdWebView());
				resizeLayout.addView(adView.getAdWebView());
				adView.removeView(adView.getCloseArea());
				resizeLayout.addView(adView.getCloseArea());
				
				// Post-process size-related items after layout has been done
				ViewTreeObserver observer = resizeLayout.getViewTreeObserver();
				if(observer!=null && observer.isAlive()) {
					// Positioning needs the laid-out size of the WebView, so it waits for the
					// first global layout. The listener unregisters itself at once, so it runs a
					// single time.
					observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override public void onGlobalLayout() {
							// The observer is fetched again because the one captured earlier can
							// stop being alive once the layout is attached to the dialog window.
							ViewTreeObserver observer = resizeLayout.getViewTreeObserver();
							observer.removeOnGlobalLayoutListener(this);
							adView.getHelper().setCustomCloseButtonAtPosition(adView.getAdWebView(), adView.getCloseArea(), customClosePosition);
						}
					});
				}
			} catch(Exception e) {
				Log.e("doResize(): (re)moving views failed. Exception=" + e.getMessage());
			}
			
			// Set resize background color
			resizeLayout.setBackgroundColor(ColorHelper.stateColor(adView.isDebugEnabled(), Enum.States.RESIZED));

			// Set the dialog to the same place on the ad
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.y = offsetY;
			params.x = offsetX;
			// The window takes the resize size, so it covers only the resized area and a touch
			// outside it cancels.
			params.width = width;
			params.height = height;
			params.gravity = Gravity.TOP | Gravity.START;
			adView.setDialog(new Dialog(adView.getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen));
			adView.getDialog().setCanceledOnTouchOutside(true);
			adView.getDialog().setContentView(resizeLayout);
			final Window w = adView.getDialog().getWindow();
			
			if(w!=null) {
				w.setAttributes(params);
				w.getAttributes().windowAnimations = android.R.style.Animation_Translucent;
			}
			
			// Show dialog
			adView.getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					if(allowOffscreen) {
						int[] coords = new int[2];
						if(w!=null)
							w.getDecorView().getLocationOnScreen(coords);
						// This shifts the content by how far the window landed from the requested
						// spot. Example: offsetY -20 with the decor at y 40 gives moveY -60. If w
						// is null, coords stay 0 and the shift equals the offset.
						int moveX = offsetX - coords[0];
						int moveY = offsetY - coords[1];
						resizeLayout.setTranslationX(moveX);
						resizeLayout.setTranslationY(moveY);
					}
				}
			});	
			try {
				adView.getDialog().show();	
			} catch(Exception e) {
				Log.e("doResize(): could not show dialog. Exception=" + e.getMessage());
			}
			
			// Cancel listener
			adView.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// An outside touch or cancel() leads to collapseResize, whose else branch
					// restores the views.
					collapseResize();
				}
			});
	
			// Set state, size and properties
			adView.setState(Enum.States.RESIZED);
			adView.informPluginStateChanged(Enum.States.RESIZED);
			adView.informPluginSizeChanged(adView.measureSize(Enum.SizeMeasures.DIP));
			
			adView.onResized();
		} catch(Exception e) {
			Log.e("doResize(): could not resize the banner. " + e.getMessage());
		}
	}
	
	/**
	 * Opens a native video player to play a video from given URL.
	 * 
	 * @param extras	Bundle containing an URL to play.
	 */
	private void playVideo(Bundle extras) {
		// The Intent is built outside the try, so only startActivity failures are caught.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extras.getString("video_url")));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		try{
			adView.getContext().startActivity(intent);
		} catch(Exception e) {
			Log.e("Could not play video. " + e.getMessage());
		}
	}
	
	/**
	 * Handler method which takes different commands coming from the ad as a message,
	 * e.g. expand, close, resize.
	 */
	@Override
	public void handleMessage(Message msg) {
		final Bundle bundle = msg.getData();
		
		// A close message (1000, 1001, 1004) carries the close callback, run once its collapse completes.
		if(msg.obj instanceof Runnable) {
			final Runnable closed = (Runnable) msg.obj;
			setCompletionCallback(new CompletionCallback() {
				@Override
				public void onComplete() {
					completionCallback = null;
					closed.run();
				}
			});
		}
		
		// Codes not listed here are ignored apart from the super call.
		switch(msg.what) {
			// Collapse expanded
			case 1001:
				collapseExpanded();
				break;
			// Open browser
			case 1002:
				openBrowser(bundle);
				break;
			// Show interstitial
			case 1003:
				showInterstitial();
				break;
			// Dismiss interstitial
			case 1004:
				dismissInterstitial();
				break;
			// Expand
			case 1005:
				// Expanding was preceded by another expansion, collapse previous, then callback
				if(adView.getDialog()!=null && adView.getDialog().isShowing()) {
					// The callback runs once. It clears itself before calling expand(), so a
					// collapse started later by the new expansion does not re-enter it. It fires
					// at the end of collapseExpanded, collapseResize or dismissInterstitial when
					// the cancel below drives them through their cancel listeners.
					setCompletionCallback(new CompletionCallback() {
						@Override
						public void onComplete() {
							completionCallback = null;
							expand(bundle);
						}
					});
					
					try {
						// cancel() fires the showing dialog's OnCancelListener, which performs the
						// collapse and then the callback. If cancel() throws, the callback stays
						// set and runs at the end of the next collapse that completes.
						adView.getDialog().cancel();
					} catch(Exception e) {
						Log.e("handleMessage(): MESSAGE_EXPAND could not cancel dialog. Exception=" + e.getMessage());
					}
				} else {
					expand(bundle);
				}
				break;
			// Collapse resized
			case 1000:
				collapseResize();
				break;
			// Resize
			case 1006:
				// Resizing was preceded by another expansion, collapse previous, then callback
				if(adView.getDialog()!=null && adView.getDialog().isShowing()) {
					// This uses the same single-shot pattern as the expand case. The previous
					// dialog's collapse finishes first, then resize() builds the new dialog.
					setCompletionCallback(new CompletionCallback() {
						@Override
						public void onComplete() {
							completionCallback = null;
							resize(bundle);
						}
					});
					
					try {
						adView.getDialog().cancel();
					} catch(Exception e) {
						Log.e("handleMessage(): MESSAGE_EXPAND could not cancel dialog. Exception=" + e.getMessage());
					}
				} else {
					resize(bundle);
				}
				break;
			// Play video
			case 1007:
				playVideo(bundle);
				break;
			// Show dialog
			case 1008:
				showDialog(bundle);
				break;
		}
		
		super.handleMessage(msg);
	}

}
