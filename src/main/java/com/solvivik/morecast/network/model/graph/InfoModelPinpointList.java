/*
 * Holds a nested value table per pinpoint, decoded from the values key and empty by default.
 */
package com.solvivik.morecast.network.model.graph;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Info block with one value table per pinpoint: values[pinpoint][row][column].
 */
public class InfoModelPinpointList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * For example, values.get(0).get(2).get(1) is pinpoint 0, row 2, column 1.
     */
    @Expose @SerializedName("values")
    private List<List<List<Double>>> values = new ArrayList<List<List<Double>>>();

    public List<List<List<Double>>> getValues() {
        return values;
    }
}
