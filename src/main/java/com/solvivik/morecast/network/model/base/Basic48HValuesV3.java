/*
 * Holds the 48-hour series of temperature and weather symbol, one Double per hour.
 */
package com.solvivik.morecast.network.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Hourly temperature and weather symbol lists of equal length.
 */
public class Basic48HValuesV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose @SerializedName("TEMP_1H")
    private List<Double> temp1H = new ArrayList<Double>();
    /**
     * Entry i is the symbol for the same hour as temperature entry i.
     */
    @Expose @SerializedName("SYM_W50_1H")
    private List<Double> symW501H = new ArrayList<Double>();

    public List<Double> getTemp1H() {
        return temp1H;
    }

    /**
     * Getter name keeps the underscores of the JSON key instead of the field name.
     */
    public List<Double> getSym_W50_1H() {
        return symW501H;
    }
}
