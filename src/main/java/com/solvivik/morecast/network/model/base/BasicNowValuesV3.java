/*
 * Holds the current weather as single values decoded from upper-case keys.
 */
package com.solvivik.morecast.network.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Single values of the current weather (temperatures in K, precipitation in mm).
 */
public class BasicNowValuesV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each Double field stays null when its key is absent, so callers must check before unboxing.
     */
    @Expose @SerializedName("TEMP")
    private Double temp;
    @Expose @SerializedName("PREC")
    private Double prec;
    @Expose @SerializedName("PREC_TYPE")
    private Double precType;
    @Expose @SerializedName("SYM_W50")
    private Double symW50;
    @Expose @SerializedName("TEMP_FELT")
    private Double tempFelt;
    /**
     * Primitive, so an absent IS_DAY key reads as false rather than null.
     */
    @Expose @SerializedName("IS_DAY")
    private boolean isDay;

    public Double getTemp() {
        return temp;
    }

    public Double getPrec() {
        return prec;
    }

    public Double getPrecType() {
        return precType;
    }

    public Double getSymW50() {
        return symW50;
    }

    public Double getTempFelt() {
        return tempFelt;
    }

    public boolean isDay() {
        return isDay;
    }
}
