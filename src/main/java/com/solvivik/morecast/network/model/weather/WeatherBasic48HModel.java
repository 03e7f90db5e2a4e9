/*
 * Holds one slot of the 48-hour forecast as a temperature and an integer weather-type code, and
 * toString prints both for logging.
 */
package com.solvivik.morecast.network.model.weather;

import com.solvivik.morecast.network.model.base.WeatherModelBase;

import java.io.Serializable;

/**
 * Basic 48h model (extends {@link WeatherModelBase})
 * 
 */
public class WeatherBasic48HModel extends WeatherModelBase implements Serializable {
	private static final long serialVersionUID = 1L;

	private double temp;
	private int wxType;
	
	public double getTemp() {
		return temp;
	}
	public void setTemp(double temp) {
		this.temp = temp;
	}

	public int getWxType() {
		return wxType;
	}
	/**
	 * The cast to int drops the fraction, so 2.7 is stored as 2.
	 */
	public void setWxType(double wxType) {
		this.wxType = (int) wxType;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(WeatherBasic48HModel.class.getSimpleName()+": TEMP_1H " + this.temp + " | SYM_WX_1H " + this.wxType);
		return sb.toString();
	}
	
}
