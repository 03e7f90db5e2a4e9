package com.solvivik.morecast.network.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Current weather of a v3 location. Note the getter is named getStarttime.
 */
public class BasicNowV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose @SerializedName("starttime")
    private String startTime;
    @Expose @SerializedName("values")
    private BasicNowValuesV3 values;

    public String getStarttime() {
        return startTime;
    }

    public BasicNowValuesV3 getValues() {
        return values;
    }
}
