/*
 * Turns JavaScript calls from the Advantage plugin into named commands with string parameter maps
 * and passes each one to the listener of the wrapped BaseBridge. Every public method carries
 * @JavascriptInterface, so page script in a WebView that exposes this object can call it, and
 * Android runs such calls off the UI thread. Each method packs its arguments into a fresh HashMap
 * and hands it, with a fixed command string, to the private dispatch helper, which is the only
 * code that touches the bridge. Arguments are not parsed or checked here, apart from the
 * address-or-coordinates choice in admaps.
 */
package com.galvovik.advantage;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.galvovik.advantage.bridge.BaseBridge;
import com.galvovik.advantage.bridge.BridgeHolder;
import com.galvovik.advantage.util.Log;

import java.util.HashMap;

/**
 * This class handles the incoming requests coming from the Advantage plugin
 * and pass them down to the BaseBridge.
 */
class AdvantagePluginJSBridge extends BridgeHolder {

  /**
   * Stores the bridge in the field inherited from BridgeHolder; with null here, dispatch silently
   * drops every call.
   */
  AdvantagePluginJSBridge(BaseBridge bridge) {
    this.bridge = bridge;
  }

  /**
   * Shared path for every command: with no bridge the call is ignored, with no log and nothing
   * returned to the page. A null map is how the parameterless start and stop commands say there is
   * no data.
   */
  private void dispatch(String command, HashMap<String, String> h) {
    if(bridge != null) {
      bridge.getBridgeListener().onCommand(command, h);
    }
  }

  /**
   * The sensor-style getters take the JavaScript names of a success callback, an error callback
   * and an options value, and store them under onSuccess, onError and options so the handler can
   * call back into the page later; nothing is returned synchronously.
   */
  @JavascriptInterface
  public void JSBridge_getAcceleration(String s, String f, String o) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("onSuccess", s);
    h.put("onError", f);
    h.put("options", o);
    dispatch("getAcceleration", h);
  }

  @JavascriptInterface
  public void JSBridge_getCompass(String s, String f, String o) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("onSuccess", s);
    h.put("onError", f);
    h.put("options", o);
    dispatch("getCompass", h);
  }

  @JavascriptInterface
  public void JSBridge_getConnection(String s) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("onSuccess", s);
    dispatch("getConnection", h);
  }

  @JavascriptInterface
  public void JSBridge_getGeoLocation(String s, String f, String o) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("onSuccess", s);
    h.put("onError", f);
    h.put("options", o);
    dispatch("getGeoLocation", h);
  }

  /**
   * Command strings do not always match method names: getGyro sends getGyroscope, getLightSensor
   * sends getLight, and the pressure, proximity and pedometer methods drop the Sensor suffix, so
   * handlers must match the strings used here.
   */
  @JavascriptInterface
  public void JSBridge_getGyro(String s, String f, String o) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("onSuccess", s);
    h.put("onError", f);
    h.put("options", o);
    dispatch("getGyroscope", h);
  }

  @JavascriptInterface
  public void JSBridge_getLightSensor(String s, String f, String o) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("onSuccess", s);
    h.put("onError", f);
    h.put("options", o);
    dispatch("getLight", h);
  }

  @JavascriptInterface
  public void JSBridge_getPedometerSensor(String s, String f) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("onSuccess", s);
    h.put("onError", f);
    dispatch("getPedometer", h);
  }

  @JavascriptInterface
  public void JSBridge_getPressureSensor(String s, String f, String o) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("onSuccess", s);
    h.put("onError", f);
    h.put("options", o);
    dispatch("getPressure", h);
  }

  @JavascriptInterface
  public void JSBridge_getProximitySensor(String s, String f, String o) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("onSuccess", s);
    h.put("onError", f);
    h.put("options", o);
    dispatch("getProximity", h);
  }

  @JavascriptInterface
  public void JSBridge_getPublisherMaxSize(String s, String f) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("onSuccess", s);
    h.put("onError", f);
    dispatch("getPublisherMaxSize", h);
  }

  @JavascriptInterface
  public void JSBridge_getRotation(String s) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("onSuccess", s);
    dispatch("getRotation", h);
  }

  @JavascriptInterface
  public void JSBridge_getVersion(String s) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("onSuccess", s);
    dispatch("getVersion", h);
  }

  @JavascriptInterface
  public void JSBridge_getVolumeInfo(String s, String f) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("onSuccess", s);
    h.put("onError", f);
    dispatch("getVolumeInfo", h);
  }

  @JavascriptInterface
  public void JSBridge_getWebViewDimension(String s) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("onSuccess", s);
    dispatch("getWebviewDimension", h);
  }

  /**
   * Start and stop commands carry no data, so a null map is dispatched rather than an empty one.
   */
  @JavascriptInterface
  public void JSBridge_startVolumeObserver() {
    dispatch("startVolumeObserver", null);
  }

  @JavascriptInterface
  public void JSBridge_stopAcceleration() {
    dispatch("stopAcceleration", null);
  }

  @JavascriptInterface
  public void JSBridge_stopCompass() {
    dispatch("stopCompass", null);
  }

  @JavascriptInterface
  public void JSBridge_stopGeoLocation() {
    dispatch("stopGeoLocation", null);
  }

  @JavascriptInterface
  public void JSBridge_stopGyro() {
    dispatch("stopGyroscope", null);
  }

  @JavascriptInterface
  public void JSBridge_stopLightSensor() {
    dispatch("stopLight", null);
  }

  @JavascriptInterface
  public void JSBridge_stopPedometer() {
    dispatch("stopPedometer", null);
  }

  @JavascriptInterface
  public void JSBridge_stopPressureSensor() {
    dispatch("stopPressure", null);
  }

  @JavascriptInterface
  public void JSBridge_stopProximitySensor() {
    dispatch("stopProximity", null);
  }

  @JavascriptInterface
  public void JSBridge_stopVolumeObserver() {
    dispatch("stopVolumeObserver", null);
  }

  /**
   * Every calendar field arrives as a raw string and is forwarded unparsed under a key named after
   * its parameter, including the spelling "occurence".
   */
  @JavascriptInterface
  public void adaddcalendar(String title, String date, String occurence, String enddate, String reminder, String location, String timezone) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("title", title);
    h.put("date", date);
    h.put("occurence", occurence);
    h.put("enddate", enddate);
    h.put("reminder", reminder);
    h.put("location", location);
    h.put("timezone", timezone);
    dispatch("adaddcalendar", h);
  }

  @JavascriptInterface
  public void adaddcontact(String firstname, String lastname, String company, String phone, String email) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("firstname", firstname);
    h.put("lastname", lastname);
    h.put("company", company);
    h.put("phone", phone);
    h.put("email", email);
    dispatch("adaddcontact", h);
  }

  @JavascriptInterface
  public void adappstore(String appId) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("appId", appId);
    dispatch("adappstore", h);
  }

  /**
   * Unlike the stop commands, adclose dispatches an empty map, not null, so the handler always
   * receives a map object.
   */
  @JavascriptInterface
  public void adclose() {
    dispatch("adclose", new HashMap<String, String>());
  }

  /**
   * Logs and delegates to admaps, so both names produce the same admaps command.
   */
  @JavascriptInterface
  public void adgooglemaps(String addressOrLat, String lng) {
    Log.l("adgooglemaps(): calling admaps(String arg0, String arg1)");
    admaps(addressOrLat, lng);
  }

  @JavascriptInterface
  public void admaps(String addressOrLat, String lng) {
    HashMap<String, String> h = new HashMap<String, String>();
    // The second argument picks the mode: an empty lng or the string "undefined" means the first
    // argument is an address, e.g. admaps("Main St 1", "undefined") sends {address=Main St 1},
    // while admaps("48.1", "11.5") sends {lat=48.1, lng=11.5}.
    if(TextUtils.isEmpty(lng) || lng.equals("undefined")) {
      h.put("address", addressOrLat);
    } else {
      h.put("lat", addressOrLat);
      h.put("lng", lng);
    }
    dispatch("admaps", h);
  }

  @JavascriptInterface
  public void adopen(String url) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("url", url);
    dispatch("adopen", h);
  }

  /**
   * Sends the same adopen command as the one-argument version but adds width and height as decimal
   * strings, so a handler can tell the two apart only by the presence of those keys.
   */
  @JavascriptInterface
  public void adopen(String url, int width, int height) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("url", url);
    h.put("width", String.valueOf(width));
    h.put("height", String.valueOf(height));
    dispatch("adopen", h);
  }

  @JavascriptInterface
  public void adopenbrowser(String url) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("url", url);
    dispatch("adopenbrowser", h);
  }

  /**
   * Adds nothing of its own; it produces the adopenbrowser command.
   */
  @JavascriptInterface
  public void adopensafari(String url) {
    adopenbrowser(url);
  }

  @JavascriptInterface
  public void adsms(String phone, String message) {
    HashMap<String, String> h = new HashMap<String, String>();
    h.put("phone", phone);
    // The message text goes under the key "text", not "message".
    h.put("text", message);
    dispatch("adsms", h);
  }

  /**
   * Unlike the other methods this one returns a status string. The success text is set once
   * dispatch returns without throwing, which also happens when no bridge is held and nothing is
   * forwarded; only an exception from the listener keeps the failure text.
   */
  @JavascriptInterface
  public String setSocialUrl(String social) {
    String resp = "Could not dispatch the social Ad target. ";
    try {
      HashMap<String, String> h =  new HashMap<String, String>();
      h.put("social_license", social);
      dispatch("setSocialLicense", h);
      resp = "Social Ad parameter(s) is/are successfully dispatched!";
    } catch(Exception e) {
      // Nothing to do here
    }
    return resp;
  }
}
