package com.solvivik.morecast.network.model.tabular;

/**
 * Model class (POJO) for the 3-day Tabular Forecast data for a specific day.This class holds the parsed tabular information
 * from Morecast API for a specific day, e.g. "2016-11-18(T00Z-T24Z)"
 */
public class Tabular3DModel extends TabularAbstractDataModel {

    /**
     * A day is described by a minimum and a maximum, in place of the single hourly temp of the 24h
     * model. The setters store any pair as given.
     */
    private double tempMin;
    private double tempMax;
    private double windGust;


    /**
     * Gets minimum temperature for the specific day, in degrees
     *
     * @return
     */
    public double getTempMin() {
        return tempMin;
    }


    /**
     * Sets minimum temperature for the specific day, in degrees
     */
    public void setTempMin(double tempMin) {
        this.tempMin = tempMin;
    }

    /**
     * Gets maximum temperature for the specific day, in degrees
     *
     * @return
     */
    public double getTempMax() {
        return tempMax;
    }


    /**
     * Sets maximum temperature for the specific day, in degrees
     */
    public void setTempMax(double tempMax) {
        this.tempMax = tempMax;
    }


    /**
     * Gets wind gust for the specific day, in meters per second
     */
    public double getWindGust() {
        return windGust;
    }

    /**
     * Sets wind gust for the specific day, in meters per second
     */
    public void setWindGust(double windGust) {
        this.windGust = windGust;
    }

    @Override
    public String toString() {
        // Lists inherited fields next to its own. rain comes from the base class. precType and
        // isAdvertisement are not printed, so two days differing only in those look identical
        // here.
        return "Tabular3DModel{" +
                "wxType=" + wxType +
                ", tempMin=" + tempMin +
                ", tempMax=" + tempMax +
                ", rain=" + rain +
                ", windSpeed=" + windSpeed +
                ", windDirection=" + windDirection +
                ", windGust=" + windGust +
                ", rainProbability=" + rainProbability +
                ", snow=" + snow +
                '}';
    }
}
