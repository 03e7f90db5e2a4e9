package com.solvivik.morecast.network.model.weather;

import com.solvivik.morecast.network.model.base.WeatherModelRainBase;

import java.io.Serializable;

/**
 * One day (or 6-hour step) of the week forecast (temperatures in K, wind in m/s, direction in
 * radians). The setters take double, so both Integer and Double values fit.
 */
public class WeatherWeekModel extends WeatherModelRainBase implements Serializable {
	private static final long serialVersionUID = 1L;

	private double tempMax;
	private double tempMin;
	private int wxType;
	private int precType;
	private double windSpeed;
	private double windDirection;
	private double snow;

	public double getTempMax() {
		return tempMax;
	}

	public void setTempMax(double tempMax) {
		this.tempMax = tempMax;
	}

	public double getTempMin() {
		return tempMin;
	}

	public void setTempMin(double tempMin) {
		this.tempMin = tempMin;
	}

	public int getWxType() {
		return wxType;
	}

	/**
	 * Truncated toward zero, like WeatherBasic48HModel.setWxType.
	 */
	public void setWxType(double wxType) {
		this.wxType = (int) wxType;
	}

	public void setPrecType(double precType) {
		this.precType = (int) precType;
	}

	public double getWindSpeed() {
		return windSpeed;
	}

	public void setWindSpeed(double windSpeed) {
		this.windSpeed = windSpeed;
	}

	public double getWindDirection() {
		return windDirection;
	}

	public void setWindDirection(double windDirection) {
		this.windDirection = windDirection;
	}

	public void setSnow(double snow) {
		this.snow = snow;
	}
}
