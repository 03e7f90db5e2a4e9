/*
 * Receives MRAID calls from ad JavaScript and forwards them to the listener of the wrapped
 * BaseBridge as command strings with optional string maps, like the Advantage plugin bridge. A few
 * methods only log, and getLocation is the only one that returns a value to the page.
 */
package com.galvovik.advantage;

import android.webkit.JavascriptInterface;

import com.galvovik.advantage.bridge.BaseBridge;
import com.galvovik.advantage.bridge.BridgeHolder;
import com.galvovik.advantage.util.Log;

import java.util.HashMap;

/**
 * This class handles the incoming js requests from the MRaid plugin and
 * passes the function call down to the BaseBridge.
 */
class MraidPluginJSBridge extends BridgeHolder {

  MraidPluginJSBridge(BaseBridge bridge) {
    this.bridge = bridge;
  }

  /**
   * Drops the command silently when no bridge is held; a null map means the command has no
   * parameters.
   */
  private void dispatch(String command, HashMap<String, String> h) {
    if(bridge != null) {
      bridge.getBridgeListener().onCommand(command, h);
    }
  }

  @JavascriptInterface
  public void close() {
    dispatch("close", null);
  }

  @JavascriptInterface
  public void createCalendarEntry(String p) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("params", p);
    // Several command strings here are all lowercase (createcalendarevent, playvideo,
    // storepicture, setexpandproperties) while setOrientationProperties keeps camel case, so
    // handlers must match these exact spellings.
    dispatch("createcalendarevent", h);
  }

  @JavascriptInterface
  public void expand(String url) {
    // The literal string "undefined" means no URL was given, so expand is sent with no parameters;
    // any other string is passed on under url.
    if(url.equals("undefined")) {
      dispatch("expand", null);
    } else {
      HashMap<String, String> h = new HashMap<String, String>();
      h.put("url", url);
      dispatch("expand", h);
    }
  }

  @JavascriptInterface
  public void getCurrentPosition() {
    dispatch("getCurrentPosition", null);
  }

  @JavascriptInterface
  public void getDefaultPosition() {
    dispatch("getDefaultPosition", null);
  }

  @JavascriptInterface
  public String getLocation() {
    // Returns what the bridge listener's getBridgeName() gives; it stays null when no bridge is
    // held or when that call throws, and the exception is only logged.
    String response = null;
    try {
      if(bridge != null) {
        response = bridge.getBridgeListener().getBridgeName();
      }
    } catch(Exception e) {
      Log.w("MRAID 3.0: Could not retrieve the last known location!");
    }
    return response;
  }

  /**
   * This method and the two after it only write to the log and never reach the bridge.
   */
  @JavascriptInterface
  public void isViewable() {
    Log.l("mraid.isViewable()");
  }

  @JavascriptInterface
  public void log(String message) {
    Log.l("log: " + message);
  }

  @JavascriptInterface
  public void mraidLoaded() {
    Log.l("mraidLoaded()");
  }

  @JavascriptInterface
  public void open(String url) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("url", url);
    dispatch("open", h);
  }

  @JavascriptInterface
  public void playVideo(String url) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("url", url);
    dispatch("playvideo", h);
  }

  @JavascriptInterface
  public void resize() {
    dispatch("resize", null);
  }

  @JavascriptInterface
  public void setExpandProperties(String properties) {
    // The property string from the page is turned into a map by the Advantage instance behind the
    // bridge, so the handler receives a map instead of the raw string.
    dispatch("setexpandproperties", bridge.getAdvantage().getPropertiesMap(properties));
  }

  @JavascriptInterface
  public void setOrientationProperties(String properties) {
    dispatch("setOrientationProperties", bridge.getAdvantage().getPropertiesMap(properties));
    Log.l("setOrientationProperties()");
  }

  @JavascriptInterface
  public void setResizeProperties(String properties) {
    dispatch("setresizeproperties", bridge.getAdvantage().getPropertiesMap(properties));
  }

  @JavascriptInterface
  public void startVolumeObserver() {
    dispatch("startVolumeObserver", null);
  }

  @JavascriptInterface
  public void storePicture(String url) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("url", url);
    dispatch("storepicture", h);
  }

  @JavascriptInterface
  public void unload() {
    dispatch("unload", null);
  }
}
