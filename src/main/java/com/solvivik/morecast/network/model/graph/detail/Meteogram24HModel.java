/*
 * Holds the 24-hour meteogram as an hourly list and a five-minute precipitation list, built by
 * ParseUtils.parseMeteogram24HModel from info blocks 0 and 1. Both lists are null until set, and
 * the getters return the stored lists unchanged.
 */
package com.solvivik.morecast.network.model.graph.detail;

import java.util.List;

/**
 * The 24-hour meteogram: hourly steps and five-minute precipitation.
 */
public class Meteogram24HModel extends MeteogramBaseModel {
    private List<Meteogram24HInterval1HModel> interval1H;
    private List<Meteogram24HInterval5MinModel> interval5Min;

    public List<Meteogram24HInterval1HModel> getInterval1H() {
        return interval1H;
    }

    public void setInterval1H(List<Meteogram24HInterval1HModel> interval1H) {
        this.interval1H = interval1H;
    }

    public List<Meteogram24HInterval5MinModel> getInterval5Min() {
        return interval5Min;
    }

    public void setInterval5Min(List<Meteogram24HInterval5MinModel> interval5Min) {
        this.interval5Min = interval5Min;
    }
}
