/*
 * Holds current conditions with temperature, weather-type code, feels-like temperature, and wind
 * speed, gust and direction, plus rain from the rain base class. Gson fills only the exposed info
 * list. The plain fields stay at zero until parseInfoFields runs: it hands the first info entry to
 * ParseUtils and copies the resulting values onto this instance. Callers must therefore
 * deserialize first and call parseInfoFields before reading any getter.
 */
package com.solvivik.morecast.network.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.base.WeatherModelRainBase;
import com.solvivik.morecast.network.model.graph.InfoModelPinpointList;
import com.solvivik.morecast.network.utils.ParseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Advanced Now forecast model
 * 
 */
public class WeatherAdvancedNowModel extends WeatherModelRainBase implements Serializable {
	private static final long serialVersionUID = 1L;

	private double temp;
	private int wxType;
	
	private double feelsLikeTemp;
	
	// Wind 
	private double wind;
	private double windGust;
	private double windDirection;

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
	 * The cast truncates toward zero, so 3.9 becomes 3 and -1.5 becomes -1, and a NaN input
	 * becomes 0.
	 */
	public void setWxType(double wxType) {
		this.wxType = (int) wxType;
	}

	public double getFeelsLikeTemp() {
		return feelsLikeTemp;
	}
	public void setFeelsLikeTemp(double feelsLikeTemp) {
		this.feelsLikeTemp = feelsLikeTemp;
	}

	// -------- WIND getters / setters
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
	
	// InfoModel parsing
	@Expose @SerializedName("info") private List<InfoModelPinpointList> info = new ArrayList<InfoModelPinpointList>();
	
	/**
	 * Only the first info entry is used, and an empty list makes get(0) throw
	 * IndexOutOfBoundsException. The parsed int wxType widens to double and casts back unchanged.
	 */
	public void parseInfoFields() {
		WeatherAdvancedNowModel parsedModel = ParseUtils.parseAdvancedNowModel(info.get(0));
		this.setTemp(parsedModel.getTemp());
		this.setWxType(parsedModel.getWxType());
		this.setRain(parsedModel.getRain());
		this.setFeelsLikeTemp(parsedModel.getFeelsLikeTemp());
		this.setWind(parsedModel.getWind());
		this.setWindDirection(parsedModel.getWindDirection());
		this.setWindGust(parsedModel.getWindGust());
	}
	
	/**
	 * Lists temperature, wxType, rain and feels-like temperature only; the wind speed, gust and
	 * direction are not included.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(WeatherAdvancedNowModel.class.getSimpleName()+": TEMP " + this.temp + " | SYM_WX " + this.wxType + " | Precipitation "+this.rain + " | FeelsLikeTemp " +this.feelsLikeTemp);
		return sb.toString();
	}
}
