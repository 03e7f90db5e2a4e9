/*
 * Binds one week entry from JSON, pairing the start time string with its block of value lists.
 */
package com.solvivik.morecast.network.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeekAdvancedV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("values")
    private WeekAdvancedValuesV3 values;

    /**
     * Kept as the raw string from the JSON; getStarttime returns it unparsed.
     */
    @Expose
    @SerializedName("starttime")
    private String startTime;

    public WeekAdvancedV3() {
    }

    public WeekAdvancedValuesV3 getValues() {
        return values;
    }

    public String getStarttime() {
        return startTime;
    }

    @Override
    public String toString() {
        return "WeekAdvancedV3{" +
                "values=" + values +
                ", startTime='" + startTime + '\'' +
                '}';
    }
}
