package com.galvovik.advantage.models;

import android.annotation.TargetApi;
import android.location.Location;
import android.os.Build;
import android.os.SystemClock;

import com.galvovik.advantage.annotation.Label;

import java.util.concurrent.TimeUnit;

public class MraidGeoLocation {
    @Label(value = "lat")
    public double latitude = 0.d;
    @Label(value = "lon")
    public double longitude = 0.d;
    @Label(value = "type")
    public int type = 1;
    @Label(value = "accuracy")
    public float accuracy = 0.f;
    @Label(value = "lastfix")
    public long lastfix = 0;

    /**
     * Location must be non-null. The type field is not set here and keeps its default of 1.
     */
    public MraidGeoLocation(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.accuracy = location.getAccuracy();
        this.lastfix = elapsedSecondsSinceFix(location);
    }

    /**
     * <p>Retrieves how many seconds has passed since this event happened.</p>
     * <p>The result returned is different depending on the Android API version the App is running on,
     * as Location.getElapsedRealtimeNanos is only available from Jelly Bean Android 4.2 (API 17),
     * in prior versions the System.currentTimeMillis function will be used instead.</p>
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private long elapsedSecondsSinceFix(Location location) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Both values come from the boot-time clock, so changes to the wall clock do not
            // affect the difference.
            long nanosecondsSinceFix = SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos();
            // Truncates toward zero, e.g. 2,900,000,000 ns gives 2 s.
            return TimeUnit.NANOSECONDS.toSeconds(nanosecondsSinceFix);
        } else {
            // This uses the wall clock, so changing the device time shifts the result, possibly
            // below zero.
            long millisecondsSinceFix = System.currentTimeMillis() - location.getTime();
            return TimeUnit.MILLISECONDS.toSeconds(millisecondsSinceFix);
        }
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getLastfix() {
        return lastfix;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The int field is widened to double.
     */
    public double getType() {
        return type;
    }
}
