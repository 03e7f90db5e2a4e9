/*
 * Wraps the sun and moon values block of a location answer.
 */
package com.solvivik.morecast.network.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Sun and moon data of a v3 location.
 */
public class BasicSunAndMoonModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null when the values key is absent.
     */
    @Expose @SerializedName("values")
    private SunAndMoonValuesV3 values;

    public SunAndMoonValuesV3 getValues() {
        return values;
    }
}
