/*
 * Holds current conditions for the extended period: temperature, weather-type code, feels-like
 * temperature, wind speed, gust and direction, and pressure, with rain from the rain base class.
 * Unlike the other now models, its info list holds InfoModel entries. After Gson fills info,
 * parseInfoFields passes the first entry to ParseUtils together with a true flag and copies eight
 * values back. All getters therefore read zero until that call.
 */
package com.solvivik.morecast.network.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.base.InfoModel;
import com.solvivik.morecast.network.model.base.WeatherModelRainBase;
import com.solvivik.morecast.network.utils.ParseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Now model for extended period
 * 
 */
public class WeatherExtendedNowModel extends WeatherModelRainBase implements Serializable {
	private static final long serialVersionUID = 1L;

	private double temp;
	private int wxType;
	
	private double feelsLikeTemp;
	 
	// Wind 
	private double wind;
	private double windGust;
	private double windDirection;

	// Pressure
	private double pressure;
	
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
	 * Truncates toward zero, so 4.8 becomes 4.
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
	
	// -------- Pressure getters / setters
	public double getPressure() {
		return pressure;
	}
	/**
	 * The value is stored as given; no unit conversion happens in this class.
	 */
	public void setPressure(double pressure) {
		this.pressure = pressure;
	}
	
	// InfoModel parsing
	@Expose @SerializedName("info") private List<InfoModel> info = new ArrayList<InfoModel>();
	
	/**
	 * Fails with IndexOutOfBoundsException if info is empty, and later entries are never read. The
	 * copy order does not matter, because each setter writes a separate field.
	 */
	public void parseInfoFields() {
		WeatherExtendedNowModel parsedModel = ParseUtils.parseExtendedNowModel(info.get(0), true);
		this.setTemp(parsedModel.getTemp());
		this.setWxType(parsedModel.getWxType());
		this.setRain(parsedModel.getRain());
		this.setFeelsLikeTemp(parsedModel.getFeelsLikeTemp());
		this.setWind(parsedModel.getWind());
		this.setWindDirection(parsedModel.getWindDirection());
		this.setWindGust(parsedModel.getWindGust());
		this.setPressure(parsedModel.getPressure()); // pressure add to the now extended model
	}

	/**
	 * Leaves out wind, gust, direction and pressure.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(WeatherExtendedNowModel.class.getSimpleName()+": TEMP " + this.temp + " | SYM_WX " + this.wxType + " | Precipitation "+this.rain + " | FeelsLikeTemp " +this.feelsLikeTemp);
		return sb.toString();
	}
}
