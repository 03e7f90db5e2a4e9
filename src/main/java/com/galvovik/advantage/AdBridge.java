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
    private Core core;

    AdBridge(Core core) {
        this.core = core;
    }

    private void showDialog2(String type, String title, String message, AdListener listener) {
        if(this.core != null) {
            this.core.showDialog(type, title, message, listener);
        } else {
            Log.warning("showDialog(): Couldn't instantiate the Core object!");
        }
    }

    private void showToast(String message) {
        try {
            if (core != null) {
                Toast toast = Toast.makeText(core.getContext(), message, Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (Exception e) {
            Log.debug("Could not show the toast message!");
        }
    }

    @Nullable
    AdvertisingIdClient.Info getAdvertisingInfo() {
        return core != null ? core.getAdvertisingInfo() : null;
    }

    Size getMaxPublisherSize() {
        if(this.core != null) {
            return core.viewSize;
        } else {
            Log.warning("maxPublisherSize(): Couldn't instantiate the Core object!");
            return new Size();
        }
    }

    String getPackageName2() {
        return this.core != null ?  this.core.getContext().getPackageName() : "unknown";
    }

    BatteryStatus getBatteryStatus3() {
        if(this.core != null) {
            return this.core.getHelper().getBatteryStatus();
        } else {
            Log.warning("getBatteryStatus(): Couldn't instantiate the Core object!");
            return new BatteryStatus();
        }
    }

    AudioInfo getVolumeInfo2() {
        if (this.core != null) {
            return DeviceBridge.getAudioInfo(this.core.getContext());
        } else {
            Log.warning("getVolumeInfo(): Couldn't instantiate the Core object!");
            return new AudioInfo();
        }
    }

    boolean startVolumeObserver() {
        boolean result = false;
        try {
            if(core != null)  {
                core.setVolumeObserverEnabled(true);
                result = true;
            }
        } catch (Exception e) {
            Log.error("startVolumeObserver: couldn't start observing the volume changes!");
        }
        return result;
    }

    boolean stopVolumeObserver() {
        boolean result = false;
        try {
            if(core != null)  {
                core.setVolumeObserverEnabled(false);
                result = true;
            }
        } catch (Exception e) {
            Log.error("stopVolumeObserver: couldn't stop the current volume observer!");
        }
        return result;
    }

    Size getMaxScreenSize2(SizeMeasures measure) {
        Size screenSize = new Size();
        if(this.core != null) {
            screenSize = this.core.getHelper().getMaxScreenSize(measure, this.core.getActivity());
        } else {
            Log.warning("getMaxScreenSize(): Couldn't instantiate the Core object!");
        }
        return screenSize;
    }

    Location getCurrentLocation2() {
        if (core != null) {
            return core.getHelper().getCurrentLocation();
        } else {
            Log.warning("getCurrentLocation(): Couldn't instantiate the Core object!");
            return new Location("");
        }
    }

    String createCallbackOnSuccess2(String callback, Object object) {
        if(this.core != null) {
            return this.core.getHelper().createCallbackOnSuccess(callback, object);
        } else {
            Log.warning("createCallbackOnSuccess(): Couldn't instantiate the Core object!");
            return null;
        }
    }

    String createCallbackOnError2(String callback, String message, int errorCode) {
        if(this.core != null) {
            return this.core.getHelper().createCallbackOnError(callback, errorCode, message);
        } else {
            Log.warning("createCallbackOnError(): Couldn't instantiate the Core object!");
            return null;
        }
    }

    void adClose() {
        if(this.core != null) {
            this.core.close(null);
        } else {
            Log.warning("adclose(): Couldn't instantiate the Core object!");
        }
    }

    void setRequestedOrientation(int orientation) {
        if(this.core != null) {
            this.core.setRequestedOrientation(orientation);
        } else {
            Log.warning("SetRequestedOrientation(): Couldn't instantiate the Core object!");
        }
    }

    int getRequestedOrientation() {
        if(this.core != null) {
            return this.core.getRequestedOrientation();
        } else {
            Log.warning("getCurrentRequestedOrientation(): Couldn't instantiate the Core object!");
            return -2;
        }
    }

    void updateExpandedViewPosition3(int x, int y) {
        if(this.core != null) {
            this.core.updateExpandedViewPosition2(x, y);
        } else {
            Log.warning("updateExpandedViewPosition(): Couldn't instantiate the Core object!");
        }
    }

    void startGeoLocation3(int interval, boolean changeInterval, int distance, int minDistance, ResultCallback callback) {
        if(this.core != null) {
            this.core.getHelper().startGeoLocation(interval, changeInterval, distance, minDistance, callback);
        } else {
            Log.warning("startGeoLocation(): Couldn't instantiate the Core object!");
        }
    }

    void stopGeoLocation2() {
        if(this.core != null) {
            this.core.getHelper().stopGeoLocation();
        } else {
            Log.warning("stopGeoLocation(): Couldn't instantiate the Core object!");
        }
    }

    void startCompass3(ResultCallback callback) {
        if(this.core != null) {
            this.core.getHelper().startCompass(callback);
        } else {
            Log.warning("startCompass(): Couldn't instantiate the Core object!");
        }
    }

    void stopCompass2() {
        if(this.core != null) {
            this.core.getHelper().stopCompass();
        } else {
            Log.warning("stopCompass(): Couldn't instantiate the Core object!");
        }
    }

    void setExpandProperties2(ExpandProperties properties) {
        if(this.core != null) {
            this.core.setExpandProperties(properties);
        } else {
            Log.warning("setExpandProperties(): Couldn't instantiate the Core object!");
        }
    }

    ExpandProperties getExpandProperties2() {
        if(this.core != null) {
            return this.core.getExpandProperties();
        } else {
            Log.warning("getExpandProperties(): Couldn't instantiate the Core object!");
            return new ExpandProperties();
        }
    }

    void setOrientationProperties2(OrientationProperties properties) {
        if(this.core != null) {
            this.core.setOrientationProperties(properties);
        } else {
            Log.warning("setOrientationProperties(): Couldn't instantiate the Core object!");
        }
    }

    void setResizeProperties2(ResizeProperties properties) {
        if(this.core != null) {
            this.core.setResizeProperties(properties);
        } else {
            Log.warning("setResizeProperties(): Couldn't instantiate the Core object!");
        }
    }

    ResizeProperties getResizeProperties2() {
        if(this.core != null) {
            return this.core.getResizeProperties();
        } else {
            Log.warning("getResizeProperties(): Couldn't instantiate the Core object!");
            return new ResizeProperties();
        }
    }

    public void setState2(States state) {
        if(this.core != null) {
            this.core.setState(state);
        } else {
            Log.warning("setState(): Couldn't instantiate the Core object!");
        }
    }

    public States getState2() {
        if(this.core != null) {
            return this.core.getState();
        } else {
            Log.warning("getState(): Couldn't instantiate the Core object!");
            return States.ERROR;
        }
    }

    void injectJavaScript2(String uri) {
        if(this.core != null) {
            this.core.injectScript(uri);
        } else {
            Log.warning("injectJavaScript(): Couldn't instantiate the Core object!");
        }
    }

    void addMapping(String uri, String jsCommand) {
        if(this.core != null) {
            this.core.getHelper().addMapping(uri, jsCommand);
        } else {
            Log.warning("admaps(): Couldn't instantiate the Core object!");
        }
    }

    Size getScreenSize2(SizeMeasures measure) {
        Size size = new Size();
        if(this.core != null) {
            size = this.core.getHelper().getScreenSize(measure);
        } else {
            Log.warning("getScreenSize(): Couldn't instantiate the Core object!");
        }
        return size;
    }

    String getConnectionType() {
        if(this.core != null) {
            return this.core.getHelper().getConnectionType();
        } else {
            Log.warning("getConnectionType(): Couldn't instantiate the Core object!");
            return com.galvovik.advantage.util.Enum.ConnectionType.UNKNOWN.name();
        }
    }

    Size getContainerSize2(SizeMeasures measure) {
        if(this.core != null) {
            float density = measure.equals(SizeMeasures.PX) ? 1f : this.getDensity3();
            return new Size((int)((float)this.core.getWidth() / density), (int)((float)this.core.getHeight() / density));
        } else {
            Log.warning("getContainerSize(): Couldn't instantiate the Core object!");
            return new Size();
        }
    }

    Point getCurrentAdViewPoint2(SizeMeasures measure) {
        if(this.core != null) {
            int[] location = new int[2];
            float density = measure.equals(SizeMeasures.PX) ? 1f : this.getDensity3();
            this.core.getActiveWebView().getLocationInWindow(location);
            return new Point((int)((float)location[0] / density), (int)((float) location[1] / density));
        } else {
            Log.warning("getCurrentAdViewPoint(): Couldn't instantiate the Core object!");
            return new Point();
        }
    }

    Point getDefaultContainerPoint2(SizeMeasures measure) {
        if(this.core != null) {
            int[] location = new int[2];
            float density = measure.equals(SizeMeasures.PX) ? 1f : this.getDensity3();
            this.core.getLocationInWindow(location);
            return new Point((int)((float)location[0] / density), (int)((float) location[1] / density));
        } else {
            Log.warning("getDefaultContainerPoint(): Couldn't instantiate the Core object!");
            return new Point();
        }
    }

    Size getAdWebViewSize2(SizeMeasures measure) {
        if(this.core != null) {
            return this.core.measureSize(measure);
        } else {
            Log.warning("getAdWebViewSize(): Couldn't instantiate the Core object!");
            return new Size();
        }
    }

    void setUseCustomClose(boolean useCustomClose) {
        if(this.core != null) {
            this.core.setUseCustomClose(useCustomClose);
        } else {
            Log.warning("useCustomClose(): Couldn't instantiate the Core object!");
        }
    }

    String getBuildDate2() {
        if(this.core != null) {
            return this.core.getHelper().getBuildDate();
        } else {
            Log.warning("getBuildDate(): Couldn't instantiate the Core object!");
            return "";
        }

    }

    boolean addCalendarEvent(CalendarEvent event) {
        boolean result = false;
        if(this.core != null) {
            try {
                result = this.core.getHelper().addCalendarEvent(event);
            } catch (Exception ignored) { }
        } else {
            Log.warning("adaddcalendar(): Couldn't instantiate the Core object!");
        }
        return result;
    }

    boolean addContact3(String name, String phone, String email, String jobTitle, String note) {
        boolean result = false;
        if(this.core != null) {
            try {
                result = this.core.getHelper().addContact(name, phone, email, jobTitle, note);
            } catch (SecurityException e) {
                Log.error("addContact(): adding contact not permitted. SecurityException=" + e.getMessage());
            } catch (Exception e) {
                Log.error("addContact(): could not add contact. Exception=" + e.getMessage());
            }
        } else {
            Log.warning("adaddcontact(): Couldn't instantiate the Core object!");
        }
        if(result) {
            showToast("Contact added...");
        }
        return result;
    }

    boolean sendSms(String phone, String body) {
        boolean result = false;
        if(this.core != null) {
            try {
                this.core.getHelper().sendSms(phone, body);
                result = true;
            } catch (Exception ignored) { }
        } else {
            Log.warning("adsms(): Couldn't instantiate the Core object!");
        }
        return result;
    }

    boolean isViewable2() {
        boolean result = false;
        if(this.core != null) {
            if(this.core.getVisibility() == View.VISIBLE) {
                result = true;
            }
        } else {
            Log.warning("isViewable(): Couldn't instantiate the Core object!");
        }
        return result;
    }

    void dispose() {
        if(this.core != null) {
            this.core.dispose();
        } else {
            Log.warning("Dispose(): Couldn't instantiate the Core object!");
        }
    }

    public String getVersion() {
        return this.core != null ? DeviceBridge.formatVersionString(null) : "2.x";
    }

    com.galvovik.advantage.util.Enum.AdTypes getAdType2() {
        if(this.core != null) {
            return this.core.getAdType();
        } else {
            Log.warning("getAdType(): Couldn't instantiate the Core object!");
            return com.galvovik.advantage.util.Enum.AdTypes.NONE;
        }
    }

    void setAdHeight2(String height) {
        try {
            if(!TextUtils.isEmpty(height) && core != null) {
                this.core.setHeight(Integer.parseInt(height));
            }
        } catch (Exception e) {
            Log.error("setAdHeight(): " + e.getMessage());
        }
    }

    void setAdDimension(String dim) {
        try {
            if(!TextUtils.isEmpty(dim) && core != null) {
                this.core.broadcastMessage(dim);
            }
        } catch (Exception e) {
            Log.error("setAdHeight(): " + e.getMessage());
        }
    }

    void setSocialLink2(String socialJson) {
        try {
            if(!TextUtils.isEmpty(socialJson) && core != null) {
                this.core.handleSocialTarget(socialJson);
		    }
        } catch (Exception e) {
            Log.error("setSocialLink(): " + e.getMessage());
        }
    }
    
    void openAppStore(String id) {
        if(this.core != null) {
            this.core.getHelper().openAppStore(id);
        } else {
            Log.warning("adappstore(): Couldn't instantiate the Core object!");
        }
    }

    void openMaps(String query) {
        if(this.core != null) {
            this.core.getHelper().openMaps(query);
        } else {
            Log.warning("admaps(): Couldn't instantiate the Core object!");
        }
    }

    void openBrowser(String uri) {
        if(this.core != null) {
            this.core.openNativeBrowser(uri);
        } else {
            Log.warning("adopenbrowser(): Couldn't instantiate the Core object!");
        }
    }

    public void expand3(String uri) {
        if(this.core != null) {
            this.core.expand2(uri);
        } else {
            Log.warning("expand(): Couldn't instantiate the Core object!");
        }
    }

    void playVideo2(String uri) {
        if(this.core != null) {
            this.core.playVideo(uri);
        } else {
            Log.warning("playVideo(): Couldn't instantiate the Core object!");
        }
    }

    public void resize3() {
        if(this.core != null) {
            this.core.resize2();
        } else {
            Log.warning("resize(): Couldn't instantiate the Core object!");
        }
    }

    void storePicture3(final String uri) {
        if(this.core != null) {
            if(!TextUtils.isEmpty(uri)) {
                showDialog2("posneg", "Store Picture", "Do you want to store this picture to local photo gallery? \r\n\r\nURI: " + uri, new AdListener() {
                    @Override
                    public void onAdClosed() {
                        //positive
                        Log.warnIfDebug("storePicture(): onPositive()");
                        boolean result = core.getHelper().storePicture(uri);
						if(result) {
                            Log.info("storePicture(): picture stored. uri=" + uri);
                        } else {
                            Log.error("storePicture(): could not store picture. uri=" + uri);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        //negative
                        Log.warnIfDebug("storePicture(): onNegative()");
                        Log.info("storePicture(): picture not stored due to user action. uri=" + uri);
                    }

                    @Override
                    public void onAdFailed() {
                        //neutral
                        Log.warnIfDebug("storePicture(): onNeutral()");
                    }
                });
            } else {
                Log.error("storePicture(): invalid picture uri.");
            }
        } else {
            Log.warning("Couldn't instantiate the Core object!");
        }
    }

    void startAcceleration3(ResultCallback callback) {
        if(this.core != null) {
            this.core.getHelper().startAcceleration(callback);
        } else {
            Log.warning("startAcceleration(): Couldn't instantiate the Core object!");
        }
    }

    void stopAcceleration2() {
        if(this.core != null) {
            this.core.getHelper().stopAcceleration();
        } else {
            Log.warning("stopAcceleration(): Couldn't instantiate the Core object!");
        }
    }

    void startGyro3(ResultCallback callback) {
        if(this.core != null) {
            this.core.getHelper().startGyro(callback);
        } else {
            Log.warning("startGyro(): Couldn't instantiate the Core object!");
        }
    }

    void stopGyro2() {
        if(this.core != null) {
            this.core.getHelper().stopGyro();
        } else {
            Log.warning("stopGyro(): Couldn't instantiate the Core object!");
        }
    }

    void startLightSensor3(ResultCallback callback) {
        if(this.core != null) {
            this.core.getHelper().startLightSensor(callback);
        } else {
            Log.warning("startLightSensor(): Couldn't instantiate the Core object!");
        }
    }

    void stopLightSensor2() {
        if(this.core != null) {
            this.core.getHelper().stopLightSensor();
        } else {
            Log.warning("stopLightSensor(): Couldn't instantiate the Core object!");
        }
    }

    void startPressureSensor3(ResultCallback callback) {
        if(this.core != null) {
            this.core.getHelper().startPressureSensor(callback);
        } else {
            Log.warning("startPressureSensor(): Couldn't instantiate the Core object!");
        }
    }

    void stopPressureSensor2() {
        if(this.core != null) {
            this.core.getHelper().stopPressureSensor();
        } else {
            Log.warning("stopPressureSensor(): Couldn't instantiate the Core object!");
        }
    }

    void startTemperatureSensor3(ResultCallback callback) {
        if(this.core != null) {
            this.core.getHelper().startTemperatureSensor(callback);
        } else {
            Log.warning("startTemperatureSensor(): Couldn't instantiate the Core object!");
        }
    }

    void stopTemperatureSensor2() {
        if(this.core != null) {
            this.core.getHelper().stopTemperatureSensor();
        } else {
            Log.warning("stopTemperatureSensor(): Couldn't instantiate the Core object!");
        }
    }

    void startHumiditySensor3(ResultCallback callback) {
        if(this.core != null) {
            this.core.getHelper().startHumiditySensor(callback);
        } else {
            Log.warning("startHumiditySensor(): Couldn't instantiate the Core object!");
        }
    }

    void stopHumiditySensor2() {
        if(this.core != null) {
            this.core.getHelper().stopHumiditySensor();
        } else {
            Log.warning("stopHumiditySensor(): Couldn't instantiate the Core object!");
        }
    }

    void startProximitySensor3(ResultCallback callback) {
        if(this.core != null) {
            this.core.getHelper().startProximitySensor(callback);
        } else {
            Log.warning("startProximitySensor(): Couldn't instantiate the Core object!");
        }
    }

    void stopProximitySensor2() {
        if(this.core != null) {
            this.core.getHelper().stopProximitySensor();
        } else {
            Log.warning("stopProximitySensor(): Couldn't instantiate the Core object!");
        }
    }

    void startStepCounterSensor3(ResultCallback callback) {
        if(this.core != null) {
            this.core.getHelper().startStepCounterSensor(callback);
        } else {
            Log.warning("startStepCounterSensor(): Couldn't instantiate the Core object!");
        }
    }

    void stopStepCounterSensor2() {
        if(this.core != null) {
            this.core.getHelper().stopStepCounterSensor();
        } else {
            Log.warning("stopStepCounterSensor(): Couldn't instantiate the Core object!");
        }
    }

    void startParallax2() {
        if(this.core != null) {
            this.core.startParallax();
        } else {
            Log.warning("startParallax(): Couldn't instantiate the Core object!");
        }
    }

    void stopParallax2() {
        if(this.core != null) {
            this.core.stopParallax();
        } else {
            Log.warning("stopParallax(): Couldn't instantiate the Core object!");
        }
    }

    int getRotation3() {
        if(this.core != null) {
            return this.core.getHelper().getRotation();
        } else {
            Log.warning("getRotation(): Couldn't instantiate the Core object!");
            return 0;
        }
    }

    int convertDpi(int dpi) {
        int value = dpi;
        try {
            value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi, this.core.getContext().getResources().getDisplayMetrics());
        } catch (Exception e) {
            Log.error("Could not convert the given DPI value!");
        }
        return value;
    }

    int convertPixels(int pixel) {
        int value = pixel;
        try {
            value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, pixel, this.core.getContext().getResources().getDisplayMetrics());
        } catch (Exception e) {
            Log.error("Could not convert the given pixel value!");
        }
        return value;
    }

    float getDensity3() {
        if(this.core != null) {
            return this.core.getHelper().getDensity();
        } else {
            Log.warning("getDensity(): Couldn't instantiate the Core object!");
            return 1.0f;
        }
    }

    PermittedAndSupportedFeatures getPermittedFeatures() {
        if(this.core != null) {
            return this.core.getHelper().getPermittedAndSupportedFeatures();
        } else {
            Log.warning("getPermittedAndSupportedFeatures(): Couldn't instantiate the Core object!");
            return null;
        }
    }

    HashMap<String, String> convertToOptionsMap(String json) {
        if(this.core != null) {
            return this.core.getHelper().convertToOptionsMap(json);
        } else {
            Log.warning("convertToOptionsList(): Couldn't instantiate the Core object!");
            return new HashMap<>();
        }
    }

    HashMap<String, String> getPropertiesMap(String propertiesString) {
        if(core != null) {
            return core.getHelper().getPropertiesMap(propertiesString);
        } else {
            Log.warning("getHashMapFromPropertiesString(): Couldn't instantiate the Core object!");
            return new HashMap<>();
        }
    }

    ResizeProperties clampResizeProperties(ResizeProperties properties) {
        Size maxSize = this.getScreenSize2(SizeMeasures.PX);
        //screen size dimension checker
        if(properties.width > maxSize.width) {
            properties.width = maxSize.width;
        }

        if(properties.height > maxSize.height) {
            properties.height = maxSize.height;
        }

        if(properties.offsetX + properties.width > maxSize.width) {
            properties.offsetX -= (properties.offsetX + properties.width) - maxSize.width;
        }

        if(properties.offsetY + properties.height > maxSize.height) {
            properties.offsetY -= (properties.offsetY + properties.height) - maxSize.height;
        }

        return properties;
    }
}
