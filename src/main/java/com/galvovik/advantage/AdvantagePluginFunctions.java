/*
 * Receives named commands from the ad's JavaScript and turns them into calls on the object
 * returned by bridge.getAdvantage(). It answers by injecting JavaScript in which each "%@" of a
 * caller-supplied callback string is replaced by JSON. onCommand maps the name through
 * parseCommand, queues the command in pendingCommands while that object is null, and otherwise
 * dispatches it to one private handler; onInit announces the current state and replays the queue
 * in order. Sensor and location handlers register a ResultCallback that converts each delivered
 * model to JSON or reports a numeric error code to onError. The shared viewable flag changes only
 * through setViewable, which is driven by activity, state and visibility callbacks; each change
 * fires a "visible" or "invisible" event, and going invisible stops the sensor and location
 * listeners.
 */
package com.galvovik.advantage;

import android.content.res.Configuration;
import android.graphics.Point;
import android.location.Location;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.galvovik.advantage.bridge.BaseBridge;
import com.galvovik.advantage.bridge.BridgeListener;
import com.galvovik.advantage.callback.ResultCallback;
import com.galvovik.advantage.models.Acceleration;
import com.galvovik.advantage.models.AudioInfo;
import com.galvovik.advantage.models.BatteryStatus;
import com.galvovik.advantage.models.CalendarEvent;
import com.galvovik.advantage.models.Compass;
import com.galvovik.advantage.models.Connection;
import com.galvovik.advantage.models.ExpandProperties;
import com.galvovik.advantage.models.GeoLocation;
import com.galvovik.advantage.models.Gyro;
import com.galvovik.advantage.models.Humidity;
import com.galvovik.advantage.models.Light;
import com.galvovik.advantage.models.NativeFeatures;
import com.galvovik.advantage.models.Pedometer;
import com.galvovik.advantage.models.Pressure;
import com.galvovik.advantage.models.Proximity;
import com.galvovik.advantage.models.ResizeProperties;
import com.galvovik.advantage.models.Rotation;
import com.galvovik.advantage.models.Size;
import com.galvovik.advantage.models.Temperature;
import com.galvovik.advantage.models.Version;
import com.galvovik.advantage.models.VisibilityResult;
import com.galvovik.advantage.util.Enum.ResizeCustomClosePosition;
import com.galvovik.advantage.util.Enum.SizeMeasures;
import com.galvovik.advantage.util.Enum.States;
import com.galvovik.advantage.util.Log;

import java.net.URLDecoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Handles the "commands" sent by the JavaScript API of this framework and
 * forwards device and state events back to the ad.
 */
class AdvantagePluginFunctions extends BridgeListener {

	/**
	 * Internal command set; parseCommand maps the JavaScript names, which differ in spelling from
	 * these constants, onto it, and onCommand switches on the result.
	 */
	private enum Command{
		OPEN, CLOSE, OPEN_BROWSER, OPEN_MAPS, ADD_CALENDAR, ADD_CONTACT, SEND_SMS, PLAY_VIDEO, RESIZE, USE_CUSTOME_CLOSE,
		GET_VERSION, GET_CONNECTION, GET_ROTATION, GET_WEBVIEWDIMENSION, GET_SUPPORTEDFEATURES,
		GET_ACCE, STOP_ACCE, GET_GYRO, STOP_GYRO, GET_COMPASS, STOP_COMPASS, GET_GEOLOCATION, STOP_GEOLOCATION, GET_MAXWEBVIEWDIMENSION,
		STORE_PICTURE, GET_LIGHT, STOP_LIGHT, GET_PRESSURE, STOP_PRESSURE, GET_STEP_COUNTER, STOP_STEP_COUNTER,
		GET_PROXIMITY, STOP_PROXIMITY, OPEN_PLAY_STORE, START_PARALLAX, STOP_PARALLAX, GET_TEMPERATURE,
		STOP_TEMPERATURE, GET_HUMIDITY, STOP_HUMIDITY, GET_BATTERY_STATE, SET_AD_HEIGHT, BROADCAST,
		SET_SOCIAL_AD_LICENSE, GET_PUBLISHER_MAX_SIZE, GET_VOLUME_INFO, START_VOLUME_OBSERVER, STOP_VOLUME_OBSERVER
	}

	/**
	 * True once the ad has been reported visible. It is false at construction and written only by
	 * setViewable, after that method has fired the matching event, so the first call with true
	 * fires "visible" whenever a tool box is present.
	 */
	private boolean viewable;
	/**
	 * Holds commands received while bridge.getAdvantage() was null, as command name and arguments
	 * in arrival order; onInit replays them.
	 */
	private List<Map.Entry<String, HashMap<String, String>>> pendingCommands;

	/**
	 * Starts with an empty queue and stores the bridge in the inherited field; every handler
	 * reaches the tool box through bridge.getAdvantage() on that field.
	 */
	AdvantagePluginFunctions(BaseBridge bridge) {
		pendingCommands = new ArrayList<Map.Entry<String, HashMap<String, String>>>();
		this.bridge = bridge;
	}

	/**
	 * Passes the "url" argument to storePicture, or null when args or the key is missing; no URL
	 * check is made here. Nothing happens without a tool box.
	 */
	private void doStorePicture(HashMap<String, String> args) {

		if (bridge.getAdvantage() != null) {

			String url = null;
			if(args != null && args.containsKey("url"))
				url = args.get("url");

			bridge.getAdvantage().storePicture(url);
		}
	}

	/**
	 * Reads the battery status and sends it as JSON to onSuccess. Without onSuccess, error code
	 * 100 goes to onError if that is set, and otherwise nothing is reported. An exception while
	 * reading or building the reply is only logged, so onError is not called in that case.
	 */
	private void doGetBatteryState(HashMap<String, String> args){

		String success_callback = null;
		String error_callback = null;

		if(args != null && args.containsKey("onSuccess"))
			success_callback = args.get("onSuccess");

		if(args != null && args.containsKey("onError"))
			error_callback = args.get("onError");

		if (TextUtils.isEmpty(success_callback)) {
			if (!TextUtils.isEmpty(error_callback))
				reportError(error_callback,"getBatteryInfo","Battery state success callback is not defined.",100);
		}
		else {
			try {
				BatteryStatus state = bridge.getAdvantage().getBatteryStatus();
				String jsonString = bridge.getAdvantage().createCallbackOnSuccess("getBatteryInfo", state);
				// An empty JSON result skips injection, so the callback is never run with a bare
				// "%@". String.replace substitutes every occurrence: "a(%@);b(%@)" receives the
				// JSON twice.
				if (!TextUtils.isEmpty(jsonString))
					bridge.getAdvantage().injectJavaScript(success_callback.replace("%@", jsonString));
			}
			catch (Exception ex) {
				Log.e("doGetBatteryState(): " + ex.getMessage());
			}
		}
	}

	/**
	 * Forwards the raw "height" string without parsing it; a non-empty map that lacks that key
	 * forwards null. Exceptions from the tool box are logged and nothing reaches the ad.
	 */
	private void doSetAdHeight(HashMap<String, String> args){

		try {

			if (bridge.getAdvantage() == null)
				return;

			if (args != null && !args.isEmpty())
				bridge.getAdvantage().setAdHeight(args.get("height"));
		}
		catch (Exception ex) {
			Log.e("doSetAdHeight(): " + ex.getMessage());
		}
	}

	/**
	 * URL-decodes the "statement" argument as UTF-8 and hands the result to setAdDimension, so
	 * "a%20b" arrives as "a b". Decoding errors such as a broken percent escape throw, are caught
	 * and logged, and nothing is set.
	 */
	private void doBroadcast(HashMap<String, String> args){

		try {

			if (bridge.getAdvantage() == null)
				return;

			if (args != null && !args.isEmpty()) {
				
				String adSizeDim = URLDecoder.decode(args.get("statement"), "UTF-8");
				bridge.getAdvantage().setAdDimension(adSizeDim);
			}
		}
		catch (Exception ex) {
			Log.e("doBroadcast(): " + ex.getMessage());
		}
	}

	/**
	 * Passes the "social_license" argument to setSocialLink. Any exception is logged with a fixed
	 * message and its own text is dropped.
	 */
	private void doSetSocialLicense(HashMap<String, String> args){

		try {

			if (bridge.getAdvantage() == null)
				return;

			if (args != null && !args.isEmpty())
				bridge.getAdvantage().setSocialLink(args.get("social_license"));
		}
		catch (Exception ex) {
			Log.e("Could not handle the given Social Ad target");
		}
	}

	/**
	 * Matching is exact and case-sensitive, so "getversion" is unknown. "adopenbrowser" and
	 * "adopensafari" both yield OPEN_BROWSER. Unknown names give null, which onCommand logs and
	 * rejects with false. A null command throws NullPointerException, as any switch on a null
	 * String does.
	 */
	private Command parseCommand(String command){

		switch (command){
			case "adopen":
				return Command.OPEN;
			case "adclose":
				return Command.CLOSE;
			case "adopenbrowser":
			case "adopensafari":
				return Command.OPEN_BROWSER;
			case "admaps":
				return Command.OPEN_MAPS;
			case "adaddcalendar":
				return Command.ADD_CALENDAR;
			case "adaddcontact":
				return Command.ADD_CONTACT;
			case "adsms":
				return Command.SEND_SMS;
			case "adopenvideo":
				return Command.PLAY_VIDEO;
			case "adresize":
				return Command.RESIZE;
			case "usecustomclose":
				return Command.USE_CUSTOME_CLOSE;
			case "getMaxWebviewDimension":
				return Command.GET_MAXWEBVIEWDIMENSION;
			case "adstorepicture":
				return Command.STORE_PICTURE;
			case "getVersion":
				return Command.GET_VERSION;
			case "getConnection":
				return Command.GET_CONNECTION;
			case "getRotation":
				return Command.GET_ROTATION;
			case "getWebviewDimension":
				return Command.GET_WEBVIEWDIMENSION;
			case "getSupportedFeatures":
				return Command.GET_SUPPORTEDFEATURES;
			case "getAcceleration":
				return Command.GET_ACCE;
			case "stopAcceleration":
				return Command.STOP_ACCE;
			case "getGyroscope":
				return Command.GET_GYRO;
			case "stopGyroscope":
				return Command.STOP_GYRO;
			case "getCompass":
				return Command.GET_COMPASS;
			case "stopCompass":
				return Command.STOP_COMPASS;
			case "getGeoLocation":
				return Command.GET_GEOLOCATION;
			case "stopGeoLocation":
				return Command.STOP_GEOLOCATION;
			case "getLight":
				return Command.GET_LIGHT;
			case "stopLight":
				return Command.STOP_LIGHT;
			case "getPressure":
				return Command.GET_PRESSURE;
			case "stopPressure":
				return Command.STOP_PRESSURE;
			case "getTemperature":
				return Command.GET_TEMPERATURE;
			case "stopTemperature":
				return Command.STOP_TEMPERATURE;
			case "getHumidity":
				return Command.GET_HUMIDITY;
			case "stopHumidity":
				return Command.STOP_HUMIDITY;
			case "getPedometer":
				return Command.GET_STEP_COUNTER;
			case "stopPedometer":
				return Command.STOP_STEP_COUNTER;
			case "getProximity":
				return Command.GET_PROXIMITY;
			case "stopProximity":
				return Command.STOP_PROXIMITY;
			case "adappstore":
				return Command.OPEN_PLAY_STORE;
			case "activateParallax":
				return Command.START_PARALLAX;
			case "deactivateParallax":
				return Command.STOP_PARALLAX;
			case "getBatteryInfo":
				return Command.GET_BATTERY_STATE;
			case "setAdHeight":
 				return Command.SET_AD_HEIGHT;
 			case "broadcast":
 				return Command.BROADCAST;
 			case "setSocialLicense":
 				return Command.SET_SOCIAL_AD_LICENSE;
 			case "getPublisherMaxSize":
 				return Command.GET_PUBLISHER_MAX_SIZE;
			case "getVolumeInfo":
 				return Command.GET_VOLUME_INFO;
			case "startVolumeObserver":
 				return Command.START_VOLUME_OBSERVER;
			case "stopVolumeObserver":
 				return Command.STOP_VOLUME_OBSERVER;
			default:
				return null;
		}
	}

	/**
	 * Does nothing when errorCallback is null or empty, so handlers can pass a missing onError
	 * straight through. Otherwise the error JSON from createCallbackOnError, built from the method
	 * name, message and code, replaces each "%@" in the callback before it is injected. An empty
	 * JSON result sends nothing.
	 */
	private void reportError(String errorCallback, String methodName, String err_msg, int err_code) {

		if(!TextUtils.isEmpty(errorCallback)) {

			String json_msg = bridge.getAdvantage().createCallbackOnError(methodName, err_msg,err_code);
			if (!TextUtils.isEmpty(json_msg) && bridge.getAdvantage() != null)
				bridge.getAdvantage().injectJavaScript(errorCallback.replace("%@", json_msg));
		}
	}
	
	/**
	 * Sends getMaxPublisherSize as JSON to onSuccess. Without onSuccess nothing happens and no
	 * error is reported. Any failure is only logged.
	 */
	private void doGetPublisherMaxSize(HashMap<String, String> args){

		try {

			String success_callback = null;

			if(args != null && args.containsKey("onSuccess"))
				success_callback = args.get("onSuccess");

			if (!TextUtils.isEmpty(success_callback)) {

				String jsonString = bridge.getAdvantage().createCallbackOnSuccess("getPublisherMaxSize", bridge.getAdvantage().getMaxPublisherSize());
				if (!TextUtils.isEmpty(jsonString)) {
					bridge.getAdvantage().injectJavaScript(success_callback.replace("%@", jsonString));
				}
			}
		}
		catch(Exception ex){
			Log.e("getPublisherMaxSize: couldn't fetch max size");
		}
	}

	/**
	 * Acts only on a change. A call that matches the current flag does nothing, so repeated resume
	 * or state callbacks fire one event. The flag is updated last, so with a null tool box it
	 * stays as it was and the next call tries again. The method argument only labels the log line.
	 */
	private void setViewable(boolean visible, String method) {

  		if ((isViewable() != visible)){

  			if (bridge.getAdvantage() == null) {
 				Log.e("setViewable: Tool box cannot be NULL.");
 				return;
 			}

			// Sensor and location listeners are stopped before "invisible" is sent, so no further
			// readings are injected once the ad is hidden.
			if (!visible)
				stopAllSensors();

			String visible_state = visible ? "visible" : "invisible";
			// For visible false this yields ADvantage_fireEvent('invisible'); and for true
			// ADvantage_fireEvent('visible');.
			String fireEvent = String.format("ADvantage_fireEvent('%s');", visible_state);

			if(!TextUtils.isEmpty(fireEvent))
				bridge.getAdvantage().injectJavaScript(fireEvent);

			viewable = visible;
			Log.l("ADvantagePlugin.setViewable()>"+method + "> " + visible_state);
		}
	}

	/**
	 * Same flow as doGetPublisherMaxSize, with getVolumeInfo as the payload. A missing onSuccess
	 * means no reply and no error.
	 */
	private void doGetVolumeInfo(HashMap<String, String> args){

		try {

			String success_callback = null;

			if(args != null && args.containsKey("onSuccess"))
				success_callback = args.get("onSuccess");

			if (!TextUtils.isEmpty(success_callback)) {

				String jsonString = bridge.getAdvantage().createCallbackOnSuccess("getVolumeInfo", bridge.getAdvantage().getVolumeInfo());
				if (!TextUtils.isEmpty(jsonString)) {
					bridge.getAdvantage().injectJavaScript(success_callback.replace("%@", jsonString));
				}
			}
		}
		catch(Exception ex){
			Log.e("getPublisherMaxSize: couldn't fetch max size");
		}
	}

	/**
	 * Calls adClose without reading the command's arguments.
	 */
	private void doClose() {

		bridge.getAdvantage().adClose();
	}

	/**
	 * Expands the ad with the given two-part URL. Width and height set the
	 * expanded size; without either of them the ad is shown modal.
	 * @param args the command arguments.
	 */
	private void doOpen(HashMap<String, String> args) {

		String url = null;
		if(args != null && args.containsKey("url"))
			url = args.get("url");

		// Both dimensions default to 0. A missing or non-numeric value makes parseInt throw, the
		// catch logs it and keeps 0, and the other dimension is still parsed. Given values pass
		// through convertDpi before use.
		int width = 0;
		int height = 0;
		if (args != null) {
			try {
				width = Integer.parseInt(args.get("width"));
				width = bridge.getAdvantage().convertDpi(width);
			}
			catch (Exception ex) {
				Log.w("doOpen(): no width set.");
			}

			try {
				height = Integer.parseInt(args.get("height"));
				height = bridge.getAdvantage().convertDpi(height);
			}
			catch (Exception ex) {
				Log.w("doOpen(): no height set.");
			}
		}

		ExpandProperties expand_properties = new ExpandProperties();
		expand_properties.width = width;
		expand_properties.height = height;
		// Modal only when both values stay 0. For example, width "320" with no height gives width
		// convertDpi(320), height 0 and isModal false.
		expand_properties.isModal = width == 0 && height == 0 ? true : false;
		expand_properties.useCustomClose = false;
		// The current web view size in pixels goes into the same properties object.
		expand_properties.webViewSize = bridge.getAdvantage().getAdWebViewSize(SizeMeasures.PX);

		// These properties are stored before the URL is checked, so they are stored even when the
		// expand is then refused.
		bridge.getAdvantage().setExpandProperties(expand_properties);

		// URLUtil.isValidUrl checks only the URL's form. A URL that passes first hides the ad,
		// which fires "invisible" and stops the listeners, and then expand is called.
		if (url != null && URLUtil.isValidUrl(url)) {

			setViewable(false, "Two-Part expand");
			bridge.getAdvantage().expand(url);
		}
		else
		    Log.e("doOpen(): invalid url.");
	}

	/**
	 * The tool box is checked here as well as in onCommand; the call goes straight to
	 * stopAcceleration.
	 */
	private void doStopAcceleration() {

		if (bridge.getAdvantage() != null)
			bridge.getAdvantage().stopAcceleration();
	}

	/**
	 * Any non-empty "url" is passed to openBrowser; unlike doOpen, no URLUtil check is made.
	 */
	private void doOpenBrowser(HashMap<String, String> args) {

        String url = null;

        if(args != null && args.containsKey("url"))
            url = args.get("url");

		if (!TextUtils.isEmpty(url))
			bridge.getAdvantage().openBrowser(url);

		else
		    Log.e("doOpenBrowser(): invalid url.");
	}

	private void doStopGyroscope() {

		if (bridge.getAdvantage() != null)
			bridge.getAdvantage().stopGyro();
	}

	/**
	 * The "appId" argument is passed to openAppStore as a package name. An empty or missing value
	 * only writes a log line.
	 */
	private void doOpenStore(HashMap<String, String> args) {

		String appPackage = null;

		if(args != null && args.containsKey("appId"))
			appPackage = args.get("appId");


		if (!TextUtils.isEmpty(appPackage))
			bridge.getAdvantage().openAppStore(appPackage);

		else
			Log.e("doOpenStore(): invalid package name.");
	}

	private void doStopCompass() {

		if (bridge.getAdvantage() != null)
			bridge.getAdvantage().stopCompass();
	}

	/**
	 * Each field missing from args is passed as null, and the call goes out even when all five are
	 * null. A false result from addContact is only logged; nothing goes back to the ad.
	 */
	private void doAddContact(HashMap<String, String> args) {

		String firstName = null;
		String lastName = null;
		String company = null;
		String phone = null;
		String email = null;

		if(args != null && args.containsKey("firstname"))
			firstName = args.get("firstname");
		if(args != null && args.containsKey("lastname"))
			lastName = args.get("lastname");
		if(args != null && args.containsKey("company"))
			company = args.get("company");
		if(args != null && args.containsKey("phone"))
			phone = args.get("phone");
		if(args != null && args.containsKey("email"))
			email = args.get("email");


		boolean added = bridge.getAdvantage().addContact(firstName, lastName, company, phone, email);
		if (!(added))
			Log.e("doAddContact(): an (unknown) error occurred.");
	}

	private void doStopGeoLocation() {

		if (bridge.getAdvantage() != null)
			bridge.getAdvantage().stopGeoLocation();
	}

	/**
	 * Reads seven values, with the recurrence read under the key "occurence". Only title, "date"
	 * and "occurence" are required; the end date, reminder, location and timezone may stay empty.
	 * The second constructor argument is always "". The result is only logged.
	 */
	private void doAddCalendar(HashMap<String, String> args) {

		String title = null;
		String startDate = null;
		String occurrence = null;
		String endDate = null;
		String reminder = null;
		String location = null;
		String timezone = null;

		if(args != null && args.containsKey("title"))
			title = args.get("title");
		if(args != null && args.containsKey("date"))
			startDate = args.get("date");
		if(args != null && args.containsKey("occurence"))
			occurrence = args.get("occurence");
		if(args != null && args.containsKey("enddate"))
			endDate = args.get("enddate");
		if(args != null && args.containsKey("reminder"))
			reminder = args.get("reminder");
		if(args != null && args.containsKey("location"))
			location = args.get("location");
		if(args != null && args.containsKey("timezone"))
			timezone = args.get("timezone");

		// A missing value and the JavaScript string "undefined" both become "", so the check below
		// compares only against "". For example, title "undefined" becomes "" and the event is
		// rejected.
		title = (title == null || title.equals("undefined")) ? "" : title;
		startDate = (startDate == null || startDate.equals("undefined")) ? "" : startDate;
		occurrence = (occurrence == null || occurrence.equals("undefined")) ? "" : occurrence;
		endDate = (endDate == null || endDate.equals("undefined")) ? "" : endDate;
		reminder = (reminder == null || reminder.equals("undefined")) ? "" : reminder;
		location = (location == null || location.equals("undefined")) ? "" : location;
		timezone = (timezone == null || timezone.equals("undefined")) ? "" : timezone;

		CalendarEvent event = new CalendarEvent(title, "", startDate, occurrence, endDate, reminder, location, timezone);

		if(!event.title.equals("") && !event.startDate.equals("") && !event.occurrence.equals("")) {

			boolean added = bridge.getAdvantage().addCalendarEvent(event);

			if(added)
				Log.l("doAddCalendar(): opened native Calendar App.");

			else
				Log.l("doAddCalendar(): (unknown) error occurred.");
		}
		else
			Log.e("doAddCalendar(): invalid parameter(s).");
	}

	private void doStopLight() {

		if (bridge.getAdvantage() != null)
			bridge.getAdvantage().stopLightSensor();
	}

	/**
	 * Coordinates take priority. With both "lat" and "lng" present, addMapping receives them as
	 * strings and "address" is ignored. "lat" without "lng" falls through to the address branch,
	 * and with neither, only a log line is written.
	 */
	private void doOpenMaps(HashMap<String, String> args) {

		if ((args!= null && args.get("lat") != null) && (args != null && args.get("lng") != null))
			bridge.getAdvantage().addMapping(args.get("lat"), args.get("lng"));

		else if (args != null && args.get("address") != null)
			bridge.getAdvantage().openMaps(args.get("address"));

		else
		    Log.e("doOpenMaps(): invalid parameter(s).");
	}

	private void doStopPressure() {

		if (bridge.getAdvantage() != null)
			bridge.getAdvantage().stopPressureSensor();
	}

	/**
	 * A phone number is required. Missing text becomes "", so sendSms is never given null text.
	 */
	private void doSendSms(HashMap<String, String> args) {

		String phoneNumber = null;
		String text = null;

		if(args != null && args.containsKey("phone"))
			phoneNumber = args.get("phone");

		if(args != null && args.containsKey("text"))
			text = args.get("text");

		text = text == null ? "" : text;

		if (!TextUtils.isEmpty(phoneNumber))
			bridge.getAdvantage().sendSms(phoneNumber, text);

		else
		Log.e("doSendSms(): invalid parameter(s).");
	}

	private void doStopTemperature() {

		if (bridge.getAdvantage() != null)
			bridge.getAdvantage().stopTemperatureSensor();
	}

	/**
	 * Both dimensions are required. A missing or non-numeric value, or a null args map, throws in
	 * args.get or parseInt; the catch logs it and the method returns before any properties are
	 * set. Values pass through convertDpi, so width "300" becomes convertDpi(300).
	 */
	private void doResize(HashMap<String, String> args) {

		int width = 0;
		try {
			width = Integer.parseInt(args.get("width"));
			width = bridge.getAdvantage().convertDpi(width);
		} catch (Exception ex) {
			Log.w("doResize(): no width set.");
			return;
		}

		int height = 0;
		try {
			height = Integer.parseInt(args.get("height"));
			height = bridge.getAdvantage().convertDpi(height);
		} catch (Exception ex) {
			Log.w("doResize(): no height set.");
			return;
		}

		ResizeProperties resize_properties = new ResizeProperties();
		resize_properties.width = width;
		resize_properties.height = height;
		// The web view size is recorded only when resizing from DEFAULT. From any other state this
		// field is not set here.
		if (bridge.getAdvantage().getState().equals(States.DEFAULT))
			resize_properties.webViewSize = bridge.getAdvantage().getAdWebViewSize(SizeMeasures.PX);

		//The resized ad is not allowed to extend off screen.
		resize_properties.allowOffscreen = false;

		// The offsets are the container's default position in pixels, so the resized view is
		// placed at the container's spot.
		Point defaultPosition = bridge.getAdvantage().getDefaultContainerPoint(SizeMeasures.PX);
		resize_properties.offsetX = defaultPosition.x;
		resize_properties.offsetY = defaultPosition.y;

		//The close button sits in the upper right corner of the resized view.
		resize_properties.customClosePosition = ResizeCustomClosePosition.TOP_RIGHT;


		// The properties are handed over first, and resize() is called right after.
		bridge.getAdvantage().setResizeProperties(resize_properties);
		bridge.getAdvantage().resize();
	}

	/**
	 * Forwards to stopHumiditySensor when a tool box is present.
	 */
	private void doStopHumidity() {

		if (bridge.getAdvantage() != null)
			bridge.getAdvantage().stopHumiditySensor();
	}

	/**
	 * Builds a Version from getVersion and getBuildDate and sends it as JSON. Without onSuccess
	 * the method only logs; no onError is read for this command.
	 */
	private void doGetVersion(HashMap<String, String> args) {

        String success_callback = null;

		if(args != null && args.containsKey("onSuccess"))
			success_callback = args.get("onSuccess");


		if (!TextUtils.isEmpty(success_callback)) {

			Version version = new Version(bridge.getAdvantage().getVersion(), bridge.getAdvantage().getBuildDate());

			String jsonString = bridge.getAdvantage().createCallbackOnSuccess("getVersion", version);
			if (!TextUtils.isEmpty(jsonString) && bridge.getAdvantage() != null)
				bridge.getAdvantage().injectJavaScript(success_callback.replace("%@", jsonString));
		}
		else
			Log.e("doGetVersion(): invalid parameter \"onSuccess\" method.");
	}

	private void doStopStepCounter() {

		if (bridge.getAdvantage() != null)
			bridge.getAdvantage().stopStepCounterSensor();
	}

	/**
	 * Wraps getConnectionType in a Connection and sends it to onSuccess. A missing callback is
	 * only logged.
	 */
	private void doGetConnection(HashMap<String, String> args) {

        String success_callback = null;

		if(args != null && args.containsKey("onSuccess"))
			success_callback = args.get("onSuccess");


		if (!TextUtils.isEmpty(success_callback)) {

			Connection connnection = new Connection(bridge.getAdvantage().getConnectionType());

			String jsonString = bridge.getAdvantage().createCallbackOnSuccess("getConnection", connnection);
			if (!TextUtils.isEmpty(jsonString) && bridge.getAdvantage() != null)
				bridge.getAdvantage().injectJavaScript(success_callback.replace("%@", jsonString));
		}
		else
		    Log.e("doGetConnection(): invalid parameter \"onSuccess\" method.");
	}

	private void doStopProximity() {

		if (bridge.getAdvantage() != null)
			bridge.getAdvantage().stopProximitySensor();
	}

	/**
	 * Wraps getRotation in a Rotation and sends it as JSON. Like the other one-shot getters, it
	 * has no error callback.
	 */
	private void doGetRotation(HashMap<String, String> args) {

        String success_callback = null;

		if(args != null && args.containsKey("onSuccess"))
			success_callback = args.get("onSuccess");

		if (!TextUtils.isEmpty(success_callback)) {

			Rotation rotation = new Rotation(bridge.getAdvantage().getRotation());

			String jsonString = bridge.getAdvantage().createCallbackOnSuccess("getRotation", rotation);
			if (!TextUtils.isEmpty(jsonString) && bridge.getAdvantage() != null)
				bridge.getAdvantage().injectJavaScript(success_callback.replace("%@", jsonString));
		}
		else
			Log.e("doGetRotation(): invalid parameter \"onSuccess\" method.");
	}

	/**
	 * Stops ten sensor and location listeners in a fixed order inside one try, so an exception
	 * from one stop call skips those after it and is only logged. setViewable calls this whenever
	 * the ad turns invisible.
	 */
	private void stopAllSensors() {

		try {
			if (bridge.getAdvantage() != null) {
				bridge.getAdvantage().stopGeoLocation();
				bridge.getAdvantage().stopGyro();
				bridge.getAdvantage().stopAcceleration();
				bridge.getAdvantage().stopCompass();
				bridge.getAdvantage().stopLightSensor();
				bridge.getAdvantage().stopPressureSensor();
				bridge.getAdvantage().stopTemperatureSensor();
				bridge.getAdvantage().stopHumiditySensor();
				bridge.getAdvantage().stopStepCounterSensor();
				bridge.getAdvantage().stopProximitySensor();
			}
		}
		catch(Exception ex) {
			Log.w("Could not stop sensor listener(s)!");
		}
	}

	/**
	 * Reports the web view size in DIP, while doOpen and doResize store it in PX.
	 */
	private void doGetWebViewDimension(HashMap<String, String> args) {

        String success_callback = null;

		if(args != null && args.containsKey("onSuccess"))
			success_callback = args.get("onSuccess");

		if (!TextUtils.isEmpty(success_callback)) {

			Size webviewSize = bridge.getAdvantage().getAdWebViewSize(SizeMeasures.DIP);
			String jsonString = bridge.getAdvantage().createCallbackOnSuccess("getWebviewDimension", webviewSize);
			if (!TextUtils.isEmpty(jsonString) && bridge.getAdvantage() != null)
				bridge.getAdvantage().injectJavaScript(success_callback.replace("%@", jsonString));
		}
		else
			Log.e("doGetWebViewDimension(): invalid parameter \"onSuccess\" method.");
	}

	/**
	 * Forwards to startParallax. No callback is involved, so the ad gets no reply.
	 */
	private void doStartParallax() {

		if (bridge.getAdvantage() != null)
			bridge.getAdvantage().startParallax();
	}

	/**
	 * Returns the max available webviewDimension.
	 */
	private void doGetMaxWebViewDimension(HashMap<String, String> args) {

        String success_callback = null;

        if(args != null && args.containsKey("onSuccess"))
            success_callback = args.get("onSuccess");

        if (!TextUtils.isEmpty(success_callback)) {

			// The maximum screen size is measured in DIP, the same unit as getWebviewDimension.
			Size maxWebviewDimension = bridge.getAdvantage().getMaxScreenSize(SizeMeasures.DIP);
			String jsonString = bridge.getAdvantage().createCallbackOnSuccess("getMaxWebviewDimension", maxWebviewDimension);
			if (!TextUtils.isEmpty(jsonString) && bridge.getAdvantage() != null)
				bridge.getAdvantage().injectJavaScript(success_callback.replace("%@", jsonString));
		}
		else
		    Log.e("doGetMaxWebViewDimension(): invalid parameter \"onSuccess\" method.");
	}

	private void doStopParallax() {

		if (bridge.getAdvantage() != null)
			bridge.getAdvantage().stopParallax();
	}

	/**
	 * Returns the supported native features.
	 */
	private void doGetSupportedFeatures(HashMap<String, String> args) {

        String success_callback = null;

		if(args != null && args.containsKey("onSuccess"))
			success_callback = args.get("onSuccess");

		// The permitted features are read before onSuccess is checked. A null result and a missing
		// onSuccess both lead to the same log line and no reply.
		PermittedAndSupportedFeatures permittedFeatures = bridge.getAdvantage().getPermittedFeatures();
		if (!TextUtils.isEmpty(success_callback) && permittedFeatures != null) {

			NativeFeatures features = permittedFeatures.buildNativeFeatures();

			String jsonString = bridge.getAdvantage().createCallbackOnSuccess("getSupportedFeatures", features);
			if (!TextUtils.isEmpty(jsonString) && bridge.getAdvantage() != null)
				bridge.getAdvantage().injectJavaScript(success_callback.replace("%@", jsonString));
		}
		else
			Log.e("doGetSupportedFeatures(): invalid parameter \"onSuccess\" method.");
	}

	/**
	 * Template for the sensor handlers below. Without onSuccess, code 100 goes to onError if
	 * present and no sensor is started. Otherwise startAcceleration receives a ResultCallback:
	 * each delivered result is cast to Acceleration and sent as JSON to onSuccess, a result that
	 * cannot be cast or sent becomes deliverError with code 134, and deliverError passes on to
	 * onError. An exception while starting reports code 135.
	 */
	private void doGetAcceleration(HashMap<String, String> args) {

		String success_callback = null;
		String error_callback = null;

		if(args != null && args.containsKey("onSuccess"))
			success_callback = args.get("onSuccess");

		if(args != null && args.containsKey("onError"))
			error_callback = args.get("onError");

		if (TextUtils.isEmpty(success_callback)) {

			if (!TextUtils.isEmpty(error_callback))
				reportError(error_callback,"getAcceleration","Sensor's success callback is not defined.",100);
		}
        else {

			// Final copies are needed because success_callback and error_callback are reassigned
			// above, and an anonymous class can only capture final or effectively final locals.
			final String SUCCESS_CALLBACK = success_callback;
			final String ERROR_CALLBACK = error_callback;
        	try {
                bridge.getAdvantage().startAcceleration(new ResultCallback() {
					@Override
			        public void deliver(Object result) {

			        	try {
							Acceleration acceleration = (Acceleration) result;

							// bridge.getAdvantage() is read again at delivery time, not when the
							// sensor was started.
							String jsonString = bridge.getAdvantage().createCallbackOnSuccess("getAcceleration", acceleration);
							if (!TextUtils.isEmpty(jsonString))
								bridge.getAdvantage().injectJavaScript(SUCCESS_CALLBACK.replace("%@", jsonString));
						}
						catch(Exception e) {
							// A ClassCastException from the cast, and any exception while building
							// or injecting the JSON, end up here with code 134.
							deliverError("Result is not an Acceleration object.", 134);
                    	}
			        }
			        
					@Override
			        public void deliverError(String msg, int code) {
			           Log.l("AccelerationResultHandler.onError()");
			           reportError(ERROR_CALLBACK,"getAcceleration",msg,code);
			        };
				});
			}
        	catch(Exception ex) {
        		// reportError ignores an empty callback, so a start failure without onError is
        		// silent apart from the missing readings.
        		reportError(error_callback,"getAcceleration","AccelerationResultHandler: " + ex.getMessage(),135);
        	}
		}
	}

	/**
	 * Returns the flag that setViewable compares each request against.
	 */
	private boolean isViewable() {
		return viewable;
	}

	/**
	 * Same flow as doGetAcceleration, with Gyro results. Code 100 means onSuccess is missing, 144
	 * a result that cannot be cast or sent, and 145 an exception from startGyro.
	 */
	private void doGetGyroscope(HashMap<String, String> args) {

		String success_callback = null;
		String error_callback = null;

		if(args != null && args.containsKey("onSuccess"))
			success_callback = args.get("onSuccess");

		if(args != null && args.containsKey("onError"))
			error_callback = args.get("onError");

		if (TextUtils.isEmpty(success_callback)) {

			if (!TextUtils.isEmpty(error_callback))
				reportError(error_callback,"getGyroscope","Sensor's success callback is not defined.",100);
		}
		else {

			final String SUCCESS_CALLBACK = success_callback;
			final String ERROR_CALLBACK = error_callback;
			try {
				bridge.getAdvantage().startGyro(new ResultCallback() {
					@Override
					public void deliver(Object result) {

						try {
							Gyro gyro = (Gyro) result;

							String jsonString = bridge.getAdvantage().createCallbackOnSuccess("getGyroscope", gyro);
							if (!TextUtils.isEmpty(jsonString))
								bridge.getAdvantage().injectJavaScript(SUCCESS_CALLBACK.replace("%@", jsonString));
						}
						catch(Exception e) {
							deliverError("Result is not a Gyro object.", 144);
						}
					}

					@Override
					public void deliverError(String msg, int code) {
						Log.l("GyroResultHandler.onError()");
						reportError(ERROR_CALLBACK,"getGyroscope",msg,code);
					};
				});
			}
			catch(Exception ex) {
				reportError(error_callback,"getGyroscope","GyroResultHandler: " + ex.getMessage(),145);
			}
		}
	}

	/**
	 * Returns the tool box's result, or false if the call throws. onCommand returns this value
	 * directly, so its caller learns whether observing began.
	 */
	private boolean startVolumeObserver(){

			boolean success = false;
			try{
				success = bridge.getAdvantage().startVolumeObserver();
			}
			catch (Exception ex){
				Log.e("startVolumeObserver: couldn't start observing the volume changes!");
			}
			return success;
	}

	/**
	 * Same flow as doGetAcceleration, with Compass results. Code 100 means onSuccess is missing,
	 * 124 a result that cannot be cast or sent, and 125 an exception from startCompass.
	 */
	private void doGetCompass(HashMap<String, String> args) {

		String success_callback = null;
		String error_callback = null;

		if(args != null && args.containsKey("onSuccess"))
			success_callback = args.get("onSuccess");

		if(args != null && args.containsKey("onError"))
			error_callback = args.get("onError");

		if (TextUtils.isEmpty(success_callback)) {

			if (!TextUtils.isEmpty(error_callback))
				reportError(error_callback,"getCompass","Sensor's success callback is not defined.",100);
		}
		else {

			final String SUCCESS_CALLBACK = success_callback;
			final String ERROR_CALLBACK = error_callback;
			try {
				bridge.getAdvantage().startCompass(new ResultCallback() {
					@Override
					public void deliver(Object result) {

						try {
							Compass compass = (Compass) result;

							String jsonString = bridge.getAdvantage().createCallbackOnSuccess("getCompass", compass);
							if (!TextUtils.isEmpty(jsonString))
								bridge.getAdvantage().injectJavaScript(SUCCESS_CALLBACK.replace("%@", jsonString));
						}
						catch(Exception e) {
							deliverError("Result is not a Compass object.", 124);
						}
					}

					@Override
					public void deliverError(String msg, int code) {
						Log.l("CompassResultHandler.onError()");
						reportError(ERROR_CALLBACK,"getCompass",msg,code);
					};
				});
			}
			catch(Exception ex) {
				reportError(error_callback,"getCompass","CompassResultHandler: " + ex.getMessage(),125);
			}
		}
	}

	/**
	 * Mirrors startVolumeObserver: returns the tool box's result, or false when stopVolumeObserver
	 * throws.
	 */
	private boolean stopVolumeObserver(){

		boolean success = false;
		try{
			success = bridge.getAdvantage().stopVolumeObserver();
		}
		catch (Exception ex){
			Log.e("stopVolumeObserver: couldn't stop the current volume observer!");
		}
		return success;

	}

	/**
	 * Options come from the "options" string through convertToOptionsMap. Each option is parsed in
	 * its own try, so one bad value keeps its default and the others still apply; a null map makes
	 * every block log a warning and keep all defaults. Code 100 means onSuccess is missing, 113 a
	 * result that cannot be cast or sent, and 118 an exception from the conversion or from
	 * startGeoLocation.
	 */
	private void doGetGeoLocation(HashMap<String, String> args) {

		String success_callback = null;
		String error_callback = null;

		if(args != null && args.containsKey("onSuccess"))
			success_callback = args.get("onSuccess");

		if(args != null && args.containsKey("onError"))
			error_callback = args.get("onError");

		String optionsString = null;

		if (args != null && args.containsKey("options"))
			optionsString = args.get("options");

		if (TextUtils.isEmpty(success_callback)) {

			if (!TextUtils.isEmpty(error_callback))
				reportError(error_callback,"getGeoLocation","GPS success callback is not defined.",100);
		}
		else {

			final String SUCCESS_CALLBACK = success_callback;
			final String ERROR_CALLBACK = error_callback;
			try {

				HashMap<String, String> optionsMap = bridge.getAdvantage().convertToOptionsMap(optionsString);

				// Defaults: frequency 0, high accuracy off, timeout 30 * 1000 = 30000 and maximum
				// age 5 * 60 * 60 = 18000.
				int frequency = 0;
				boolean highAccuracy = false;
				int timeout = 30 * 1000;
				int maxAge = 5 * 60 * 60;


				try {
					if (optionsMap.containsKey("frequency")) {

						// Frequency is accepted only from 50 to 5000 inclusive. "20" and "9000"
						// become 0, "1000" stays 1000, and a non-number keeps 0 through the catch.
						frequency = Integer.parseInt(optionsMap.get("frequency"));
						if (frequency < 50 || frequency > 5000)
							frequency = 0;
					}
				} catch (Exception ex) {
					Log.w("doGetGeoLocation(): Could not calculate the frequency!");
				}

				try {
					// Boolean.parseBoolean returns true only for "true", ignoring case, so "1" or
					// "yes" leave high accuracy off.
					if (optionsMap.containsKey("enableHighAccuracy") && Boolean.parseBoolean(optionsMap.get("enableHighAccuracy")))
						highAccuracy = true;
				} catch (Exception ex) {
					Log.w("doGetGeoLocation(): Could not calculate the GPS accuracy!");
				}

				try {
					// Timeout and maximum age are taken as given, with no range check; a
					// non-number keeps the default.
					if (optionsMap.containsKey("timeout"))
						timeout = Integer.parseInt(optionsMap.get("timeout"));
				} catch (Exception ex) {
					Log.w("doGetGeoLocation(): Could not calculate the GPS timeout!");
				}

				try {
					if (optionsMap.containsKey("maximumAge"))
						maxAge = Integer.parseInt(optionsMap.get("maximumAge"));
				} catch (Exception ex) {
					Log.w("doGetGeoLocation(): Could not calculate the GPS maximum age!");
				}

				bridge.getAdvantage().startGeoLocation(frequency, highAccuracy, timeout, maxAge, new ResultCallback() {
					@Override
					public void deliver(Object result) {

						try {
							GeoLocation geoInfo = (GeoLocation) result;

							String jsonString = bridge.getAdvantage().createCallbackOnSuccess("getGeoLocation", geoInfo);
							if (!TextUtils.isEmpty(jsonString))
								bridge.getAdvantage().injectJavaScript(SUCCESS_CALLBACK.replace("%@", jsonString));
						}
						catch (Exception e) {
							deliverError("Result is not a GeoLocation object.", 113);
						}
					}

					@Override
					public void deliverError(String msg, int code) {
						Log.l("GeoLocationResultHandler.onError()");
						reportError(ERROR_CALLBACK,"getGeoLocation",msg,code);
					}
				});
			}
				catch(Exception ex) {
					reportError(error_callback,"getGeoLocation","GeoLocationResultHandler: " + ex.getMessage(),118);
				}
		}
	}

	/**
	 * Same flow as doGetAcceleration, with Light results. Code 100 means onSuccess is missing, 154
	 * a result that cannot be cast or sent, and 155 an exception from startLightSensor.
	 */
	private void doGetLight(HashMap<String, String> args) {

		String success_callback = null;
		String error_callback = null;

		if(args != null && args.containsKey("onSuccess"))
			success_callback = args.get("onSuccess");

		if(args != null && args.containsKey("onError"))
			error_callback = args.get("onError");

		if (TextUtils.isEmpty(success_callback)) {

			if (!TextUtils.isEmpty(error_callback))
				reportError(error_callback,"getLight","Sensor's success callback is not defined.",100);
		}
		else {

			final String SUCCESS_CALLBACK = success_callback;
			final String ERROR_CALLBACK = error_callback;
			try {
                bridge.getAdvantage().startLightSensor(new ResultCallback() {
					@Override
			        public void deliver(Object result) {

			        	try {
							Light light = (Light) result;

							String jsonString = bridge.getAdvantage().createCallbackOnSuccess("getLight", light);
							if (!TextUtils.isEmpty(jsonString))
								bridge.getAdvantage().injectJavaScript(SUCCESS_CALLBACK.replace("%@", jsonString));
						}
						catch(Exception e) {
							deliverError("Result is not a Light object.", 154);
                    	}
					}

					@Override
			        public void deliverError(String msg, int code) {
			           Log.l("LightSensorResultHandler.onError()");
			           reportError(ERROR_CALLBACK,"getLight",msg,code);
			        };
				});
			}
        	catch(Exception ex) {
        	    reportError(error_callback,"getLight","LightSensorResultHandler" + ex.getMessage(),155);
        	}
		}
	}

	/**
	 * Same flow as doGetAcceleration, with Pressure results. Code 100 means onSuccess is missing,
	 * 164 a result that cannot be cast or sent, and 165 an exception from startPressureSensor.
	 */
	private void doGetPressure(HashMap<String, String> args) {

		String success_callback = null;
		String error_callback = null;

		if(args != null && args.containsKey("onSuccess"))
			success_callback = args.get("onSuccess");

		if(args != null && args.containsKey("onError"))
			error_callback = args.get("onError");

		if (TextUtils.isEmpty(success_callback)) {

			if (!TextUtils.isEmpty(error_callback))
				reportError(error_callback,"getPressure","Sensor's success callback is not defined.",100);
		}
		else {

			final String SUCCESS_CALLBACK = success_callback;
			final String ERROR_CALLBACK = error_callback;
			try {
                bridge.getAdvantage().startPressureSensor(new ResultCallback() {
					@Override
			        public void deliver(Object result) {

			        	try {
							Pressure pressure = (Pressure) result;

							String jsonString = bridge.getAdvantage().createCallbackOnSuccess("getPressure", pressure);
							if (!TextUtils.isEmpty(jsonString))
								bridge.getAdvantage().injectJavaScript(SUCCESS_CALLBACK.replace("%@", jsonString));
						}
						catch(Exception e) {
							deliverError("Result is not a Pressure object.", 164);
                    	}
					}

					@Override
			        public void deliverError(String msg, int code) {
			           Log.l("PressureSensorResultHandler.onError()");
			           reportError(ERROR_CALLBACK,"getPressure",msg,code);
			        };
				});
			}

        	catch(Exception ex) {
        	    reportError(error_callback,"getPressure","PressureSensorResultHandler:" + ex.getMessage(),165);
        	}
		}
	}

	/**
	 * Same flow as doGetAcceleration, with Temperature results. Code 100 means onSuccess is
	 * missing, 194 a result that cannot be cast or sent, and 195 an exception from
	 * startTemperatureSensor.
	 */
	private void doGetTemperature(HashMap<String, String> args) {

		String success_callback = null;
		String error_callback = null;

		if(args != null && args.containsKey("onSuccess"))
			success_callback = args.get("onSuccess");

		if(args != null && args.containsKey("onError"))
			error_callback = args.get("onError");

		if (TextUtils.isEmpty(success_callback)) {

			if (!TextUtils.isEmpty(error_callback))
				reportError(error_callback,"getTemperature","Sensor's success callback is not defined.",100);
		}
		else {

			final String SUCCESS_CALLBACK = success_callback;
			final String ERROR_CALLBACK = error_callback;
			try {
                bridge.getAdvantage().startTemperatureSensor(new ResultCallback() {
					@Override
			        public void deliver(Object result) {

			        	try {
							Temperature temperature = (Temperature) result;

							String jsonString = bridge.getAdvantage().createCallbackOnSuccess("getTemperature", temperature);
							if (!TextUtils.isEmpty(jsonString))
								bridge.getAdvantage().injectJavaScript(SUCCESS_CALLBACK.replace("%@", jsonString));
						}
						catch(Exception e) {
							deliverError("Result is not a Temperature object.", 194);
                    	}
					}

					@Override
			        public void deliverError(String msg, int code) {
			           Log.l("TemperatureSensorResultHandler.onError()");
			           reportError(ERROR_CALLBACK,"getTemperature",msg,code);
			        };
				});
			}

        	catch(Exception ex) {
        	    reportError(error_callback,"getTemperature","TemperatureSensorResultHandler:" + ex.getMessage(),195);
        	}
		}
	}

	/**
	 * Same flow as doGetAcceleration, with Humidity results. Code 100 means onSuccess is missing,
	 * 204 a result that cannot be cast or sent, and 205 an exception from startHumiditySensor.
	 */
	private void doGetHumidity(HashMap<String, String> args) {

		String success_callback = null;
		String error_callback = null;

		if(args != null && args.containsKey("onSuccess"))
			success_callback = args.get("onSuccess");

		if(args != null && args.containsKey("onError"))
			error_callback = args.get("onError");

		if (TextUtils.isEmpty(success_callback)) {

			if (!TextUtils.isEmpty(error_callback))
				reportError(error_callback,"getHumidity","Sensor's success callback is not defined.",100);
		}
		else {

			final String SUCCESS_CALLBACK = success_callback;
			final String ERROR_CALLBACK = error_callback;
			try {
                bridge.getAdvantage().startHumiditySensor(new ResultCallback() {
					@Override
			        public void deliver(Object result) {

			        	try {
							Humidity humidity = (Humidity) result;

							String jsonString = bridge.getAdvantage().createCallbackOnSuccess("getHumidity", humidity);
							if (!TextUtils.isEmpty(jsonString))
								bridge.getAdvantage().injectJavaScript(SUCCESS_CALLBACK.replace("%@", jsonString));
						}
						catch(Exception e) {
							deliverError("Result is not a Humidity object.", 204);
                    	}
					}

					@Override
			        public void deliverError(String msg, int code) {
			           Log.l("HumiditySensorResultHandler.onError()");
			           reportError(ERROR_CALLBACK,"getHumidity",msg,code);
			        };
				});
			}

        	catch(Exception ex) {
        	    reportError(error_callback,"getHumidity","HumiditySensorResultHandler:" + ex.getMessage(),205);
        	}
		}
	}

	/**
	 * Same flow as doGetAcceleration, with Pedometer results from the step counter. Code 100 means
	 * onSuccess is missing, 174 a result that cannot be cast or sent, and 175 a start failure,
	 * whose message is the bare exception text.
	 */
	private void doGetPedometer(HashMap<String, String> args) {

		String success_callback = null;
		String error_callback = null;

		if(args != null && args.containsKey("onSuccess"))
			success_callback = args.get("onSuccess");

		if(args != null && args.containsKey("onError"))
			error_callback = args.get("onError");

		if (TextUtils.isEmpty(success_callback)) {

			if (!TextUtils.isEmpty(error_callback))
				reportError(error_callback,"getPedometer","Sensor's success callback is not defined.",100);
		}
		else {

			final String SUCCESS_CALLBACK = success_callback;
			final String ERROR_CALLBACK = error_callback;
			try {
                bridge.getAdvantage().startStepCounterSensor(new ResultCallback() {
					@Override
			        public void deliver(Object result) {

			        	try {
							Pedometer pedometer = (Pedometer) result;

							String jsonString = bridge.getAdvantage().createCallbackOnSuccess("getPedometer", pedometer);
							if (!TextUtils.isEmpty(jsonString))
								bridge.getAdvantage().injectJavaScript(SUCCESS_CALLBACK.replace("%@", jsonString));
						}
						catch(Exception e) {
							deliverError("Result is not a Pedometer object.", 174);
                    	}
					}

					@Override
			        public void deliverError(String msg, int code) {
			           Log.l("StepCounterSensorResultHandler.onError()");
			           reportError(ERROR_CALLBACK,"getPedometer",msg,code);
			        };
				});
			}

        	catch(Exception ex) {
        	   reportError(error_callback,"getPedometer",ex.getMessage(),175);
        	}
		}
	}

	/**
	 * Same flow as doGetAcceleration, with Proximity results. Code 100 means onSuccess is missing,
	 * 184 a result that cannot be cast or sent, and 185 a start failure, reported with the bare
	 * exception text.
	 */
	private void doGetProximity(HashMap<String, String> args) {

		String success_callback = null;
		String error_callback = null;

		if(args != null && args.containsKey("onSuccess"))
			success_callback = args.get("onSuccess");

		if(args != null && args.containsKey("onError"))
			error_callback = args.get("onError");

		if (TextUtils.isEmpty(success_callback)) {

			if (!TextUtils.isEmpty(error_callback))
				reportError(error_callback,"getProximity","Sensor's success callback is not defined.",100);
		}
		else {

			final String SUCCESS_CALLBACK = success_callback;
			final String ERROR_CALLBACK = error_callback;
			try {
                bridge.getAdvantage().startProximitySensor(new ResultCallback() {
					@Override
			        public void deliver(Object result) {

			        	try {
							Proximity proximity = (Proximity) result;

							String jsonString = bridge.getAdvantage().createCallbackOnSuccess("getProximity", proximity);
							if (!TextUtils.isEmpty(jsonString))
								bridge.getAdvantage().injectJavaScript(SUCCESS_CALLBACK.replace("%@", jsonString));
						}
						catch(Exception e) {
							deliverError("Result is not a Proximity object.", 184);
                    	}
					}

					@Override
			        public void deliverError(String msg, int code) {
			           Log.l("ProximitySensorResultHandler.onError()");
			           reportError(ERROR_CALLBACK,"getProximity",msg,code);
			        };
				});
			}

        	catch(Exception ex) {
        	    reportError(error_callback,"getProximity",ex.getMessage(),185);
        	}
        }
	}

	/**
	 * Publishes the current state to the ad and runs the commands that were
	 * queued while the tool box was not available.
	 */
	@Override
	protected void onInit() {

		// With no tool box this only logs, and the queue is kept for a later onInit.
		if(bridge.getAdvantage() == null)
			Log.w("AdvantagePluginFunctions.init(): toolBox is null.");

		else {

	        // A LOADING ad is moved to DEFAULT and announced as DEFAULT, which through onStates
	        // marks it visible and fires "reset2Default". Any other state is announced as it is.
	        if (bridge.getAdvantage().getState().equals(States.LOADING)) {

				bridge.getAdvantage().setState(States.DEFAULT);
                onStates(States.DEFAULT);
			}
			else
                onStates(bridge.getAdvantage().getState());

			//If some commands are queued but not executed by the bridge yet.
	        Iterator<Map.Entry<String, HashMap<String, String>>> it = pendingCommands.iterator();
	        // Commands are replayed in queue order through onCommand; while the tool box stays
	        // present, none is queued again. An entry is removed only after its command returns.
	        // One that throws stays in the list for the next onInit, and the loop moves on to the
	        // next entry.
	        while(it.hasNext()) {

                try {

					Map.Entry<String, HashMap<String, String>> commandPair = it.next();
                    onCommand(commandPair.getKey(),commandPair.getValue());
	                it.remove();
				}
				catch(Exception ex) {
                    Log.w("Could not initialize the ADvantage plugin!");
                }
	        }
		}
    }

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {

		// Logs the numeric orientation of the new configuration.
		Log.l("onOrientationChanged(): new Orientation= " + String.valueOf(newConfig.orientation));

		if(bridge.getAdvantage() == null) {
			Log.e("ADvantagePluginFunction: Tool box cannot be NULL.");
			return;
		}

		// Other states fall to default, and nothing is moved.
		switch (bridge.getAdvantage().getState()){

			// Only a non modal (i.e. 2-part expand) ad is moved back to the container's position.
			case EXPANDED:
				// Both coordinates come from separate calls to getDefaultContainerPoint in pixels.
				if(!bridge.getAdvantage().getExpandProperties().isModal)
					bridge.getAdvantage().updateExpandedViewPosition(bridge.getAdvantage().getDefaultContainerPoint(SizeMeasures.PX).x,
							bridge.getAdvantage().getDefaultContainerPoint(SizeMeasures.PX).y);
				break;

			// A resized ad is moved back to the container's position.
			case RESIZED:
				bridge.getAdvantage().updateExpandedViewPosition(bridge.getAdvantage().getDefaultContainerPoint(SizeMeasures.PX).x,
						bridge.getAdvantage().getDefaultContainerPoint(SizeMeasures.PX).y);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityState(Advantage.ActivityState state) {

		// Pause hides the ad and resume shows it through setViewable, so pausing fires "invisible"
		// and stops the listeners. Nothing here restarts them on resume, and other activity states
		// are ignored.
		switch (state){

			case PAUSE:
				setViewable(false, "onPause()");
				break;
			case RESUME:
				setViewable(true, "onResume()");
				break;
			default:
				break;

		}

	}

	/**
	 * Size reports are ignored.
	 */
	@Override
	protected void onSize(Size size) {}

	@Override
	protected void onAudioInfo(AudioInfo audioInfo) {

		try {

			// The JSON is sent as the second argument of the fired event, for example
			// ADvantage_fireEvent('volumeChangeEvent',{...});, so no "%@" template is involved.
			// Any exception, including one from a null tool box, is only logged.
			String jsonString = bridge.getAdvantage().createCallbackOnSuccess("volumeChangeEvent", audioInfo);
			if (!TextUtils.isEmpty(jsonString)) {
				String fireEvent = String.format("ADvantage_fireEvent('%s',%s);", "volumeChangeEvent", jsonString);
				bridge.getAdvantage().injectJavaScript(fireEvent);
			}
			Log.l("ADvantagePlugin.onVolumeChanged(): " + audioInfo.getVolume());
		}
		catch (Exception ex) {
			Log.e("onVolumeChanged: " + ex.getMessage());
		}
	}

	@Override
	protected void onVisibility(VisibilityResult visibilityResult) {

		// The clamps change the passed object in place, so its owner also sees the clamped value:
		// 120.5 is sent and logged as 100.0, and -3 as 0.0. Unlike setViewable, this event fires
		// on every call, with no check for a change.
		if (bridge.getAdvantage() == null) {
			Log.e("onVisibilityPercentageChanged: Tool box cannot be NULL.");
			return;
		}

		//Make sure to send percentages within the range of 0 - 100
		if (visibilityResult.percentage < 0.0F)
			visibilityResult.percentage = 0.0F;
		if (visibilityResult.percentage > 100.0F)
			visibilityResult.percentage = 100.0F;

		try {

			String jsonString = bridge.getAdvantage().createCallbackOnSuccess("visibilityEvent", visibilityResult);
			if (!TextUtils.isEmpty(jsonString)) {
				String fireEvent = String.format("ADvantage_fireEvent('%s',%s);", "visibilityEvent", jsonString);
				bridge.getAdvantage().injectJavaScript(fireEvent);
			}
			Log.l("ADvantagePlugin.onVisibilityPercentageChanged(): " + visibilityResult.percentage + "%");
		}
		catch (Exception ex) {
			Log.e("onVisibilityPercentageChanged: " + ex.getMessage());
		}
	}

	@Override
	protected void onStates(States state) {

		if (bridge.getAdvantage() == null) {
			Log.e("onStateChanged: Tool box cannot be NULL.");
			return;
		}

		// RESIZED, EXPANDED and DEFAULT mark the ad visible and HIDDEN marks it invisible. Only
		// DEFAULT also fires "reset2Default", and it does so on every call, even when viewable was
		// already true. Other states, such as LOADING, change nothing.
		switch (state) {

			case RESIZED:
				setViewable(true, "setState(resize)");
				break;

			case EXPANDED:
				setViewable(true, "setState(expand)");
				break;

			case DEFAULT:

			    setViewable(true, "setState(default)");

				String fireEvent = String.format("ADvantage_fireEvent('%s');", "reset2Default");
				bridge.getAdvantage().injectJavaScript(fireEvent);
				break;

			case HIDDEN:
				setViewable(false, "setState(hidden)");
				break;

			default:
				break;

		}
	}

	@Override
	protected void onFlag(boolean visibility) {

		// Passes the flag to setViewable, so false also stops the sensor and location listeners.
		setViewable(visibility,"onVisibilityChanged()");
	}

	/**
	 * Runs the given command of the JavaScript API, or queues it while the
	 * tool box is not available yet.
	 */
	@Override
	public boolean onCommand(String command, HashMap<String, String> args) {

		// Stays false. It is returned for unknown commands and when the switch ends without
		// returning.
		boolean executed = false;

		Log.l("AdvantagePluginFunctions.handleCommand():command=" + command);

		Command validCommand = parseCommand(command);

		if (validCommand == null) {

			Log.w("handleCommand(): not a valid command match found for \"" + command + "\"");
			return executed;
		}

		if(bridge.getAdvantage() == null) {
			Log.w("AdvantagePluginFunctions.handleCommand(): toolBox is null.");
			// Commands are queued in arrival order, each one kept, and replayed in that order. True
			// is returned although nothing has run yet.
			pendingCommands.add(new AbstractMap.SimpleEntry<String, HashMap<String, String>>(command, args));
			return true;
		}

		// Each handled command returns true once its handler returns, whatever the handler did,
		// because handlers report failures to the ad or to the log. Only the two volume observer
		// cases return the tool box's result.
		switch (validCommand) {

			// Ad API
			case OPEN:
							 doOpen(args);
							 return true;
			case CLOSE:
							 doClose();
							 return true;
			case OPEN_BROWSER:
							 doOpenBrowser(args);
							 return true;
			case GET_CONNECTION:
							 doGetConnection(args);
							 return true;
			case ADD_CONTACT:
							doAddContact(args);
							 return true;
			case ADD_CALENDAR:
							  doAddCalendar(args);
							  return true;
			case OPEN_MAPS:
							 doOpenMaps(args);
							 return true;
			case OPEN_PLAY_STORE:
							   doOpenStore(args);
							   return true;
			case SEND_SMS:
							 doSendSms(args);
							 return true;
			case RESIZE:
							 doResize(args);
							 return true;
			case USE_CUSTOME_CLOSE:
				// Turns custom close on without reading the command's arguments.
				bridge.getAdvantage().setUseCustomClose(true);
				return true;
			case GET_VERSION:
							  doGetVersion(args);
							  return true;
			case GET_ROTATION:
							   doGetRotation(args);
							   return true;
			case GET_WEBVIEWDIMENSION:
									   doGetWebViewDimension(args);
									   return true;
			case GET_MAXWEBVIEWDIMENSION:
									   doGetMaxWebViewDimension(args);
									   return true;
			case GET_SUPPORTEDFEATURES:
										doGetSupportedFeatures(args);
										return true;
			case STORE_PICTURE:
							    doStorePicture(args);
							    return true;
			case BROADCAST:
							doBroadcast(args);
							return true;
			case SET_AD_HEIGHT:
								doSetAdHeight(args);
								return true;
			case SET_SOCIAL_AD_LICENSE:
										doSetSocialLicense(args);
										return true;
			case GET_PUBLISHER_MAX_SIZE:
										doGetPublisherMaxSize(args);
										return true;
			case GET_VOLUME_INFO:
								doGetVolumeInfo(args);
								return true;

			// Location
			case GET_GEOLOCATION:
							  doGetGeoLocation(args);
							  return true;
			case STOP_GEOLOCATION:
							   doStopGeoLocation();
							   return true;

				// Orientation
			case GET_ACCE:
							doGetAcceleration(args);
							return true;
			case STOP_ACCE:
							doStopAcceleration();
							return true;
			case GET_GYRO:
							doGetGyroscope(args);
							return true;
			case STOP_GYRO:
							doStopGyroscope();
							return true;
			case GET_COMPASS:
							   doGetCompass(args);
							   return true;
			case STOP_COMPASS:
							   doStopCompass();
							   return true;
			case START_PARALLAX:
								 doStartParallax();
								 return true;
			case STOP_PARALLAX:
								doStopParallax();
								return true;

				// Sensor API
			case GET_LIGHT:
							doGetLight(args);
							return true;
			case STOP_LIGHT:
							 doStopLight();
							 return true;
			case GET_PRESSURE:
							 doGetPressure(args);
							 return true;
			case STOP_PRESSURE:
							    doStopPressure();
								return true;
			case GET_TEMPERATURE:
									doGetTemperature(args);
									return true;
			case STOP_TEMPERATURE:
								   doStopTemperature();
								   return true;
			case GET_HUMIDITY:
							   doGetHumidity(args);
							   return true;
			case STOP_HUMIDITY:
								doStopHumidity();
								return true;
			case GET_STEP_COUNTER:
								   doGetPedometer(args);
								   return true;
			case STOP_STEP_COUNTER:
									doStopStepCounter();
									return true;
			case GET_PROXIMITY:
							    doGetProximity(args);
							    return true;
			case STOP_PROXIMITY:
							     doStopProximity();
								 return true;
			case GET_BATTERY_STATE:
									doGetBatteryState(args);
									return true;
			case START_VOLUME_OBSERVER:
										// Returns true only if the observer reports that it
										// started.
										return startVolumeObserver();
			case STOP_VOLUME_OBSERVER:
									    return stopVolumeObserver();
			// Leaves executed false, so the method then returns false.
			default:
				break;
		}

		return executed;
	}

	/**
	 * Returns the device's current location as JSON, or null if it is not known.
	 */
	@Override
	public String getBridgeName() {
		// Any exception, including one from a null tool box, is logged, and null is returned.
		try {
            Location location = bridge.getAdvantage().getCurrentLocation();
			GeoLocation geoInfo = null;

			if (location != null)
				geoInfo = new GeoLocation(location);

			String jsonString = null;
			if (geoInfo != null)
				jsonString = DeviceBridge.toJson(geoInfo).toString();

			return jsonString;
		}
		catch(Exception ex){
			Log.e("Could not 'getLocation' for the given banner!");
		}
		return null;
	}
}
