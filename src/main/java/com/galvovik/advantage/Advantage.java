package com.galvovik.advantage;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;

import com.galvovik.advantage.models.Size;
import com.galvovik.advantage.util.Enum.ErrorCategory;
import com.galvovik.advantage.util.Enum.LoadingStatus;
import com.galvovik.advantage.util.Enum.States;
import com.galvovik.advantage.util.Log;

import java.util.List;

/**
 * The Advantage ad view. It builds on the internal {@link Core} and forwards
 * the ad events to a registered {@link EventHandler}.
 */
public class Advantage extends Core {

  /**
   * Affected activity state
   */
  public enum ActivityState {
    /**
     * it is defined to {@link Advantage#setActivityState} for calling
     * it in {@link Activity} pause method.
     */
    PAUSE,
    /**
     * it is defined to {@link Advantage#setActivityState} for calling
     * it in {@link Activity} resume method.
     */
    RESUME
  }

  /**
   * Event Handler implementation to receive the ad events.
   */
  private EventHandler eventHandler;

  /**
   * The constructor which will be executed programmatically.
   */
  public Advantage(Activity context, String publisherKey, String advantageServerUrl, final String licenseKey) {
    super(context, publisherKey, advantageServerUrl, licenseKey);
  }

  /**
   * The constructor which will be executed declaratively.
   */
  public Advantage(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * This callback handles the default SDK actions when the AdView is closing.
   */
  @Override
  protected void onAdClosed() {
    try {
      if(getEventHandler() != null) {
        getEventHandler().adClosed(this);
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
    super.onAdClosed();
  }

  /**
   * It is needed to be overridden since we are going to let the
   * client know about the ad loading status.
   */
  @Override
  protected void logLoadingStatus(LoadingStatus loadingStatus) {
    try {
      if(getEventHandler() != null) {
        getEventHandler().adLoaded(this, loadingStatus);
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
    super.logLoadingStatus(loadingStatus);
  }

  /**
   * It is needed to be overridden since we are going to let
   * the client know about an error happened.
   */
  @Override
  protected void onError(String logMessage, ErrorCategory category) {
    try {
      if(getEventHandler() != null) {
        getEventHandler().adError(this, logMessage, category);
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
    super.onError(logMessage, category);
  }

  /**
   * This callback handles the default SDK actions when the AdView is expanding.
   */
  @Override
  protected void onExpanded() {
    try {
      if(getEventHandler() != null) {
        getEventHandler().adExpanded(this);
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
    super.onExpanded();
  }

  /**
   * This callback handles the default SDK actions when the AdView is resizing.
   */
  @Override
  protected void onResized() {
    try {
      if(getEventHandler() != null) {
        getEventHandler().adResized(this);
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
    super.onResized();
  }

  /**
   * This method simply returns the internal EventHandler instance.
   * {@link Advantage#setEventHandler(EventHandler)}
   * @return the implemented {@link EventHandler} instance.
   */
  protected EventHandler getEventHandler() {
    return eventHandler;
  }

  /**
   * This method returns the secure mode of the internal web view.
   * @return true if the advantage is in secure mode (https:// & SSL), false otherwise.
   */
  public boolean getSSLEnabled() {
    return preloadEnabled;
  }

  /**
   * Checks if the sensitive targeting params are enabled or not.
   * @return true if enabled, false otherwise.
   */
  public boolean isSensitiveTargetingParamEnabled() {
    return lastVolume;
  }

  /**
    * This method loads the given data into the internal web view.
    */
  public void loadData(String data, String mimeType, String encoding) {
    try {
      final AdWebView webView = getAdWebView();
      if(webView != null) {
        webView.loadData(data, mimeType, encoding);
      }
    } catch(Exception e) {
      Log.w("loadData(): Exception=" + e.getMessage());
    }
  }

  /**
   * This method lets the user register a list of custom URLs.
   * @param customProtocols is the list of provided protocols.
   * @param listener is the callback listener which onCustomUrlChanged method will be called
   * when a new url hits the WebView.
   * @return true upon successfully registering the given protocols, false otherwise.
   */
  public boolean registerCustomProtocol(List<String> customProtocols, OnCustomUrlListener listener) {
    boolean retVal = false;
    try {
      if(customProtocols != null && !customProtocols.isEmpty()) {
        setCustomProtocols(customProtocols);
        setOnCustomUrlListener(listener);
        retVal = true;
      } else {
        Log.i("Could not register the custom protocol. The protocol list cannot be empty!");
      }
    } catch(Exception e) {
      Log.e("Could not register the given custom protocol(s). " + e.getMessage());
    }
    return retVal;
  }

  /**
   * This method clears all the cookies of the WebViews.<br>
   * <font color="orange"><strong>Attention:</strong> It acts on all the current WebView
   * of your application. This is for both API LEVEL higher/lower than 21.</font>
   */
  public void removeAllCookies() {

    try {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        CookieManager.getInstance().removeAllCookies(null);
      } else {
        CookieManager.getInstance().removeAllCookie();
      }
    } catch(Exception e) {
      Log.e("removeAllCookies(): " + e.getMessage());
    }
  }

  /**
   * This method sets the eventHandler to null, this way it won't listen on an
   * event.
   */
  public void removeEventHandler() {
    setEventHandler(null);
  }

  /**
   * This method should be called inside the Activity pause and resume method to enable
   * the sdk to respond to the default behaviors like app pause/resume and broadcast
   * receivers and so on.
   */
  public void setActivityState(ActivityState state) {

    Log.l("Activity state changed to: " + state);
    if(getState() == null || getState().equals(States.HIDDEN)) {
      return;
    }
    if(getActivePlugin() != null) {
      getActivePlugin().dispatchActivityState(state);
    }

    try {

      int visibility = View.VISIBLE;
      AdWebView webView = getAdWebView();
      switch (state) {
        case PAUSE:
          if(webView != null) {
            visibility = View.INVISIBLE;
            webView.onPause();
            shutdownVisibilityChecking();
          }
          unregisterReceiver();
          unregisterVolumeObserver();
          break;
        case RESUME:
          if(webView != null) {
            webView.onResume();
            scheduleVisibilityChecking();
          }
          registerReceiver();
          registerVolumeObserver();
          break;
      }

      if(getActivity() != null && getActivity().isFinishing()) {
        dispose();
      } else {
        // the activity is still alive, so the new visibility is applied
        handleVisibilityChanged(visibility);
      }
    } catch(Exception e) {
      Log.e("setActivityState(): " + e.getMessage());
    }
  }

  /**
   * This method lets the user to change the background color of the webview.
   */
  public void setAdWebViewBackgroundColor(int color) {
    try {
      final AdWebView webView = getAdWebView();
      if(webView != null) {
        webView.setBackgroundColor(color);
      }
    } catch(Exception e) {
      Log.w("setAdWebViewBackgroundColor(): Exception=" + e.getMessage());
    }
  }

  /**
   * This method lets the user set the needed parameter to maintain an aspect ratio for the
   * creative inside the AdView.
   * @param isAspectRatioNeeded (boolean) shown true if it needs an acpect ratio or false
   * otherwise.
   */
  public void setAspectRatio(boolean isAspectRatioNeeded) {
    initialized = isAspectRatioNeeded;
  }

  /**
   * This method enable/disable the logging (printing the logs into the logcat).
   * @param debugEnable (boolean) true if we need a logcat, false otherwise.
   */
  public void setDebugEnabled(boolean debugEnable) {
    super.setDebugEnable(debugEnable);
  }

  /**
   * This method will let the user catch an error by registering an implemented {@link EventHandler}.
   * @param eventHandler is the implemented {@link EventHandler} interface containing
   * the event listeners.
   */
  public void setEventHandler(EventHandler eventHandler) {
    this.eventHandler = eventHandler;
  }

  /**
   * This method lets the user to set the max size of the WebView size.
   * @param maxDimension is a {@link Size} with width and height made already for it.
   */
  public void setMaxDimension(Size maxDimension) {
    this.viewSize = maxDimension;
  }

  /**
   * This method enables the user to turn on/off the SSL support
   * of this Advantage.
   * @param isSecurityOn true if needed, false otherwise.
   */
  public void setSSLEnabled(boolean isSecurityOn) {
    this.preloadEnabled = isSecurityOn;
  }

  /**
   * Enables or disables the sensitive targeting parameters.
   */
  public void setSensitiveTargetingParamEnabled(boolean enabled) {
    this.lastVolume = enabled;
  }

  /**
   * Listener for received social ads.
   */
  public interface OnSocialAdListener {
    void onSocialAdReceived(String response);
  }

  /**
   * Listener for urls with one of the registered custom protocols.
   */
  public interface OnCustomUrlListener {
    void onCustomUrlChanged(String url);
  }
}
