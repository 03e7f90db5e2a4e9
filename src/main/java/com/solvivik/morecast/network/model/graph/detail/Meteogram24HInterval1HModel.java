package com.solvivik.morecast.network.model.graph.detail;

/**
 * Hourly step of the 24-hour meteogram: the daily step's values plus the hour's temperature.
 */
public class Meteogram24HInterval1HModel extends Meteogram9DInterval1DModel {
    private double temp;

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }
}
