/*
 * Holds current conditions as temperature, weather-type code, feels-like temperature and
 * precipitation type, with rain inherited from the rain base class. Gson fills only the info list.
 * parseInfoFields then converts the first entry through ParseUtils and copies five values onto
 * this object, so the getters return zeros until it has run.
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
 * Basic Now forecast model 
 * 
 */
public class WeatherBasicNowModel extends WeatherModelRainBase implements Serializable {
	private static final long serialVersionUID = 1L;

	private double temp;
	private int wxType;
	
	private double feelsLikeTemp;
	
	// Precipitation type
	private int precType;
	
	public double getTemp() {
		return temp;
	}
	public void setTemp(double temp) {
		this.temp = temp;
	}

	public int getWxType() {
		return wxType;
	}
	public void setWxType(double wxType) {
		this.wxType = (int) wxType;
	}

	public double getFeelsLikeTemp() {
		return feelsLikeTemp;
	}
	public void setFeelsLikeTemp(double feelsLikeTemp) {
		this.feelsLikeTemp = feelsLikeTemp;
	}

	public int getPrecType() {
		return precType;
	}
	/**
	 * The fractional part is dropped, so a parsed value of 1.0 or 1.6 both store type 1.
	 */
	public void setPrecType(double precType) {
		this.precType = (int) precType;
	}

	// InfoModel parsing
	@Expose @SerializedName("info") private List<InfoModelPinpointList> info = new ArrayList<InfoModelPinpointList>();
	
	/**
	 * Throws IndexOutOfBoundsException when info is empty, and entries after the first are
	 * ignored.
	 */
	public void parseInfoFields() {
		WeatherBasicNowModel parsedModel = ParseUtils.parseBasicNowModel(info.get(0));
		this.setTemp(parsedModel.getTemp());
		this.setWxType(parsedModel.getWxType());
		this.setRain(parsedModel.getRain());
		this.setFeelsLikeTemp(parsedModel.getFeelsLikeTemp());
		this.setPrecType(parsedModel.getPrecType());
	}

	/**
	 * The precipitation type is left out of this text.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(WeatherBasicNowModel.class.getSimpleName()+": TEMP " + this.temp + " | SYM_WX " + this.wxType + " | Precipitation "+this.rain + " | FeelsLikeTemp " +this.feelsLikeTemp);
		return sb.toString();
	}

}
