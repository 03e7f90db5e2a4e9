/*
 * Binds the value block of a week entry. Each JSON key maps to a list of numbers, and the lists
 * are read back through plain getters. Every list starts empty, and Gson runs this no-argument
 * constructor, so a key absent from the JSON leaves an empty list rather than null. The getters
 * return the stored lists themselves, so callers that change a list change this object too.
 * Nothing here checks that the lists have the same length.
 */
package com.solvivik.morecast.network.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeekAdvancedValuesV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("TEMP_MIN_24H")
    private List<Double> tempMin24H = new ArrayList<Double>();

    @Expose
    @SerializedName("TEMP_MAX_24H")
    private List<Double> tempMax24H = new ArrayList<Double>();

    @Expose
    @SerializedName("PREC_24H")
    private List<Double> prec24H = new ArrayList<Double>();

    /**
     * Unlike the Double lists, this one and SYM_W50_DAY hold Integer, so their JSON values have to
     * be whole numbers for Gson to read them.
     */
    @Expose
    @SerializedName("PREC_TYPE_NOTNULL24H")
    private List<Integer> precType24H = new ArrayList<Integer>();

    @Expose
    @SerializedName("WIND_DAY")
    private List<Double> windDay = new ArrayList<Double>();

    @Expose
    @SerializedName("SYM_W50_DAY")
    private List<Integer> symW50Day = new ArrayList<Integer>();

    @Expose
    @SerializedName("WIND_DIR_DAY")
    private List<Double> windDirDay = new ArrayList<Double>();

    @Expose
    @SerializedName("RAD_UV_I_DAY")
    private List<Double> radUvIDay = new ArrayList<Double>();

    @Expose
    @SerializedName("SNOW_FRESH_24H")
    private List<Double> snowFresh24H = new ArrayList<Double>();

    /**
     * Gson uses this constructor, so the field initializers above run before the JSON values are
     * set.
     */
    public WeekAdvancedValuesV3() {
    }

    public List<Double> getTempMin24H() {
        return tempMin24H;
    }

    public List<Double> getTempMax24H() {
        return tempMax24H;
    }

    public List<Double> getPrec24H() {
        return prec24H;
    }

    public List<Double> getWindDay() {
        return windDay;
    }

    public List<Integer> getSymW50Day() {
        return symW50Day;
    }

    public List<Double> getWindDirDay() {
        return windDirDay;
    }

    public List<Double> getRadUvIDay() {
        return radUvIDay;
    }

    public List<Double> getSnowFresh24H() {
        return snowFresh24H;
    }

    /**
     * Filled from the PREC_TYPE_NOTNULL24H key.
     */
    public List<Integer> getPrecType24H() {
        return precType24H;
    }

    @Override
    public String toString() {
        return "WeekAdvancedValuesV3{" +
                "tempMin24H=" + tempMin24H +
                ", tempMax24H=" + tempMax24H +
                ", prec24H=" + prec24H +
                ", precType24H=" + precType24H +
                ", windDay=" + windDay +
                ", symW50Day=" + symW50Day +
                ", windDirDay=" + windDirDay +
                ", radUvIDay=" + radUvIDay +
                ", snowFresh24H=" + snowFresh24H +
                '}';
    }
}
