package com.solvivik.morecast.network.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Whether it is day at the place (or at the time of a forecast step).
 */
public class DayLightBase implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose @SerializedName("daylight")
    protected boolean daylight;

    public boolean isDaylight() {
        return daylight;
    }

    public void setDaylight(boolean daylight) {
        this.daylight = daylight;
    }
}
