package com.solvivik.morecast.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server recommended for the device's location (base URL of all later requests) and the
 * country the location lies in.
 */
public class ServerModel implements Serializable {

    @Expose @SerializedName("recommended")
    private String recommended;
    @Expose @SerializedName("country_code")
    private String countryCode;

    public String getRecommended() {
        return recommended;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
