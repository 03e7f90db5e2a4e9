package com.solvivik.morecast.network.model.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.utils.NetworkUtils;

import java.io.Serializable;
import java.util.Locale;

/**
 * A coordinate in degrees. Serializable, so PoiPinpointModel can write it into a parcel as a value.
 */
public class MapCoordinateModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("lat")
    private double lat;
    @Expose
    @SerializedName("lon")
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public MapCoordinateModel withLat(double lat) {
        this.lat = lat;
        return this;
    }

    public MapCoordinateModel withLon(double lon) {
        this.lon = lon;
        return this;
    }

    /**
     * Longitude first, as the API expects in bodies: (48.2, 16.37) gives "16.370000 48.200000".
     */
    public String getCoordinateString() {
        return String.format(Locale.US, "%.6f %.6f", lon, lat);
    }

    /**
     * Longitude first with "%20" between, for paths: "16.370000%2048.200000".
     */
    public String getCoordinateStringForUrl() {
        return NetworkUtils.getCoordinateStringForUrl(lat, lon);
    }
}
