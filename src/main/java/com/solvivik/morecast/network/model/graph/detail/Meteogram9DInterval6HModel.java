/*
 * Holds one multi-hour slot of a nine-day forecast, with rainfall in the inherited rain field of
 * WeatherModelRainBase and the other readings in its own fields. Values are stored as set, except
 * precType, which is truncated to an int, and pressure, which is kept as a double and divided by
 * 100 when read. toString lists the stored values under keys ending in _3H and prints pressure
 * unscaled.
 */
package com.solvivik.morecast.network.model.graph.detail;

import com.solvivik.morecast.network.model.base.WeatherModelRainBase;

public class Meteogram9DInterval6HModel extends WeatherModelRainBase {
    private double rainProbability;
    private double wind;
    private double windGust;
    private double windDirection;
    private double thunderstormProbability;
    private double humidityRelative;
    private double cloudCoverage;
    /**
     * Kept in the same scale as it was set; only the getter divides by 100.
     */
    private double pressure;
    private int precType;

    public double getRainProbability() {
        return rainProbability;
    }

    public void setRainProbability(double rainProbability) {
        this.rainProbability = rainProbability;
    }

    public double getWind() {
        return wind;
    }

    public void setWind(double wind) {
        this.wind = wind;
    }

    public double getWindGust() {
        return windGust;
    }

    public void setWindGust(double windGust) {
        this.windGust = windGust;
    }

    public double getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(double windDirection) {
        this.windDirection = windDirection;
    }

    public double getThunderstormProbability() {
        return thunderstormProbability;
    }

    public void setThunderstormProbability(double thunderstormProbability) {
        this.thunderstormProbability = thunderstormProbability;
    }

    public double getHumidityRelative() {
        return humidityRelative;
    }

    public void setHumidityRelative(double humidityRelative) {
        this.humidityRelative = humidityRelative;
    }

    public double getCloudCoverage() {
        return cloudCoverage;
    }

    public void setCloudCoverage(double cloudCoverage) {
        this.cloudCoverage = cloudCoverage;
    }

    /**
     * Unlike the daily model, pressure here is a double and is never truncated, so a stored
     * 101325.7 reads back as 1013.257.
     */
    public double getPressure() {
        return pressure/100d;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public int getPrecType() {
        return precType;
    }

    /**
     * The cast drops the fraction toward zero, so 2.8 is stored as 2.
     */
    public void setPrecType(double precType) {
        this.precType = (int)precType;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(Meteogram9DInterval6HModel.class.getSimpleName());
        sb.append(": ");
        // rain comes from WeatherModelRainBase and has no getter in this class.
        sb.append("PREC_SUM_3H " + rain);
        sb.append(" | ");
        sb.append("PROB_PREC_MAX_3H " + rainProbability);
        sb.append(" | ");
        sb.append("WIND_3H " + wind);
        sb.append(" | ");
        sb.append("WIND_GUST_3H " + windGust);
        sb.append(" | ");
        sb.append("WIND_DIR_3H " + windDirection);
        sb.append(" | ");
        sb.append("PROB_TS_MAX_3H " + thunderstormProbability);
        sb.append(" | ");
        sb.append("HUM_REL_3H " + humidityRelative);
        sb.append(" | ");
        sb.append("CC_3H " + cloudCoverage);
        sb.append(" | ");
        // Appends the stored value rather than getPressure, so 101325.7 appears here instead of
        // 1013.257.
        sb.append("PRES_MSL_3H " + pressure);
        sb.append("\n");
        return sb.toString();
    }
}
