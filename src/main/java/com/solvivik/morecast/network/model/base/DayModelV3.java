/*
 * Holds one forecast day: its start text, a summary, the 6-hour period lists and the hourly lists,
 * each nested object decoded as is.
 */
package com.solvivik.morecast.network.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One day of a v3 location: summary, four 6-hour periods and hourly details.
 */
public class DayModelV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The start time stays the raw JSON text; no parsing happens here.
     */
    @Expose @SerializedName("starttime")
    private String startTime;
    @Expose @SerializedName("header_values")
    private DayHeaderValuesV3 headerValues;
    @Expose @SerializedName("detail_values")
    private DayDetailValuesV3 detailValues;
    /**
     * Uses the same hourly list type as the location's advanced block, so the same index rules
     * apply, and it stays null when absent.
     */
    @Expose @SerializedName("advanced_values")
    private AdvancedValuesV3 advancedValues;

    public String getStartTime() {
        return startTime;
    }

    public DayHeaderValuesV3 getHeaderValues() {
        return headerValues;
    }

    public DayDetailValuesV3 getDetailValues() {
        return detailValues;
    }

    public AdvancedValuesV3 getAdvancedValues() {
        return advancedValues;
    }
}
