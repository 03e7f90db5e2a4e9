/*
 * Holds the converted values of one forecast hour, filled field by field through setters from the
 * hourly Double lists.
 */
package com.solvivik.morecast.network.model.graph;

import com.solvivik.morecast.network.model.base.WeatherModelRainBase;

import java.io.Serializable;

/**
 * One hour of the detailed forecast (temperatures in K, wind in m/s, direction in radians).
 */
public class WeatherAdvancedModel extends WeatherModelRainBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private double temp;
    /**
     * Stored as int, though callers pass the list's Double value.
     */
    private int precType;
    private double wind;
    private double windGust;
    private double humidityRelative;
    private double uvIndex;
    private double windDirection;

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public void setPrecType(double precType) {
        // The cast truncates toward zero: 2.0 and 2.9 both become 2, and -0.5 becomes 0.
        this.precType = (int) precType;
    }

    public void setWind(double wind) {
        this.wind = wind;
    }

    public void setWindGust(double windGust) {
        this.windGust = windGust;
    }

    public void setHumidityRelative(double humidityRelative) {
        this.humidityRelative = humidityRelative;
    }

    public void setUvIndex(double uvIndex) {
        this.uvIndex = uvIndex;
    }

    /**
     * Stored unchanged in radians, so no degree conversion happens on this path.
     */
    public void setWindDirection(double windDirection) {
        this.windDirection = windDirection;
    }
}
