package com.solvivik.morecast.network.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 48 hourly steps of a v3 location. Note the getter is named getStartTime here.
 */
public class Basic48HV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose @SerializedName("starttime")
    private String startTime;
    @Expose @SerializedName("values")
    private Basic48HValuesV3 values;

    public String getStartTime() {
        return startTime;
    }

    public Basic48HValuesV3 getValues() {
        return values;
    }
}
