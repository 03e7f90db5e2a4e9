/*
 * Holds the hourly forecast series of a location, one Double list per quantity, filled by Gson
 * from the upper-case keys.
 */
package com.solvivik.morecast.network.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Hourly value lists, one entry per hour; all lists are as long as the temperature list. An absent
 * key gives an empty list.
 */
public class AdvancedValuesV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Index i in this list and in every other list of this class is the same hour, so callers read
     * one hour across lists with a shared index.
     */
    @Expose @SerializedName("TEMP_1H")
    private List<Double> temp1H = new ArrayList<Double>();
    @Expose @SerializedName("PREC_1H")
    private List<Double> prec1H = new ArrayList<Double>();
    /**
     * Kept as Double like the others; WeatherAdvancedModel.setPrecType later truncates it to int.
     */
    @Expose @SerializedName("PREC_TYPE_1H")
    private List<Double> precType1H = new ArrayList<Double>();
    @Expose @SerializedName("WIND_1H")
    private List<Double> wind1H = new ArrayList<Double>();
    @Expose @SerializedName("WIND_GUST_1H")
    private List<Double> windGust1H = new ArrayList<Double>();
    @Expose @SerializedName("HUM_REL_1H")
    private List<Double> humRel1H = new ArrayList<Double>();
    @Expose @SerializedName("RAD_UV_I_1H")
    private List<Double> radUvI1H = new ArrayList<Double>();
    /**
     * An explicit JSON null for any key replaces the empty default with null, so only an absent
     * key keeps the empty list.
     */
    @Expose @SerializedName("WIND_DIR_1H")
    private List<Double> windDir1H = new ArrayList<Double>();

    /**
     * Returns the stored list itself, so changes made by a caller show in this model.
     */
    public List<Double> getTemp1H() {
        return temp1H;
    }

    public List<Double> getPrec1H() {
        return prec1H;
    }

    public List<Double> getPrecType1H() {
        return precType1H;
    }

    public List<Double> getWind1H() {
        return wind1H;
    }

    public List<Double> getWindGust1H() {
        return windGust1H;
    }

    public List<Double> getHumRel1H() {
        return humRel1H;
    }

    public List<Double> getRadUvI1H() {
        return radUvI1H;
    }

    public List<Double> getWindDir1H() {
        return windDir1H;
    }
}
