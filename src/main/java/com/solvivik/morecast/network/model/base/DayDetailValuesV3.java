/*
 * Holds a day's 6-hour period series, one Double list per quantity, filled by Gson from the
 * upper-case keys; an absent key keeps the empty default list.
 */
package com.solvivik.morecast.network.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Value lists of a day's 6-hour periods (night, morning, afternoon, evening), all as long as the
 * minimum temperature list.
 */
public class DayDetailValuesV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Period p of the day sits at index p in every list; with the stated order, index 2 is the
     * afternoon in each list, for example.
     */
    @Expose @SerializedName("TEMP_MIN_6H")
    private List<Double> tempMin6H = new ArrayList<Double>();
    @Expose @SerializedName("TEMP_MAX_6H")
    private List<Double> tempMax6H = new ArrayList<Double>();
    @Expose @SerializedName("PREC_TYPE_6H")
    private List<Double> precType6H = new ArrayList<Double>();
    /**
     * Symbol code per period, kept as Double and read through a getter named after the JSON key.
     */
    @Expose @SerializedName("SYM_W5_06H")
    private List<Double> symW506H = new ArrayList<Double>();
    /**
     * Sum of precipitation over the period, unlike the hourly lists, which hold values per hour.
     */
    @Expose @SerializedName("PREC_SUM_6H")
    private List<Double> precSum6H = new ArrayList<Double>();
    @Expose @SerializedName("WIND_DIR_6H")
    private List<Double> windDir6H = new ArrayList<Double>();
    @Expose @SerializedName("WIND_6H")
    private List<Double> wind6H = new ArrayList<Double>();
    /**
     * An explicit JSON null for this or any key replaces the empty list with null.
     */
    @Expose @SerializedName("SNOW_FRESH_6H")
    private List<Double> snowFresh6H = new ArrayList<Double>();

    public List<Double> getTempMin6H() {
        return tempMin6H;
    }

    public List<Double> getTempMax6H() {
        return tempMax6H;
    }

    public List<Double> getPrecType6H() {
        return precType6H;
    }

    public List<Double> getSym_W5_06H() {
        return symW506H;
    }

    public List<Double> getPrecSum6H() {
        return precSum6H;
    }

    public List<Double> getWindDir6H() {
        return windDir6H;
    }

    public List<Double> getWind6H() {
        return wind6H;
    }

    public List<Double> getSnowFresh6H() {
        return snowFresh6H;
    }
}
