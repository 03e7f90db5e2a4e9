/*
 * Holds one hourly sample of a nine-day forecast: a temperature and a snow line height, plus
 * whatever WeatherModelBase contributes. Both values are stored exactly as set, with no
 * conversion, and toString prints them on one line for logging.
 */
package com.solvivik.morecast.network.model.graph.detail;

import com.solvivik.morecast.network.model.base.WeatherModelBase;

public class Meteogram9DInterval1HModel extends WeatherModelBase {
    private double temp;
    private double snowLine;

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public double getSnowLine() {
        return snowLine;
    }

    public void setSnowLine(double snowLine) {
        this.snowLine = snowLine;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(Meteogram9DInterval1HModel.class.getSimpleName());
        sb.append(": ");
        sb.append("TEMP_1H " + temp);
        sb.append(" | ");
        sb.append("HGT_SL_1H " + snowLine);
        sb.append("\n");
        return sb.toString();
    }
}
