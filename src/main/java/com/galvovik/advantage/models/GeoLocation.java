/*
 * Copies a location fix into labeled public fields, all set by the constructor from one Location.
 */
package com.galvovik.advantage.models;

import android.location.Location;

import com.galvovik.advantage.annotation.Label;

public class GeoLocation {
    @Label(value = "latitude")
    public double latitude = 0.d;
    @Label(value = "longitude")
    public double longitude = 0.d;
    @Label(value = "altitude")
    public double altitude = 0.d;
    @Label(value = "accuracy")
    public float accuracy = 0.f;
    @Label(value = "heading")
    public float heading = 0.f;
    @Label(value = "speed")
    public float speed = 0.f;
    @Label(value = "timestamp")
    public long timestamp = 0;

    /**
     * Location must be non-null.
     */
    public GeoLocation(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.altitude = location.getAltitude();
        this.accuracy = location.getAccuracy();
        // The fix's bearing becomes heading, so the labeled key is heading, not bearing.
        this.heading = location.getBearing();
        this.speed = location.getSpeed();
        // Location.getTime gives milliseconds since the epoch in UTC, so timestamp carries that
        // unit.
        this.timestamp = location.getTime();
    }
}
