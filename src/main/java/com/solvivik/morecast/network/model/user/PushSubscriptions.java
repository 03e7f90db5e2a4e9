package com.solvivik.morecast.network.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Push subscription model, holds information for a single push subscription, e.g.:
 * {
 * "n_time": "06:35:22",
 * "n_type": "badge",
 * "coordinates": {
 * "lat": ...,
 * "lon": ...
 * },
 * "tzinfo": "Europe/Amsterdam"
 * }
 */
public class PushSubscriptions implements Serializable {

    // Constants
    public final static String PUSH_SUBSCRIPTION_BADGE = "badge";
    /**
     * Keep this value stable so instances serialized earlier still deserialize. Change it only for
     * an incompatible field change.
     */
    private static final long serialVersionUID = 1L;

    //Fields
    @Expose
    @SerializedName("n_time")
    String n_time;

    /**
     * Fields have package access, so classes in this package can read and write them without the
     * accessors.
     */
    @Expose
    @SerializedName("n_type")
    String n_type;

    @Expose
    @SerializedName("coordinates")
    Coordinates coordinates;

    @Expose
    @SerializedName("tzinfo")
    String tzinfo;


    //Methods

    /**
     * Gets the push notification type.
     *
     * @return String with the push notification type.
     */
    public String getType() {
        return this.n_type;
    }

    /**
     * Sets the push notification type.
     */
    public void setType(String n_type) {
        this.n_type = n_type;
    }

    /**
     * Gets the push notification coordinates.
     *
     * @return Coordinates of the push notification.
     */
    public Coordinates getCoordinates() {
        return this.coordinates;
    }

    /**
     * Sets the push notification coordinates.
     */
    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * Converts the push notification coordinates into a string
     *
     * @return String with the push notification coordinates.
     */
    public String getCoordinatesString() {
        // Requires coordinates to be set, else NullPointerException. Latitude comes first and a
        // space separates the two values, so 52.37 and 4.89 give "52.37 4.89".
        return this.coordinates.getLat() + " " + this.coordinates.getLon();
    }

    /**
     * Gets the push notification time.
     *
     * @return String with the push notification time.
     */
    public String getTime() {
        return this.n_time;
    }

    /**
     * Gets the push notification timezone.
     *
     * @return String with the push notification timezone
     */
    public String getTimeZone() {
        return tzinfo;
    }

    /**
     * Sets the push notification time.
     */
    public void setTime(String n_time) {
        this.n_time = n_time;
    }

    /**
     * Sets the push notification timezone.
     */
    public void setTimeZone(String tzinfo) {
        this.tzinfo = tzinfo;
    }

    /**
     * Class for the coordinates in a push subscription
     */
    public static class Coordinates implements Serializable {

        /**
         * Must stay Serializable because PushSubscriptions holds it in a non-transient field.
         * Otherwise serializing a subscription that has coordinates throws
         * NotSerializableException.
         */
        @Expose
        @SerializedName("lon")
        double lon;

        @Expose
        @SerializedName("lat")
        double lat;

        /**
         * Gets the latitude coordinate.
         *
         * @return double with the latitude coordinate.
         */
        public double getLat() {
            return this.lat;
        }

        /**
         * Set the latitude coordinate.
         */
        public void setLat(double lat) {
            this.lat = lat;
        }

        /**
         * Gets the longitude coordinate.
         *
         * @return double with the longitude coordinate.
         */
        public double getLon() {
            return this.lon;
        }

        /**
         * Sets the longitude coordinate.
         */
        public void setLon(double lon) {
            this.lon = lon;
        }
    }
}
