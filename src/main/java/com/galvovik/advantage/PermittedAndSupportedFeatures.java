/*
 * Decides which device features may be reported as usable by combining two checks. Per-feature
 * flags start on and can be switched off through setFeaturePermitted, and the nine sensor kinds
 * share one flag. isFeatureSupported first reads that flag and only then asks the platform for a
 * granted permission or a hardware feature, treating any exception as unsupported.
 * buildNativeFeatures runs that check for each feature and fills a NativeFeatures result.
 */
package com.galvovik.advantage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galvovik.advantage.models.NativeFeatures;
import com.galvovik.advantage.util.Log;

public class PermittedAndSupportedFeatures {

    /**
     * Used for permission checks and PackageManager queries; a null context makes those checks
     * throw, which the catch in isFeatureSupported turns into false.
     */
    private Context context;
    /**
     * Each flag is true until setFeaturePermitted clears it; a true flag only allows the platform
     * check and does not by itself prove support.
     */
    private boolean sms = true;
    private boolean tel = true;
    private boolean calendar = true;
    private boolean storePicture = true;
    private boolean inlineVideo = true;
    private boolean location = true;
    private boolean rotation = true;
    /**
     * One flag covering every sensor kind in Features, from COMPASS through PROXIMITY.
     */
    private boolean sensors = true;
    private boolean contact = true;

    PermittedAndSupportedFeatures(Context context) {
        this.context = context;
    }

    /**
     * Coarse switches accepted by setFeaturePermitted; SENSORS stands for nine entries of
     * Features.
     */
    public enum PermittedAndSupportedFeature {
        SMS, TEL, CALENDAR, STORE_PICTURE, INLINE_VIDEO, LOCATION, ROTATION, SENSORS, CONTACT
    }

    /**
     * Fine-grained kinds queried by isFeatureSupported, with each sensor listed on its own.
     */
    protected enum Features {
        SMS, TEL, CALENDAR, STORE_PICTURE, INLINE_VIDEO, LOCATION, ROTATION, COMPASS, ACCELEROMETER, GYROSCOPE, LIGHT, PRESSURE, TEMPERATURE, HUMIDITY, PEDOMETER, PROXIMITY, CONTACT
    }

    /**
     * Maps a fine-grained feature to its flag; for example GYROSCOPE and LIGHT both read sensors,
     * so turning SENSORS off hides both. A null feature throws NullPointerException from the
     * switch.
     */
    private boolean isFeatureFlagEnabled(Features feature) {
        boolean result = false;

        switch (feature) {
            case SMS:
                result = sms;
                break;
            case TEL:
                result = tel;
                break;
            case CALENDAR:
                result = calendar;
                break;
            case STORE_PICTURE:
                result = storePicture;
                break;
            case INLINE_VIDEO:
                result = inlineVideo;
                break;
            case LOCATION:
                result = location;
                break;
            case ROTATION:
                result = rotation;
                break;
            case COMPASS:
            case ACCELEROMETER:
            case GYROSCOPE:
            case LIGHT:
            case PRESSURE:
            case TEMPERATURE:
            case HUMIDITY:
            case PEDOMETER:
            case PROXIMITY:
                result = sensors;
                break;
            case CONTACT:
                result = contact;
                break;
        }

        return result;
    }

    /**
     * Each field comes from its own call to isFeatureSupported, so the result reflects flags and
     * granted permissions at the moment of the call; later changes need a new build.
     */
    protected NativeFeatures buildNativeFeatures() {
        NativeFeatures features = new NativeFeatures();
        features.supportsAccelerometer = isFeatureSupported(PermittedAndSupportedFeatures.Features.ACCELEROMETER);
        features.supportsCalendar = isFeatureSupported(PermittedAndSupportedFeatures.Features.CALENDAR);
        features.supportsCompass = isFeatureSupported(PermittedAndSupportedFeatures.Features.COMPASS);
        features.supportsContact = isFeatureSupported(PermittedAndSupportedFeatures.Features.CONTACT);
        features.supportsGyroscope = isFeatureSupported(PermittedAndSupportedFeatures.Features.GYROSCOPE);
        features.supportsInlineVideo = isFeatureSupported(PermittedAndSupportedFeatures.Features.INLINE_VIDEO);
        features.supportsLight = isFeatureSupported(PermittedAndSupportedFeatures.Features.LIGHT);
        features.supportsLocation = isFeatureSupported(PermittedAndSupportedFeatures.Features.LOCATION);
        features.supportsPedometer = isFeatureSupported(PermittedAndSupportedFeatures.Features.PEDOMETER);
        features.supportsPressure = isFeatureSupported(PermittedAndSupportedFeatures.Features.PRESSURE);
        features.supportsTemperature = isFeatureSupported(PermittedAndSupportedFeatures.Features.TEMPERATURE);
        features.supportsHumidity = isFeatureSupported(PermittedAndSupportedFeatures.Features.HUMIDITY);
        features.supportsProximity = isFeatureSupported(PermittedAndSupportedFeatures.Features.PROXIMITY);
        features.supportsRotation = isFeatureSupported(PermittedAndSupportedFeatures.Features.ROTATION);
        features.supportsSMS = isFeatureSupported(PermittedAndSupportedFeatures.Features.SMS);
        features.supportsStorePicture = isFeatureSupported(PermittedAndSupportedFeatures.Features.STORE_PICTURE);
        features.supportsTel = isFeatureSupported(PermittedAndSupportedFeatures.Features.TEL);
        return features;
    }

    /**
     * Changes only the flag, so a NativeFeatures built earlier keeps its old values. A null
     * feature throws NullPointerException from the switch.
     */
    void setFeaturePermitted(PermittedAndSupportedFeature feature, boolean permitted) {
        switch (feature) {
            case SMS:
                this.sms = permitted;
                break;
            case TEL:
                this.tel = permitted;
                break;
            case CALENDAR:
                this.calendar = permitted;
                break;
            case STORE_PICTURE:
                this.storePicture = permitted;
                break;
            case INLINE_VIDEO:
                this.inlineVideo = permitted;
                break;
            case LOCATION:
                this.location = permitted;
                break;
            case ROTATION:
                this.rotation = permitted;
                break;
            case SENSORS:
                this.sensors = permitted;
                break;
            case CONTACT:
                this.contact = permitted;
                break;
        }
    }

    /**
     * Returns true only when the flag allows the feature and the platform check below passes. A
     * cleared flag gives false without touching the context. Exceptions thrown by the checks are
     * logged and give false. A null feature throws before the try, from isFeatureFlagEnabled.
     */
    boolean isFeatureSupported(Features feature) {
        boolean result = true;

        if (!isFeatureFlagEnabled(feature)) {
            result = false;
        } else {
            try {
                switch (feature) {
                    // SMS, TEL and CALENDAR fall through to the break with no platform check, so
                    // their answer is the flag alone.
                    case SMS:

                    case TEL:

                    case CALENDAR:
                        break;
                    case STORE_PICTURE:
                        // Only the write permission is checked; if it is granted this case passes.
                        if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                            result = false;
                        break;
                    // No platform check, so enabled inline video is reported supported.
                    case INLINE_VIDEO:
                        break;
                    case LOCATION:
                        // Either location permission suffices, but GPS hardware is also required:
                        // coarse location granted on a device without GPS gives false.
                        result = ((context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS));
                        break;
                    case ROTATION:
                        // Both orientations must be available; a device limited to one reports
                        // false.
                        result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SCREEN_PORTRAIT) &&
                                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SCREEN_LANDSCAPE);
                        break;
                    case COMPASS:
                        result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
                        break;
                    case ACCELEROMETER:
                        result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
                        break;
                    case GYROSCOPE:
                        result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
                        break;
                    case LIGHT:
                        result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT);
                        break;
                    case PRESSURE:
                        result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER);
                        break;
                    case TEMPERATURE:
                        result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_AMBIENT_TEMPERATURE);
                        break;
                    case HUMIDITY:
                        result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_RELATIVE_HUMIDITY);
                        break;
                    case PEDOMETER:
                        // The SDK check comes first so the step detector feature is only queried
                        // on KitKat or later; on older releases the answer is false.
                        result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR);
                        break;
                    case PROXIMITY:
                        result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY);
                        break;
                    case CONTACT:
                        // Write access to contacts is what is checked; read permission alone gives
                        // false.
                        if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED)
                            result = false;
                        break;
                    // Reached only by a Features value with no case above, which is then reported
                    // unsupported.
                    default:
                        result = false;
                        break;
                }
            } catch (Exception e) {
                result = false;
                Log.e("isFeaturePermitted(): " + e.getMessage());
            }
        }

        return result;
    }

}
