/*
 * Holds the 14-day meteogram as three lists, each null until its setter runs. GraphDetailModel
 * gets it from ParseUtils.parseMeteogram14DModel, which is fed blocks 10 to 12. The getters return
 * the stored list itself, so a caller's edits show up here.
 */
package com.solvivik.morecast.network.model.graph.detail;

import java.util.List;

/**
 * The 14-day meteogram: daily, six-hour and hourly steps.
 */
public class Meteogram14DModel extends MeteogramBaseModel {
    private List<Meteogram14DInterval1DModel> interval1D;
    private List<Meteogram14DInterval6HModel> interval6H;
    private List<Meteogram14DInterval1HModel> interval1H;

    public List<Meteogram14DInterval1DModel> getInterval1D() {
        return interval1D;
    }

    public void setInterval1D(List<Meteogram14DInterval1DModel> interval1D) {
        this.interval1D = interval1D;
    }

    public List<Meteogram14DInterval6HModel> getInterval6H() {
        return interval6H;
    }

    public void setInterval6H(List<Meteogram14DInterval6HModel> interval6H) {
        this.interval6H = interval6H;
    }

    public List<Meteogram14DInterval1HModel> getInterval1H() {
        return interval1H;
    }

    public void setInterval1H(List<Meteogram14DInterval1HModel> interval1H) {
        this.interval1H = interval1H;
    }
}
