/*
 * Holds the moon phase per day as a Double list, empty when the key is absent.
 */
package com.solvivik.morecast.network.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Moon phase per day, -1..1 (0 full moon, -1 and 1 new moon).
 */
public class SunAndMoonValuesV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Since both ends mean new moon and 0 means full, 0.5 lies halfway from full moon to the next
     * new moon.
     */
    @Expose @SerializedName("MOON_PHASE")
    private List<Double> moonPhase = new ArrayList<Double>();

    public List<Double> getMoonPhase() {
        return moonPhase;
    }
}
