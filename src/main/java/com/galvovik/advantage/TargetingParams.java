/*
 * Collects ad targeting values into a String-to-String map and reports back once through a
 * ParamsCallback. startFetch either finishes at once with only the putStaticParams values, or
 * starts the temperature sensor with a 1.5 second timeout. Whichever comes first, a reading, a
 * sensor error or the timeout, goes through onTemperature, which stops both and finishes with the
 * full set. finish fills the map, calls the callback and clears it, so later completions do not
 * call back again.
 */
package com.galvovik.advantage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.galvovik.advantage.callback.ResultCallback;
import com.galvovik.advantage.models.AudioInfo;
import com.galvovik.advantage.models.BatteryStatus;
import com.galvovik.advantage.models.Temperature;
import com.galvovik.advantage.util.Log;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

class TargetingParams extends HashMap<String, String> implements ResultCallback {

    /**
     * Non-null only while a temperature timeout is pending; cancelTimer clears it, and the timer
     * task checks it under the lock before acting.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Last reading passed to onTemperature; null after a timeout or error, in which case
     * ADTempValue is left out.
     */
    private Temperature temperature;
    /**
     * Cleared after the first completion, so the callback fires at most once per startFetch.
     */
    private ParamsCallback callback = null;
    private Core controller;

    TargetingParams(Core controller) {
        this.controller = controller;
    }

    protected interface ParamsCallback {
        void onFetchComplete(TargetingParams params);
    }

    /**
     * Values 0 and 180 give portrait; any other, such as 90 or 270, gives landscape.
     */
    private String orientationName(int r) {
        switch (r) {
            case 0:
            case 180:
                return "portrait";
        }
        return "landscape";
    }

    /**
     * Writes values that do not depend on the temperature sensor. An exception partway through is
     * logged and keeps the entries already put, so the map may hold only some keys.
     */
    private void putStaticParams() {
        try {
            put("ADvantageSDK", Boolean.toString(true));
            put("ADvantageVersion", DeviceBridge.formatVersionString("%02d%02d%02d%02d"));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            put("ADDate", simpleDateFormat.format(new Date()));
            Calendar now = Calendar.getInstance();
            // Minute without padding: at 14:05 this puts "5".
            put("ADMinute", String.valueOf(now.get(Calendar.MINUTE)));
            put("ADosversion", String.valueOf(Build.VERSION.SDK_INT));
            put("ADos", "Android");
            if (controller != null && controller.getHelper() != null) {
                PermittedAndSupportedFeatures permissionsSupport = controller.getHelper().getPermissions();
                put("ADorientation", controller.getHelper() != null ? orientationName(controller.getHelper().getRotation()) : "unknown");
                put("ADNetwork", controller.getHelper() != null ? controller.getHelper().getConnectionType() : "unknown");
                put("ADvertisementID", controller.getAdvertisingInfo() == null ? "unknown" : controller.getAdvertisingInfo().getId());
                // "true" means ad tracking is not limited; without advertising info the value is
                // "false".
                put("ADTracking", controller.getAdvertisingInfo() == null ? Boolean.toString(false) : Boolean.toString(!controller.getAdvertisingInfo().isLimitAdTrackingEnabled()));
                put("ADDensityDpi", controller.getHelper() != null ? controller.getHelper().getDensityBucket() : "unknown");
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                put("ADDeviceSize", controller.getHelper() != null ? decimalFormat.format(controller.getHelper().getScreenDiagonalInches(controller.getActivity())) : "unknown");
                put("ADDeviceModel", controller.getHelper() != null ? controller.getHelper().getDeviceModel() : "unknown");
                put("ADmanufacturer", controller.getHelper() != null ? controller.getHelper().getManufacturer() : "unknown");

                //features
                put("ADGPS", String.valueOf(permissionsSupport.isFeatureSupported(PermittedAndSupportedFeatures.Features.LOCATION)));
                put("ADAccelerometer", String.valueOf(permissionsSupport.isFeatureSupported(PermittedAndSupportedFeatures.Features.ACCELEROMETER)));
                put("ADGyroscope", String.valueOf(permissionsSupport.isFeatureSupported(PermittedAndSupportedFeatures.Features.GYROSCOPE)));
                put("ADPedometer", String.valueOf(permissionsSupport.isFeatureSupported(PermittedAndSupportedFeatures.Features.PEDOMETER)));
                put("ADCompass", String.valueOf(permissionsSupport.isFeatureSupported(PermittedAndSupportedFeatures.Features.COMPASS)));
                put("ADLight", String.valueOf(permissionsSupport.isFeatureSupported(PermittedAndSupportedFeatures.Features.LIGHT)));
                put("ADPressure", String.valueOf(permissionsSupport.isFeatureSupported(PermittedAndSupportedFeatures.Features.PRESSURE)));
                put("ADProximity", String.valueOf(permissionsSupport.isFeatureSupported(PermittedAndSupportedFeatures.Features.PROXIMITY)));
                put("ADTemp", String.valueOf(permissionsSupport.isFeatureSupported(PermittedAndSupportedFeatures.Features.TEMPERATURE)));
                put("ADHumidity", String.valueOf(permissionsSupport.isFeatureSupported(PermittedAndSupportedFeatures.Features.HUMIDITY)));
            }
        } catch (Exception e) {
            Log.w("Could not fetch some of the non-sensitive targeting parameter(s). " + e.getMessage());
        }
    }

    /**
     * Single completion path for a reading, an error or the timeout. It cancels the timer first so
     * a pending timeout does nothing, stores the reading (null for none), and finishes in finally
     * so the callback is made even if stopping the sensor throws. Being synchronized on this
     * object, it cannot interleave with the timer task's check.
     */
    private synchronized void onTemperature(Temperature t) {
        try {
            cancelTimer();
            if (controller != null) {
                controller.getHelper().stopTemperatureSensor();
            }
            temperature = t;
        } catch (Exception e) {
            Log.e("An internal error occurred during fetching the temperature sensor value.");
        } finally {
            finish(true);
        }
    }

    /**
     * complete is false only when no temperature was requested, and then dynamic values are
     * skipped. A second call after the callback is cleared refills the map but calls no one.
     */
    private void finish(boolean complete) {
        putStaticParams();
        if (complete) putDynamicParams();

        if (callback != null) {
            callback.onFetchComplete(TargetingParams.this);
        }
        callback = null;
    }

    /**
     * Telephony values go first in their own try, so their failure does not stop the rest. Locale
     * values come from the default locale, for example country "US", language "en" and full code
     * "en_US".
     */
    private void putDynamicParams() {
        putTelephonyParams();
        try {
            put("ADcountry", Locale.getDefault().getCountry());
            if (getTemperature() != null) {
                put("ADTempValue", "" + getTemperature().getTemperature());
            }
            put("ADLanguageShortCode", Locale.getDefault().getLanguage());
            put("ADLanguageFullCode", Locale.getDefault().toString());

            if (controller != null) {
                AudioInfo ai = DeviceBridge.getAudioInfo(controller.getContext());
                put("ADvolume", String.valueOf(ai.getVolume()));
                put("ADheadphone", String.valueOf(ai.isHeadphone()));
                put("ADnfc", String.valueOf(DeviceBridge.isNfcEnabled(controller.getContext())));
                put("ADbluetooth", String.valueOf(DeviceBridge.isBluetoothEnabled(controller.getContext())));

                if (controller.getHelper() != null) {
                    BatteryStatus battery_status = controller.getHelper().getBatteryStatus();
                    put("ADBatteryLevel", "" + battery_status.getBatteryLevel());
                    put("ADBatteryState", "" + battery_status.getBatteryState());

                    Location loc = controller.getHelper().getLastKnownLocation();
                    // Without a known location both keys are put with an empty string rather than
                    // left out.
                    put("ADlat", loc != null ? String.valueOf(loc.getLatitude()) : "");
                    put("ADlng", loc != null ? String.valueOf(loc.getLongitude()) : "");
                }
            }
        } catch (Exception e) {
            Log.e("Could not fetch some of the targeting parameter(s). " + e.getMessage());
        }
    }


    @SuppressLint("MissingPermission")
    private void putTelephonyParams() {
        try {
            // Telephony values are read only with READ_PHONE_STATE granted; otherwise none of
            // these keys is put.
            if (controller.getContext().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephony = (TelephonyManager) controller.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (telephony != null) {
                    put("networkoperatorname", telephony.getNetworkOperatorName());
                    put("networktype", String.valueOf(telephony.getNetworkType()));
                    put("simcountryiso", telephony.getSimCountryIso());
                    put("simoperator", telephony.getSimOperator());
                    put("simoperatorname", telephony.getSimOperatorName());
                    // Roaming is reported as "yes" or "no", unlike the "true" and "false" used
                    // elsewhere.
                    put("isroaming", telephony.isNetworkRoaming() ? "yes" : "no");
                    put("networkoperator", telephony.getNetworkOperator());
                }
            }
        } catch (Exception e) {
            Log.e("Could not fetch any Telephony parameters!");
        }
    }

    // TEMPERATURE SENSOR DATA
    private Temperature getTemperature() {
        return temperature;
    }

    /**
     * One-shot timeout: the task runs once, 1500 ms after scheduling, on the Timer's own thread.
     */
    private void startTimer() {
        timer = new Timer();
        createTimerTask();
        timer.schedule(timerTask, 1500);
    }

    /**
     * Setting timer to null is what the task tests to learn that the fetch already ended.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void createTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Checked under the same lock as onTemperature: if a reading already finished the
                // fetch, timer is null and the timeout does nothing. Otherwise the fetch completes
                // with no temperature, and the callback runs on this timer thread.
                synchronized (TargetingParams.this) {
                    if (timer != null) {
                        onTemperature(null);
                    }
                }
            }
        };
    }

    @Override
    public void deliver(Object objective) {
        // Objects other than Temperature are ignored, so the fetch then ends only through the
        // timeout.
        if (objective != null && objective instanceof Temperature) {
            onTemperature((Temperature) objective);
        }
    }

    @Override
    public void deliverError(String error, int err_code) {
        // A sensor error counts as no reading and completes the fetch at once instead of waiting
        // for the timeout.
        onTemperature(null);
    }

    /**
     * Returns false and does nothing when callback or controller is null. With temperature
     * requested, the timer is started before the sensor so that an early reading finds the timer
     * and cancels it.
     */
    boolean startFetch(ParamsCallback callback, boolean temperature) {
        boolean canFetch = false;

        if (callback != null && controller != null) {
            this.callback = callback;

            if (temperature) {
                startTimer();
                controller.getHelper().startTemperatureSensor(this);
            } else {
                finish(false);
            }
            canFetch = true;
        }

        return canFetch;
    }
}
