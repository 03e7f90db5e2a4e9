package com.solvivik.morecast.network.model.tabular;

import com.solvivik.morecast.network.model.base.WeatherModelRainBase;

/**
 * Abstract model class (POJO) for forecast data. This class includes all available parameters available for forecast.
 */
public abstract class TabularAbstractDataModel extends WeatherModelRainBase {

    //----------------
    // CLASS FIELDS
    //----------------

    protected int wxType;                     // weather type
    /**
     * precType and wxType arrive as doubles and the setters truncate them toward zero with an int
     * cast, so 2.9 becomes 2, -1.5 becomes -1 and NaN becomes 0.
     */
    protected int precType;                     // precipitation type
    protected double rainProbability;           // rain probability
    protected double windSpeed;                 // wind speed, in meters per second
    protected double windDirection;             // wind direction, in degrees
    /**
     * Snow amount in meters, per the accessors. hasSnow() decides from this value alone.
     */
    protected double snow;

    /**
     * Not read from any of the forecast fields above, and no toString in this hierarchy prints it.
     */
    protected boolean isAdvertisement;

    /**
     * Gets weather type
     *
     * @return
     */
    public int getWxType() {

        return wxType;

    }


    /**
     * Sets weather type
     */
    public void setWxType(double wxType) {

        // weatherType comes as double,
        // however use as integer for further processing
        this.wxType = (int) wxType;

    }


    /**
     * Gets rain probability, in percent (%)
     *
     * @return
     */
    public double getRainProbability() {

        return rainProbability;

    }


    /**
     * Sets rain probability, in percent (%)
     */
    public void setRainProbability(double rainProbability) {

        this.rainProbability = rainProbability;

    }


    /**
     * Gets wind speed, in meters per second
     *
     * @return wind speed, in meters per second
     */
    public double getWindSpeed() {

        return windSpeed;

    }

    /**
     * Sets wind speed, in meters per second
     */
    public void setWindSpeed(double wind) {

        this.windSpeed = wind;
    }


    /**
     * Gets wind direction, in degrees
     *
     * @return
     */
    public double getWindDirection() {

        return windDirection;

    }

    /**
     * Sets wind direction, in degrees
     */
    public void setWindDirection(double windDirection) {

        this.windDirection = windDirection;

    }

    /**
     * Check if advertisement
     *
     * @return
     */
    public boolean isAdvertisement() {

        return isAdvertisement;

    }

    /**
     * Set an advertisement
     */
    public void setIsAdvertisement(boolean isAdvertisement) {

        this.isAdvertisement = isAdvertisement;
    }


    /**
     * Gets snow, in meters
     *
     * @return
     */
    public double getSnow() {

        return snow;

    }


    /**
     * Sets snow, in meters
     */
    public void setSnow(double snow) {

        this.snow = snow;

    }


    /**
     * Check if has snow
     *
     * @return boolean, true if has snow
     */
    public boolean hasSnow() {

        // Delegates to the static check so a raw value and a model instance are judged by one
        // rule.
        return TabularAbstractDataModel.hasSnow(this.snow);

    }

    /**
     * Check if has snow, check on passed snow parameter
     *
     * @return boolean, true if has snow
     */
    public static boolean hasSnow(double snowInMeters) {

        // Strictly positive only. 0.0, negative values and NaN all count as no snow.
        return snowInMeters > 0;
    }

    /**
     * Gets precipitaion type
     *
     * @return
     */
    public int getPrecType() {

        return precType;

    }


    /**
     * Sets precipitation type
     */
    public void setPrecType(double precType) {

        // precType comes as double,
        // however use as integer for further processing
        this.precType = (int) precType;

    }


    @Override
    public String toString() {
        // Subclasses override this with their own field lists, so it only runs for other
        // subclasses.
        return "TabularAbstractDataModel{" +
                "wxType=" + wxType +
                ", rain=" + rain +
                ", precType=" + precType +
                ", rainProbability=" + rainProbability +
                ", windSpeed=" + windSpeed +
                ", windDirection=" + windDirection +
                ", snow=" + snow +
                '}';
    }
}
