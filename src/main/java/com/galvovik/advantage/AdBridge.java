/*
 * Gives the rest of the SDK one entry point into the ad container by wrapping a Core reference and
 * forwarding calls to it or to its helper. The calls cover state, sizing, sensors and native
 * actions such as contacts, SMS, calendar, maps and the browser. Most methods first check that
 * Core is present. If it is missing they log a warning and return a neutral default (an empty
 * Size, a fresh model object, a null JSON string, ERROR state), so callers never get an exception
 * for a missing Core. Size and point methods divide raw pixel values by the display density unless
 * PX is requested.
 */
package com.galvovik.advantage;

import android.graphics.Point;
import android.location.Location;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.galvovik.advantage.callback.ResultCallback;
import com.galvovik.advantage.models.AudioInfo;
import com.galvovik.advantage.models.BatteryStatus;
import com.galvovik.advantage.models.CalendarEvent;
import com.galvovik.advantage.models.ExpandProperties;
import com.galvovik.advantage.models.OrientationProperties;
import com.galvovik.advantage.models.ResizeProperties;
import com.galvovik.advantage.models.Size;
import com.galvovik.advantage.util.Enum.SizeMeasures;
import com.galvovik.advantage.util.Enum.States;
import com.galvovik.advantage.util.Log;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;

public class AdBridge {
    /**
     * The methods below read this on every call. When it is null, most of them log a warning and
     * fall back to a default result, so a bridge built with null stays usable but does nothing.
     */
    private Core core;

    AdBridge(Core core) {
        this.core = core;
    }

    /**
     * The type string and the listener go through to Core unchanged, and Core reports the user's
     * button choice back through the listener.
     */
    private void showDialog(String type, String title, String message, AdListener listener) {
        if(this.core != null) {
            this.core.showDialog(type, title, message, listener);
        } else {
            Log.w("showDialog(): Couldn't instantiate the Core object!");
        }
    }

    /**
     * A missing Core shows nothing and logs nothing, and any failure while building or showing the
     * toast is only logged at debug level.
     */
    private void showToast(String message) {
        try {
            if (core != null) {
                Toast toast = Toast.makeText(core.getContext(), message, Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (Exception e) {
            Log.d("Could not show the toast message!");
        }
    }

    /**
     * Returns null when there is no Core, so callers must null-check before reading the
     * advertising id.
     */
    @Nullable
    AdvertisingIdClient.Info getAdvertisingInfo() {
        return core != null ? core.getAdvertisingInfo() : null;
    }

    /**
     * Reads Core's viewSize field directly instead of asking the helper, and falls back to an
     * empty Size.
     */
    Size getMaxPublisherSize() {
        if(this.core != null) {
            return core.viewSize;
        } else {
            Log.w("maxPublisherSize(): Couldn't instantiate the Core object!");
            return new Size();
        }
    }

    /**
     * Without a Core the literal "unknown" is returned in place of a real package name.
     */
    String getPackageName() {
        return this.core != null ?  this.core.getContext().getPackageName() : "unknown";
    }

    BatteryStatus getBatteryStatus() {
        if(this.core != null) {
            return this.core.getHelper().getBatteryStatus();
        } else {
            Log.w("getBatteryStatus(): Couldn't instantiate the Core object!");
            return new BatteryStatus();
        }
    }

    AudioInfo getVolumeInfo() {
        if (this.core != null) {
            return DeviceBridge.getAudioInfo(this.core.getContext());
        } else {
            Log.w("getVolumeInfo(): Couldn't instantiate the Core object!");
            return new AudioInfo();
        }
    }

    /**
     * Returns true only when Core exists and enabling the observer did not throw. Exceptions are
     * logged, not propagated.
     */
    boolean startVolumeObserver() {
        boolean result = false;
        try {
            if(core != null)  {
                core.setVolumeObserverEnabled(true);
                result = true;
            }
        } catch (Exception e) {
            Log.e("startVolumeObserver: couldn't start observing the volume changes!");
        }
        return result;
    }

    /**
     * Mirrors startVolumeObserver: true only if Core exists and disabling did not throw.
     */
    boolean stopVolumeObserver() {
        boolean result = false;
        try {
            if(core != null)  {
                core.setVolumeObserverEnabled(false);
                result = true;
            }
        } catch (Exception e) {
            Log.e("stopVolumeObserver: couldn't stop the current volume observer!");
        }
        return result;
    }

    /**
     * Unlike getScreenSize, this passes Core's activity so the helper can adjust the screen size
     * for that activity.
     */
    Size getMaxScreenSize(SizeMeasures measure) {
        Size screenSize = new Size();
        if(this.core != null) {
            screenSize = this.core.getHelper().getAdjustedScreenSize(measure, this.core.getActivity());
        } else {
            Log.w("getMaxScreenSize(): Couldn't instantiate the Core object!");
        }
        return screenSize;
    }

    Location getCurrentLocation() {
        if (core != null) {
            return core.getHelper().getLastKnownLocation();
        } else {
            Log.w("getCurrentLocation(): Couldn't instantiate the Core object!");
            return new Location("");
        }
    }

    /**
     * Returns the JSON text the helper builds for the named callback, or null without a Core, so
     * anything that injects it as script must handle null.
     */
    String createCallbackOnSuccess(String callback, Object object) {
        if(this.core != null) {
            return this.core.getHelper().toSuccessJson(callback, object);
        } else {
            Log.w("createCallbackOnSuccess(): Couldn't instantiate the Core object!");
            return null;
        }
    }

    /**
     * The helper takes the error code before the message, which is the reverse of this method's
     * parameter order.
     */
    String createCallbackOnError(String callback, String message, int errorCode) {
        if(this.core != null) {
            return this.core.getHelper().toErrorJson(callback, errorCode, message);
        } else {
            Log.w("createCallbackOnError(): Couldn't instantiate the Core object!");
            return null;
        }
    }

    /**
     * Passes null to Core.close.
     */
    void adClose() {
        if(this.core != null) {
            this.core.close(null);
        } else {
            Log.w("adclose(): Couldn't instantiate the Core object!");
        }
    }

    void setRequestedOrientation(int orientation) {
        if(this.core != null) {
            this.core.setRequestedOrientation(orientation);
        } else {
            Log.w("SetRequestedOrientation(): Couldn't instantiate the Core object!");
        }
    }

    /**
     * Without a Core the caller gets -2 instead of an exception.
     */
    int getRequestedOrientation() {
        if(this.core != null) {
            return this.core.getRequestedOrientation();
        } else {
            Log.w("getCurrentRequestedOrientation(): Couldn't instantiate the Core object!");
            return -2;
        }
    }

    void updateExpandedViewPosition(int x, int y) {
        if(this.core != null) {
            this.core.updateExpandedViewPosition(x, y);
        } else {
            Log.w("updateExpandedViewPosition(): Couldn't instantiate the Core object!");
        }
    }

    /**
     * All four location parameters and the callback go to the helper unchanged. Their meaning is
     * defined there, not here.
     */
    void startGeoLocation(int interval, boolean changeInterval, int distance, int minDistance, ResultCallback callback) {
        if(this.core != null) {
            this.core.getHelper().startGeoLocation(interval, changeInterval, distance, minDistance, callback);
        } else {
            Log.w("startGeoLocation(): Couldn't instantiate the Core object!");
        }
    }

    void stopGeoLocation() {
        if(this.core != null) {
            this.core.getHelper().stopGeoLocation();
        } else {
            Log.w("stopGeoLocation(): Couldn't instantiate the Core object!");
        }
    }

    void startCompass(ResultCallback callback) {
        if(this.core != null) {
            this.core.getHelper().startCompass(callback);
        } else {
            Log.w("startCompass(): Couldn't instantiate the Core object!");
        }
    }

    void stopCompass() {
        if(this.core != null) {
            this.core.getHelper().stopCompass();
        } else {
            Log.w("stopCompass(): Couldn't instantiate the Core object!");
        }
    }

    void setExpandProperties(ExpandProperties properties) {
        if(this.core != null) {
            this.core.setExpandProperties(properties);
        } else {
            Log.w("setExpandProperties(): Couldn't instantiate the Core object!");
        }
    }

    /**
     * Falls back to a new, default ExpandProperties rather than null.
     */
    ExpandProperties getExpandProperties() {
        if(this.core != null) {
            return this.core.getExpandProperties();
        } else {
            Log.w("getExpandProperties(): Couldn't instantiate the Core object!");
            return new ExpandProperties();
        }
    }

    void setOrientationProperties(OrientationProperties properties) {
        if(this.core != null) {
            this.core.setOrientationProperties(properties);
        } else {
            Log.w("setOrientationProperties(): Couldn't instantiate the Core object!");
        }
    }

    void setResizeProperties(ResizeProperties properties) {
        if(this.core != null) {
            this.core.setResizeProperties(properties);
        } else {
            Log.w("setResizeProperties(): Couldn't instantiate the Core object!");
        }
    }

    /**
     * Falls back to a new, default ResizeProperties rather than null.
     */
    ResizeProperties getResizeProperties() {
        if(this.core != null) {
            return this.core.getResizeProperties();
        } else {
            Log.w("getResizeProperties(): Couldn't instantiate the Core object!");
            return new ResizeProperties();
        }
    }

    public void setState(States state) {
        if(this.core != null) {
            this.core.setState(state);
        } else {
            Log.w("setState(): Couldn't instantiate the Core object!");
        }
    }

    /**
     * A missing Core reads as States.ERROR, so state checks treat it like a failed ad.
     */
    public States getState() {
        if(this.core != null) {
            return this.core.getState();
        } else {
            Log.w("getState(): Couldn't instantiate the Core object!");
            return States.ERROR;
        }
    }

    void injectJavaScript(String uri) {
        if(this.core != null) {
            this.core.injectScript(uri);
        } else {
            Log.w("injectJavaScript(): Couldn't instantiate the Core object!");
        }
    }

    /**
     * Forwards both the uri and the script command to the helper's openGoogleMapsAt.
     */
    void addMapping(String uri, String jsCommand) {
        if(this.core != null) {
            this.core.getHelper().openGoogleMapsAt(uri, jsCommand);
        } else {
            Log.w("admaps(): Couldn't instantiate the Core object!");
        }
    }

    Size getScreenSize(SizeMeasures measure) {
        Size size = new Size();
        if(this.core != null) {
            size = this.core.getHelper().getScreenSize(measure);
        } else {
            Log.w("getScreenSize(): Couldn't instantiate the Core object!");
        }
        return size;
    }

    /**
     * The fallback is the name of the UNKNOWN ConnectionType constant, which matches the string
     * form the helper's result is returned in.
     */
    String getConnectionType() {
        if(this.core != null) {
            return this.core.getHelper().getConnectionType();
        } else {
            Log.w("getConnectionType(): Couldn't instantiate the Core object!");
            return com.galvovik.advantage.util.Enum.ConnectionType.UNKNOWN.name();
        }
    }

    /**
     * Divides Core's pixel width and height by the density and truncates to int. For example, 1080
     * px at density 2.75 in a non-PX measure gives 392.
     */
    Size getContainerSize(SizeMeasures measure) {
        if(this.core != null) {
            float density = measure.equals(SizeMeasures.PX) ? 1f : this.getDensity();
            return new Size((int)((float)this.core.getWidth() / density), (int)((float)this.core.getHeight() / density));
        } else {
            Log.w("getContainerSize(): Couldn't instantiate the Core object!");
            return new Size();
        }
    }

    /**
     * Reads the active web view's position in its window in pixels, then scales it. For example,
     * location [300, 150] at density 2.0 returns (150, 75), while PX returns (300, 150).
     */
    Point getCurrentAdViewPoint(SizeMeasures measure) {
        if(this.core != null) {
            int[] location = new int[2];
            float density = measure.equals(SizeMeasures.PX) ? 1f : this.getDensity();
            this.core.getActiveWebView().getLocationInWindow(location);
            return new Point((int)((float)location[0] / density), (int)((float) location[1] / density));
        } else {
            Log.w("getCurrentAdViewPoint(): Couldn't instantiate the Core object!");
            return new Point();
        }
    }

    /**
     * Same scaling as getCurrentAdViewPoint, but measures Core's own view, so comparing the two
     * gives the web view's offset within the container.
     */
    Point getDefaultContainerPoint(SizeMeasures measure) {
        if(this.core != null) {
            int[] location = new int[2];
            float density = measure.equals(SizeMeasures.PX) ? 1f : this.getDensity();
            this.core.getLocationInWindow(location);
            return new Point((int)((float)location[0] / density), (int)((float) location[1] / density));
        } else {
            Log.w("getDefaultContainerPoint(): Couldn't instantiate the Core object!");
            return new Point();
        }
    }

    /**
     * The measuring and unit conversion happen inside Core.measureSize.
     */
    Size getAdWebViewSize(SizeMeasures measure) {
        if(this.core != null) {
            return this.core.measureSize(measure);
        } else {
            Log.w("getAdWebViewSize(): Couldn't instantiate the Core object!");
            return new Size();
        }
    }

    void setUseCustomClose(boolean useCustomClose) {
        if(this.core != null) {
            this.core.setUseCustomClose(useCustomClose);
        } else {
            Log.w("useCustomClose(): Couldn't instantiate the Core object!");
        }
    }

    /**
     * Without a Core an empty string is returned.
     */
    String getBuildDate() {
        if(this.core != null) {
            return this.core.getHelper().getVersionDate();
        } else {
            Log.w("getBuildDate(): Couldn't instantiate the Core object!");
            return "";
        }

    }

    /**
     * Any exception from the helper is swallowed without logging and reported as false.
     */
    boolean addCalendarEvent(CalendarEvent event) {
        boolean result = false;
        if(this.core != null) {
            try {
                result = this.core.getHelper().addCalendarEvent(event);
            } catch (Exception ignored) { }
        } else {
            Log.w("adaddcalendar(): Couldn't instantiate the Core object!");
        }
        return result;
    }

    /**
     * A SecurityException, such as one caused by a missing contacts permission, is logged
     * separately from other failures. In both cases the result stays false.
     */
    boolean addContact(String name, String phone, String email, String jobTitle, String note) {
        boolean result = false;
        if(this.core != null) {
            try {
                result = this.core.getHelper().addContact(name, phone, email, jobTitle, note);
            } catch (SecurityException e) {
                Log.e("addContact(): adding contact not permitted. SecurityException=" + e.getMessage());
            } catch (Exception e) {
                Log.e("addContact(): could not add contact. Exception=" + e.getMessage());
            }
        } else {
            Log.w("adaddcontact(): Couldn't instantiate the Core object!");
        }
        // The confirmation toast appears only after the helper reported success.
        if(result) {
            showToast("Contact added...");
        }
        return result;
    }

    /**
     * A true result means only that the helper call returned without throwing.
     */
    boolean sendSms(String phone, String body) {
        boolean result = false;
        if(this.core != null) {
            try {
                this.core.getHelper().sendSms(phone, body);
                result = true;
            } catch (Exception ignored) { }
        } else {
            Log.w("adsms(): Couldn't instantiate the Core object!");
        }
        return result;
    }

    /**
     * getVisibility reports only this view's own flag, so INVISIBLE and GONE both give false, and
     * whether ancestors are visible is not considered.
     */
    boolean isViewable() {
        boolean result = false;
        if(this.core != null) {
            if(this.core.getVisibility() == View.VISIBLE) {
                result = true;
            }
        } else {
            Log.w("isViewable(): Couldn't instantiate the Core object!");
        }
        return result;
    }

    void dispose() {
        if(this.core != null) {
            this.core.dispose();
        } else {
            Log.w("Dispose(): Couldn't instantiate the Core object!");
        }
    }

    /**
     * With a Core the version string comes from DeviceBridge.formatVersionString called with null;
     * without one the literal "2.x" is returned.
     */
    public String getVersion() {
        return this.core != null ? DeviceBridge.formatVersionString(null) : "2.x";
    }

    /**
     * NONE is the fallback ad type when no Core is present.
     */
    com.galvovik.advantage.util.Enum.AdTypes getAdType() {
        if(this.core != null) {
            return this.core.getAdType();
        } else {
            Log.w("getAdType(): Couldn't instantiate the Core object!");
            return com.galvovik.advantage.util.Enum.AdTypes.NONE;
        }
    }

    /**
     * The height arrives as text and is parsed here. For example, "320" sets 320, while "abc"
     * throws NumberFormatException, which is caught and logged. Null or empty input is ignored.
     */
    void setAdHeight(String height) {
        try {
            if(!TextUtils.isEmpty(height) && core != null) {
                this.core.setHeight(Integer.parseInt(height));
            }
        } catch (Exception e) {
            Log.e("setAdHeight(): " + e.getMessage());
        }
    }

    /**
     * The dimension string is broadcast as is, without parsing, and only when it is non-empty and
     * Core exists.
     */
    void setAdDimension(String dim) {
        try {
            if(!TextUtils.isEmpty(dim) && core != null) {
                this.core.broadcastMessage(dim);
            }
        } catch (Exception e) {
            Log.e("setAdHeight(): " + e.getMessage());
        }
    }

    /**
     * The JSON text is passed unparsed to Core.handleSocialTarget, and any exception is logged.
     */
    void setSocialLink(String socialJson) {
        try {
            if(!TextUtils.isEmpty(socialJson) && core != null) {
                this.core.handleSocialTarget(socialJson);
		    }
        } catch (Exception e) {
            Log.e("setSocialLink(): " + e.getMessage());
        }
    }
    
    void openAppStore(String id) {
        if(this.core != null) {
            this.core.getHelper().openPlayStore(id);
        } else {
            Log.w("adappstore(): Couldn't instantiate the Core object!");
        }
    }

    void openMaps(String query) {
        if(this.core != null) {
            this.core.getHelper().openGoogleMapsForAddress(query);
        } else {
            Log.w("admaps(): Couldn't instantiate the Core object!");
        }
    }

    void openBrowser(String uri) {
        if(this.core != null) {
            this.core.openNativeBrowser(uri);
        } else {
            Log.w("adopenbrowser(): Couldn't instantiate the Core object!");
        }
    }

    public void expand(String uri) {
        if(this.core != null) {
            this.core.expand(uri);
        } else {
            Log.w("expand(): Couldn't instantiate the Core object!");
        }
    }

    void playVideo(String uri) {
        if(this.core != null) {
            this.core.playVideo(uri);
        } else {
            Log.w("playVideo(): Couldn't instantiate the Core object!");
        }
    }

    public void resize() {
        if(this.core != null) {
            this.core.resize();
        } else {
            Log.w("resize(): Couldn't instantiate the Core object!");
        }
    }

    /**
     * The picture is stored only after the user confirms in a two-button dialog. An empty or null
     * uri logs an error and shows no dialog.
     */
    void storePicture(final String uri) {
        if(this.core != null) {
            if(!TextUtils.isEmpty(uri)) {
                showDialog("posneg", "Store Picture", "Do you want to store this picture to local photo gallery? \r\n\r\nURI: " + uri, new AdListener() {
                    @Override
                    public void onAdClosed() {
                        //positive
                        Log.l("storePicture(): onPositive()");
                        // This reads the core field when the user answers, not when the dialog was
                        // opened.
                        boolean result = core.getHelper().storePicture(uri);
						if(result) {
                            Log.i("storePicture(): picture stored. uri=" + uri);
                        } else {
                            Log.e("storePicture(): could not store picture. uri=" + uri);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        //negative
                        Log.l("storePicture(): onNegative()");
                        Log.i("storePicture(): picture not stored due to user action. uri=" + uri);
                    }

                    @Override
                    public void onAdFailed() {
                        //neutral
                        Log.l("storePicture(): onNeutral()");
                    }
                });
            } else {
                Log.e("storePicture(): invalid picture uri.");
            }
        } else {
            Log.w("Couldn't instantiate the Core object!");
        }
    }

    /**
     * The sensor methods from here down follow one pattern: start passes the callback to the
     * helper's matching start method, and stop calls the helper's matching stop method with no
     * arguments.
     */
    void startAcceleration(ResultCallback callback) {
        if(this.core != null) {
            this.core.getHelper().startAcceleration(callback);
        } else {
            Log.w("startAcceleration(): Couldn't instantiate the Core object!");
        }
    }

    void stopAcceleration() {
        if(this.core != null) {
            this.core.getHelper().stopAcceleration();
        } else {
            Log.w("stopAcceleration(): Couldn't instantiate the Core object!");
        }
    }

    void startGyro(ResultCallback callback) {
        if(this.core != null) {
            this.core.getHelper().startGyro(callback);
        } else {
            Log.w("startGyro(): Couldn't instantiate the Core object!");
        }
    }

    void stopGyro() {
        if(this.core != null) {
            this.core.getHelper().stopGyro();
        } else {
            Log.w("stopGyro(): Couldn't instantiate the Core object!");
        }
    }

    void startLightSensor(ResultCallback callback) {
        if(this.core != null) {
            this.core.getHelper().startLightSensor(callback);
        } else {
            Log.w("startLightSensor(): Couldn't instantiate the Core object!");
        }
    }

    void stopLightSensor() {
        if(this.core != null) {
            this.core.getHelper().stopLightSensor();
        } else {
            Log.w("stopLightSensor(): Couldn't instantiate the Core object!");
        }
    }

    void startPressureSensor(ResultCallback callback) {
        if(this.core != null) {
            this.core.getHelper().startPressureSensor(callback);
        } else {
            Log.w("startPressureSensor(): Couldn't instantiate the Core object!");
        }
    }

    void stopPressureSensor() {
        if(this.core != null) {
            this.core.getHelper().stopPressureSensor();
        } else {
            Log.w("stopPressureSensor(): Couldn't instantiate the Core object!");
        }
    }

    void startTemperatureSensor(ResultCallback callback) {
        if(this.core != null) {
            this.core.getHelper().startTemperatureSensor(callback);
        } else {
            Log.w("startTemperatureSensor(): Couldn't instantiate the Core object!");
        }
    }

    void stopTemperatureSensor() {
        if(this.core != null) {
            this.core.getHelper().stopTemperatureSensor();
        } else {
            Log.w("stopTemperatureSensor(): Couldn't instantiate the Core object!");
        }
    }

    void startHumiditySensor(ResultCallback callback) {
        if(this.core != null) {
            this.core.getHelper().startHumiditySensor(callback);
        } else {
            Log.w("startHumiditySensor(): Couldn't instantiate the Core object!");
        }
    }

    void stopHumiditySensor() {
        if(this.core != null) {
            this.core.getHelper().stopHumiditySensor();
        } else {
            Log.w("stopHumiditySensor(): Couldn't instantiate the Core object!");
        }
    }

    void startProximitySensor(ResultCallback callback) {
        if(this.core != null) {
            this.core.getHelper().startProximitySensor(callback);
        } else {
            Log.w("startProximitySensor(): Couldn't instantiate the Core object!");
        }
    }

    void stopProximitySensor() {
        if(this.core != null) {
            this.core.getHelper().stopProximitySensor();
        } else {
            Log.w("stopProximitySensor(): Couldn't instantiate the Core object!");
        }
    }

    void startStepCounterSensor(ResultCallback callback) {
        if(this.core != null) {
            this.core.getHelper().startStepCounterSensor(callback);
        } else {
            Log.w("startStepCounterSensor(): Couldn't instantiate the Core object!");
        }
    }

    void stopStepCounterSensor() {
        if(this.core != null) {
            this.core.getHelper().stopStepCounterSensor();
        } else {
            Log.w("stopStepCounterSensor(): Couldn't instantiate the Core object!");
        }
    }

    /**
     * Parallax is handled by Core itself rather than by its helper.
     */
    void startParallax() {
        if(this.core != null) {
            this.core.startParallax();
        } else {
            Log.w("startParallax(): Couldn't instantiate the Core object!");
        }
    }

    void stopParallax() {
        if(this.core != null) {
            this.core.stopParallax();
        } else {
            Log.w("stopParallax(): Couldn't instantiate the Core object!");
        }
    }

    /**
     * Without a Core the rotation is reported as 0.
     */
    int getRotation() {
        if(this.core != null) {
            return this.core.getHelper().getRotation();
        } else {
            Log.w("getRotation(): Couldn't instantiate the Core object!");
            return 0;
        }
    }

    /**
     * There is no Core null check here. A missing Core causes a NullPointerException, which is
     * caught, and the input is returned unchanged. Otherwise dp is scaled by the display density
     * and truncated, so 10 dp at density 2.625 gives 26 px.
     */
    int convertDpi(int dpi) {
        int value = dpi;
        try {
            value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi, this.core.getContext().getResources().getDisplayMetrics());
        } catch (Exception e) {
            Log.e("Could not convert the given DPI value!");
        }
        return value;
    }

    /**
     * For COMPLEX_UNIT_PX, applyDimension returns the value itself, so the result equals the input
     * whether or not the call succeeds.
     */
    int convertPixels(int pixel) {
        int value = pixel;
        try {
            value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, pixel, this.core.getContext().getResources().getDisplayMetrics());
        } catch (Exception e) {
            Log.e("Could not convert the given pixel value!");
        }
        return value;
    }

    /**
     * The fallback of 1.0 leaves the divisions in the size and point methods unscaled.
     */
    float getDensity() {
        if(this.core != null) {
            return this.core.getHelper().getDensity();
        } else {
            Log.w("getDensity(): Couldn't instantiate the Core object!");
            return 1.0f;
        }
    }

    /**
     * Unlike most fallbacks in this class, this one returns null, so callers must check before
     * reading features.
     */
    PermittedAndSupportedFeatures getPermittedFeatures() {
        if(this.core != null) {
            return this.core.getHelper().getPermissions();
        } else {
            Log.w("getPermittedAndSupportedFeatures(): Couldn't instantiate the Core object!");
            return null;
        }
    }

    /**
     * The JSON is parsed by the helper. Without a Core an empty map is returned.
     */
    HashMap<String, String> convertToOptionsMap(String json) {
        if(this.core != null) {
            return this.core.getHelper().parseJsonToMap(json);
        } else {
            Log.w("convertToOptionsList(): Couldn't instantiate the Core object!");
            return new HashMap<>();
        }
    }

    HashMap<String, String> getPropertiesMap(String propertiesString) {
        if(core != null) {
            return core.getHelper().parseProperties(propertiesString);
        } else {
            Log.w("getHashMapFromPropertiesString(): Couldn't instantiate the Core object!");
            return new HashMap<>();
        }
    }

    /**
     * Mutates and returns the same object, clamping it to the screen size in pixels. For example,
     * on a 1080-wide screen, width 1200 with offsetX 100 becomes width 1080, then offsetX drops by
     * 100 to 0.
     */
    ResizeProperties clampResizeProperties(ResizeProperties properties) {
        Size maxSize = this.getScreenSize(SizeMeasures.PX);
        //screen size dimension checker
        if(properties.width > maxSize.width) {
            properties.width = maxSize.width;
        }

        if(properties.height > maxSize.height) {
            properties.height = maxSize.height;
        }

        // This runs after the size clamp, so it shifts the box left by exactly the overflow. For
        // example, width 500 at offsetX 700 overflows 1080 by 120, so offsetX becomes 580.
        if(properties.offsetX + properties.width > maxSize.width) {
            properties.offsetX -= (properties.offsetX + properties.width) - maxSize.width;
        }

        if(properties.offsetY + properties.height > maxSize.height) {
            properties.offsetY -= (properties.offsetY + properties.height) - maxSize.height;
        }

        return properties;
    }
}
