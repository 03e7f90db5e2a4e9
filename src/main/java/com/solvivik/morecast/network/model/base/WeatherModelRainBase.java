/*
 * Stores a rain amount and decides whether it counts as precipitation, with a different threshold
 * depending on the rain unit index.
 */
package com.solvivik.morecast.network.model.base;

import java.io.Serializable;

public class WeatherModelRainBase extends WeatherModelBase implements Serializable {

    protected double rain;

    public static final double MIN_RAIN_THRESHOLD_MINIMAL = 0.049;
    public static final float RAIN_MIN_VALUE_FOR_SHOWING_LESSER_THAN_WITH_INCH = 0.01f;
    public static final float RAIN_THRESHOLD_INCH = 0.00196f;
    public static final float SNOW_THRESHOLD = 0.0f;
    public static final float SNOW_MIN_VALUE_LOWER_THAN_0_1 = 0.1f;


    public double getRain() {
        return rain;
    }

    public void setRain(double rain) {
        this.rain = rain;
    }

    /**
     * Index 0 converts to inches and compares against RAIN_THRESHOLD_INCH; any other index
     * compares the raw value against 0.049. For example, 0.05 gives 0.0019685 in, which passes.
     * 0.049 gives 0.00193 in, which fails at index 0 but passes elsewhere.
     */
    public boolean hasPrecipitation(int unitRainIndex) {
        try {
            if (unitRainIndex == 0 ? getLengthValue(rain, unitRainIndex) >= RAIN_THRESHOLD_INCH : rain >= MIN_RAIN_THRESHOLD_MINIMAL) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Index 0 returns inches at 0.03937 per unit. Index 1 and every other index return the input
     * unchanged.
     */
    public static double getLengthValue(double millimers, int unitRainIndex) {
        double inches = millimers * 0.03937007874;
        double lPerM2 = millimers;
        if (unitRainIndex == 0) {
            return inches;
        } else if (unitRainIndex == 1) {
            return lPerM2;
        }
        return millimers;
    }
}
