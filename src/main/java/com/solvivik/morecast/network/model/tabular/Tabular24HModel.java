package com.solvivik.morecast.network.model.tabular;

/**
 * Model class (POJO) for the regular (24h) Tabular Forecast data for a specific time. This class holds the parsed tabular
 * information from Morecast API for a specific time (hour), e.g. "2016-11-18T10Z"
 */
public class Tabular24HModel extends TabularAbstractDataModel {


    /**
     * A single hourly temperature, unlike the daily minimum and maximum pair in the 3-day model.
     */
    private double temp;
    private double windGust;

    /**
     * Gets temperature for the specific hour, in degrees
     *
     * @return
     */
    public double getTemp() {
        return temp;
    }


    /**
     * Sets temperature for the specific hour, in degrees
     */
    public void setTemp(double temp) {
        this.temp = temp;
    }

    /**
     * Gets wind gust for the specific hour, in meters per second
     */
    public double getWindGust() {
        return windGust;
    }

    /**
     * Sets wind gust for the specific hour, in meters per second
     */
    public void setWindGust(double windGust) {
        this.windGust = windGust;
    }

    @Override
    public String toString() {
        // Lists the inherited fields next to its own. rain comes from the base class. precType and
        // isAdvertisement are not printed.
        return "Tabular24HModel{" +
                "wxType=" + wxType +
                ", temp=" + temp +
                ", rain=" + rain +
                ", windSpeed=" + windSpeed +
                ", windDirection=" + windDirection +
                ", windGust=" + windGust +
                ", rainProbability=" + rainProbability +
                ", snow=" + snow +
                '}';
    }
}
