/*
 * Holds a day's summary values as decoded, plus sunrise and sunset epoch times that are not in the
 * JSON and are set afterwards through the setters.
 */
package com.solvivik.morecast.network.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Summary of a day. Sunrise and sunset come as local "HH:mm"; their epoch times are filled in by
 * LocationModel.
 */
public class DayHeaderValuesV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both 24-hour extremes stay null when absent; callers must check before unboxing.
     */
    @Expose @SerializedName("TEMP_MAX_24H")
    private Double tempMax24H;
    @Expose @SerializedName("TEMP_MIN_24H")
    private Double tempMin24H;
    /**
     * Primitive int, so an absent symbol key reads as 0.
     */
    @Expose @SerializedName("SYM_W50_DAY")
    private int symW50Day;
    @Expose @SerializedName("SUMMARY_DAY")
    private String summaryDay;
    /**
     * Kept as the local clock text, for example "06:42"; only the setters turn it into epoch time.
     */
    @Expose @SerializedName("SUNRISE")
    private String sunriseString;
    @Expose @SerializedName("SUNSET")
    private String sunsetString;

    /**
     * -1 marks an epoch time that has not been computed yet; these fields carry no serialized
     * name, so parsing leaves them at -1.
     */
    private long sunriseTime = -1;
    private long sunsetTime = -1;

    public Double getTempMax24H() {
        return tempMax24H;
    }

    public Double getTempMin24H() {
        return tempMin24H;
    }

    public int getSymW50Day() {
        return symW50Day;
    }

    public String getSummaryDay() {
        return summaryDay;
    }

    public String getSunriseString() {
        return sunriseString;
    }

    public String getSunsetString() {
        return sunsetString;
    }

    public void setSunriseTime(long sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public void setSunsetTime(long sunsetTime) {
        this.sunsetTime = sunsetTime;
    }
}
