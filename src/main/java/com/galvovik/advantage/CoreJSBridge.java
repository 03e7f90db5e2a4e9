/*
 * Exposes a few Core operations to page JavaScript and reports each outcome as a readable status
 * string instead of throwing. Each method checks that a Core was supplied, calls into Core, and
 * catches exceptions so that a failure becomes an "Operation Failed" text for the script.
 */
package com.galvovik.advantage;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.galvovik.advantage.bridge.BaseBridge;
import com.galvovik.advantage.util.Enum.States;
import com.galvovik.advantage.util.Log;

/**
 * This class handles the incoming JavaScript requests for the Core.
 */
class CoreJSBridge {

  /**
   * Set once in the constructor and never replaced, so if it is null every method returns its
   * failure text.
   */
  private Core core;

  CoreJSBridge(Core core) {
    this.core = core;
  }

  @JavascriptInterface
  public String broadcast(String message) {
    String resp;
    try {
      if(core != null) {
        core.broadcastMessage(message);
        resp = "broadcast: The operation was done successfully";
      } else {
        resp = "Operation Failed(broadcast): the Core is not initialized yet!";
      }
    } catch (Exception e) {
      Log.e("Could not broadcast a given message. " + e.getMessage());
      resp = "Operation Failed(broadcast): " + e;
    }
    return resp;
  }

  @JavascriptInterface
  public String close() {
    String resp;
    try {
      // Closing is attempted only when the Core has a state other than HIDDEN; otherwise the
      // failure text is returned and Core.close is not called.
      if(core == null ||
          core.getState() == null || core.getState().equals(States.HIDDEN)) {
        resp = "Operation Failed (close): due to the wrong Core status!";
      } else {
        core.close(new Core.CloseCallback() {

          @Override
          public void onCloseFailed() {
            // Nothing to do here!
          }

          @Override
          public void onClosed() {
            close();
          }
        });
        // This text is returned as soon as Core.close has been called, before either callback has
        // run, so it does not confirm that closing finished.
        resp = "close(): The operation was done successfully";
      }
    } catch(Exception e) {
      Log.e("Could not close (destroy) the given instance. " + e.getMessage());
      resp = "Operation Failed(close): " + e;
    }
    return resp;
  }

  @JavascriptInterface
  public String findActivePlugin(String url) {

    if(core == null) {
      Log.i("CoreJSBridge: Could not find the Core object.");
      return "Could not find the Core object.";
    }
    if(!TextUtils.isEmpty(url)) {
      // finds the first registered plugin whose base url is part of the given url.
      for(BaseBridge b : core.getRegisteredPlugins()) {
        if(url.contains(b.getBaseUrl())) {
          if(core.getActivePlugin() != b) {
            core.setActivePlugin(b);
          }
          break;
        }
      }
    }
    if(core.getActivePlugin() == null) {
      Log.i("CoreJSBridge: Could not find a valid active plugin. Unknown plugin is activated.");
      return "Could not find a valid active plugin. Unknown plugin is activated.";
    } else {
      // dispatchInit runs on every call that ends with an active plugin, even if that plugin was
      // already active, and the page receives its service URL as the return value.
      core.getActivePlugin().dispatchInit();
      return core.getActivePlugin().getServiceUrl();
    }
  }

  @JavascriptInterface
  public String setAdHeight(String height) {
    String response;
    if(TextUtils.isEmpty(height)) {
      response = "Operation Failed(setAdHeight): the height cannot be empty!";
    } else {

      if(core == null) {
        Log.e("setAdHeight(): the Core instance is not initiated.");
        response = "Operation Failed(setAdHeight): the Core is not initialized yet!";
      } else {
        try {
          // The height must be a decimal integer string: "250" calls setHeight(250), while "250px"
          // throws NumberFormatException, which is caught and returned in the failure text.
          core.setHeight(Integer.parseInt(height));
          response = "setAdHeight: The operation was done successfully.";
        } catch(Exception e) {
          Log.e("setAdHeight(): " + e.getMessage());
          response = "Operation Failed(setAdHeight): " + e;
        }
      }
    }
    return response;
  }

  @JavascriptInterface
  public String setDebugEnabled(boolean isDebug, String licenseKey) {

    String resp;
    try {
      // A missing key and a missing Core give the same generic text; only a key equal to the
      // Core's license key changes the debug setting.
      if(TextUtils.isEmpty(licenseKey)) {
        resp = "Operation Failed(setDebugEnabled): An internal error occurred!";
      } else {
        if(core == null) {
          resp = "Operation Failed(setDebugEnabled): An internal error occurred!";
        } else {
          if(!core.getLicenseKey().equals(licenseKey)) {
            resp = "Operation Failed(setDebugEnabled): Wrong license key!";
          } else {
            core.setDebugEnable(isDebug);
            resp = "setDebugEnabled: The operation was done successfully. "
                + "Debugging status: " + String.valueOf(isDebug);
          }
        }
      }
    } catch(Exception e) {
      e.printStackTrace();
      resp = "Operation Failed(setDebugEnabled): " + e.getMessage();
    }
    return resp;
  }

  @JavascriptInterface
  public String setVisibilityInterval(int milliSeconds) {

    String response;
    try {
      if(core != null) {
        // Values are clamped before storing: zero or negative becomes 1200, anything above 3000
        // becomes 3000, and e.g. 800 is kept. The result goes into the static
        // DialogConfig.dialogDelay, shared by all instances, and scheduleVisibilityChecking is
        // then called.
        if(milliSeconds <= 0) {
          milliSeconds = 1200;
        } else if(milliSeconds > 3000) {
          milliSeconds = 3000;
        }
        DialogConfig.dialogDelay = milliSeconds;
        core.scheduleVisibilityChecking();
        response = "setVisibilityInterval: The operation was done successfully";
      } else {
        response = "setVisibilityInterval: Operation failed!";
      }
    } catch(Exception e) {
      response = "setVisibilityInterval: Operation failed. " + e;
    }
    return response;
  }
}
