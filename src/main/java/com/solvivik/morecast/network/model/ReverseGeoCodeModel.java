/*
 * Holds the city, country and display name decoded from a reverse geocoding answer; each field
 * stays null when its key is absent.
 */
package com.solvivik.morecast.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Name of the place at a coordinate.
 */
public class ReverseGeoCodeModel implements Serializable {
    /**
     * Fixed version so that serialized instances stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("country")
    private String country;
    /**
     * Read from the display_name key, the full place text as the service writes it.
     */
    @Expose
    @SerializedName("display_name")
    private String displayName;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDisplayName() {
        return displayName;
    }
}
