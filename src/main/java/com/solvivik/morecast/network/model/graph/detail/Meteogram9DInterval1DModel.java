/*
 * Holds one day of a nine-day forecast, filled through setters and read through getters, with
 * rainfall kept in the inherited rain field of WeatherModelRainBase. Several setters take a double
 * and narrow it to an int field, so fractional parts are lost on the way in. Pressure is kept as a
 * whole number and scaled down by 100 when read. toString prints the stored, unscaled values under
 * upper-case keys for logging.
 */
package com.solvivik.morecast.network.model.graph.detail;

import com.solvivik.morecast.network.model.base.WeatherModelRainBase;

public class Meteogram9DInterval1DModel extends WeatherModelRainBase {
    private int wxType;
    private double tempMin;
    private double tempMax;
    private double rainProbability;
    private double wind;
    private double windGust;
    private double windDirection;
    private int sunDuration;
    private double snowLine;
    private double thunderstormProbability;
    private double humidityRelative;
    private double uv;
    private double cloudCoverage;
    private int pressure;
    private int precType;

    public int getWxType() {
        return wxType;
    }

    /**
     * Narrows the double with a Java cast, which drops the fraction toward zero (3.9 gives 3, -1.5
     * gives -1), maps NaN to 0 and clamps values beyond the int range.
     */
    public void setWxType(double wxType) {
        this.wxType = (int)wxType;
    }

    public double getTempMin() {
        return tempMin;
    }

    public void setTempMin(double tempMin) {
        this.tempMin = tempMin;
    }

    public double getTempMax() {
        return tempMax;
    }

    public void setTempMax(double tempMax) {
        this.tempMax = tempMax;
    }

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

    public int getSunDuration() {
        return sunDuration;
    }

    /**
     * Uses the same truncating cast as setWxType, so a duration of 59.9 is stored as 59.
     */
    public void setSunDuration(double sunDuration) {
        this.sunDuration = (int)sunDuration;
    }

    public double getSnowLine() {
        return snowLine;
    }

    public void setSnowLine(double snowLine) {
        this.snowLine = snowLine;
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

    public double getUv() {
        return uv;
    }

    public void setUv(double uv) {
        this.uv = uv;
    }

    public double getCloudCoverage() {
        return cloudCoverage;
    }

    public void setCloudCoverage(double cloudCoverage) {
        this.cloudCoverage = cloudCoverage;
    }

    /**
     * Scales the stored int down by 100 in double arithmetic, so a stored 101325 reads back as
     * 1013.25; casting to double before dividing keeps the fraction that int division would drop.
     */
    public double getPressure() {
        return (double)pressure/100d;
    }

    /**
     * Truncates before storing, so 101325.7 is kept as 101325, and getPressure then yields
     * 1013.25, not 1013.257.
     */
    public void setPressure(double pressure) {
        this.pressure = (int)pressure;
    }

    public int getPrecType() {
        return precType;
    }

    /**
     * Truncates like the other int setters; the getter returns the int unchanged.
     */
    public void setPrecType(double precType) {
        this.precType = (int)precType;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(Meteogram9DInterval1DModel.class.getSimpleName());
        sb.append(": ");
        sb.append("SYM_W_DAY " + wxType);
        sb.append(" | ");
        sb.append("TEMP_MIN_DAY " + tempMin);
        sb.append(" | ");
        sb.append("TEMP_MAX_DAY " + tempMax);
        sb.append(" | ");
        // rain is the field inherited from WeatherModelRainBase; this class has no getter of its
        // own for it.
        sb.append("PREC_SUM_DAY " + rain);
        sb.append(" | ");
        sb.append("PROB_PREC_MAX_DAY " + rainProbability);
        sb.append(" | ");
        sb.append("WIND_DAY " + wind);
        sb.append(" | ");
        sb.append("WIND_GUST_DAY " + windGust);
        sb.append(" | ");
        sb.append("WIND_DIR_DAY " + windDirection);
        sb.append(" | ");
        sb.append("SUN_DUR_DAY " + sunDuration);
        sb.append(" | ");
        sb.append("HGT_SL_DAY " + snowLine);
        sb.append(" | ");
        sb.append("PROB_TS_MAX_DAY " + thunderstormProbability);
        sb.append(" | ");
        sb.append("HUM_REL_AVG_DAY " + humidityRelative);
        sb.append(" | ");
        sb.append("UVIDAY " + uv);
        sb.append(" | ");
        sb.append("CC_DAY " + cloudCoverage);
        sb.append(" | ");
        // Appends the raw stored pressure, so the log shows 101325 where getPressure returns
        // 1013.25.
        sb.append("PRES_MSL_DAY " + pressure);
        sb.append("\n");
        return sb.toString();
    }
}
