/*
 * Holds the weather shown for one point on the map: position, icon, temperature and precipitation
 * type, plus optional wind and humidity added later through setAdditionalData. The hasAllData flag
 * records whether that second group was set, because the wind and humidity fields read 0.0 until
 * then. Instances cross Android component boundaries as a Parcelable, including the daylight flag
 * inherited from DayLightBase.
 */
package com.solvivik.morecast.network.model.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvivik.morecast.network.model.base.DayLightBase;

public class PoiModel extends DayLightBase implements Parcelable {
    private double mLatitude;
    private double mLongitude;
    private int mWeatherIcon;
    private double mTemperature;

    /**
     * Set to true only by setAdditionalData; nothing in this class sets it back to false.
     */
    private boolean hasAllData = false;

    private double wind;
    private double humidityRelative;
    private int precType;
    private double windDirection;

    public PoiModel(){}

    /**
     * Fields are read in exactly the order writeToParcel writes them: latitude, longitude, icon,
     * precType, temperature, daylight, hasAllData, wind, humidity, then wind direction. A new
     * field must go at the same position on both sides, or every later value shifts.
     */
    private PoiModel(Parcel in) {
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mWeatherIcon = in.readInt();
        precType = in.readInt();
        mTemperature = in.readDouble();
        // Booleans travel as single bytes, and any non-zero byte reads as true.
        daylight = in.readByte() != 0;
        hasAllData = in.readByte() != 0;
        wind = in.readDouble();
        humidityRelative = in.readDouble();
        windDirection = in.readDouble();
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLatitude(double pLatitude) {
        mLatitude = pLatitude;
    }

    public void setLongitude(double pLongitude) {
        mLongitude = pLongitude;
    }

    public int getWeatherIcon() {
        return mWeatherIcon;
    }

    public void setWeatherIcon(int pWeatherIcon) {
        mWeatherIcon = pWeatherIcon;
    }

    public double getTemperature() {
        return mTemperature;
    }

    public void setTemperature(double pTemperature) {
        mTemperature = pTemperature;
    }

    public void setAdditionalData(double pWind, double pWindDirection, double pHumidityRelative){
        hasAllData = true;
        wind = pWind;
        windDirection = pWindDirection;
        humidityRelative = pHumidityRelative;
    }

    public boolean hasAllData(){
        return hasAllData;
    }

    public double getWind() {
        return wind;
    }

    public double getHumidityRelative() {
        return humidityRelative;
    }

    /**
     * Returns the truncated int widened to double, so a precType set as 2.7 reads back as 2.0.
     */
    public double getPrecType() {
        return precType;
    }

    public void setPrecType(double precType) {
        this.precType = (int)precType;
    }

    public double getWindDirection() {
        return windDirection;
    }

    public static final Parcelable.Creator<PoiModel> CREATOR = new Parcelable.Creator<PoiModel>() {
        @Override
        public PoiModel createFromParcel(Parcel source) {
            return new PoiModel(source);
        }

        @Override
        public PoiModel[] newArray(int size) {
            return new PoiModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeInt(mWeatherIcon);
        dest.writeInt(precType);
        dest.writeDouble(mTemperature);
        dest.writeByte(daylight ? (byte) 1 : (byte) 0);
        dest.writeByte((byte) (!hasAllData ? 0 : 1));
        dest.writeDouble(wind);
        dest.writeDouble(humidityRelative);
        dest.writeDouble(windDirection);
    }
}
