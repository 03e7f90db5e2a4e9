package com.solvivik.morecast.network.model.graph.detail;

/**
 * Daily step of the 14-day meteogram: the 9-day daily values plus fresh snow.
 */
public class Meteogram14DInterval1DModel extends Meteogram9DInterval1DModel {
    private double freshSnow;

    public double getFreshSnow() {
        return freshSnow;
    }

    public void setFreshSnow(double freshSnow) {
        this.freshSnow = freshSnow;
    }
}
