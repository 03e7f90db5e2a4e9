/*
 * Describes one part of a day with max and min temperature, weather-type code, wind speed and
 * direction, snow amount and precipitation type, plus rain from the rain base class. It is the
 * type of the morning, afternoon, evening and night entries of the day model. Two overloads exist
 * for both wxType and precType, one taking int as is and one truncating a double.
 */
package com.solvivik.morecast.network.model.weather;

import com.solvivik.morecast.network.model.base.WeatherModelRainBase;

import java.io.Serializable;

/**
 * Basic data for a day period (morning, night, ...)
 * 
 */
public class WeatherDayPeriodModel extends WeatherModelRainBase implements Serializable {
	private static final long serialVersionUID = 1L;

	private double maxTemp;
	private double minTemp;
	
	private int wxType;

	private double windDirection;
	private double wind;
	
	private double snow; // [m]
	
	private int precType;
	
	public double getMaxTemp() {
		return maxTemp;
	}
	public void setMaxTemp(double maxTemp) {
		this.maxTemp = maxTemp;
	}

	public double getMinTemp() {
		return minTemp;
	}
	public void setMinTemp(double minTemp) {
		this.minTemp = minTemp;
	}

	public int getWxType() {
		return wxType;
	}
	public void setWxType(double wxType) {
		this.wxType = (int) wxType;
	}

	public double getWindDirection() {
		return windDirection;
	}
	public void setWindDirection(double windDirection) {
		this.windDirection = windDirection;
	}

	public double getWind() {
		return wind;
	}
	public void setWind(double wind) {
		this.wind = wind;
	}

	public double getSnow() {
		return snow;
	}
	public void setSnow(double snow) {
		this.snow = snow;
	}
	
	/**
	 * Delegates to the static check, so the instance test and the raw-value test share one rule.
	 */
	public boolean hasSnow() {
		return hasSnow(this.snow);
	}
	
	/**
	 * Returns true only for strictly positive amounts: 0.0, negatives and NaN give false, while
	 * 0.001 gives true.
	 */
	public static boolean hasSnow(double snowInMeters) {
		return snowInMeters > 0;
	}

	public int getPrecType() {
		return this.precType;
	}
	public void setPrecType(int precType) {
		this.precType = precType;
	}
	/**
	 * A double argument selects this overload and loses its fraction, so 2.9 stores 2, while an
	 * int argument selects the overload above.
	 */
	public void setPrecType(double precType) {
		this.precType = (int) precType;
	}

	public void setWxType(int wxType) {
		this.wxType = wxType;
	}

	@Override
	public String toString() {
		return "WeatherDayPeriodModel{" +
				"maxTemp=" + maxTemp +
				", minTemp=" + minTemp +
				", wxType=" + wxType +
				", rain=" + rain +
				", windDirection=" + windDirection +
				", wind=" + wind +
				", snow=" + snow +
				'}';
	}
}
