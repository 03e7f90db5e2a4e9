/*
 * Gathers one forecast day: its max and min temperature, a daily weather-type code and
 * description, four day-part models for morning, afternoon, evening and night, a list of advanced
 * models for graphing, and the start date. It is a plain holder filled through its setters.
 * Nothing is initialized, so each object field and the list stay null until set, and the numbers
 * stay 0. toString concatenates the nested models' own toString output, so a part that was never
 * set prints as null.
 */
package com.solvivik.morecast.network.model.weather;

import com.solvivik.morecast.network.model.base.WeatherModelBase;
import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Day model for basic and extended period
 * 	- Mix of day/night models extended with WeatherAdvancedModel and start Date
 * 
 */
public class WeatherDayModel extends WeatherModelBase implements Serializable{
	private static final long serialVersionUID = 1L;

	// BASIC DATA
	private double maxTempDay;
	private double minTempDay;

	private int wxTypeDay;
	
	private String weatherDescriptionDay; // [Weather description]

	// DAY PARTS 
	private WeatherDayPeriodModel morningModel;
	private WeatherDayPeriodModel afternoonModel;
	private WeatherDayPeriodModel eveningModel;
	private WeatherDayPeriodModel nightModel;
	
	// Advanced list for graph 
	private List<WeatherAdvancedModel> dayAdvancedModel; //advanced model to get graph data
	
	// Start time of the model
	private Date startDate;

	
	public double getMaxTempDay() {
		return maxTempDay;
	}

	public void setMaxTempDay(double maxTempDay) {
		this.maxTempDay = maxTempDay;
	}

	public double getMinTempDay() {
		return minTempDay;
	}

	public void setMinTempDay(double minTempDay) {
		this.minTempDay = minTempDay;
	}

	public int getWxTypeDay() {
		return wxTypeDay;
	}

	/**
	 * Takes an int directly, unlike the double setters of the sibling models, so no truncation
	 * happens here.
	 */
	public void setWxTypeDay(int wxTypeDay) {
		this.wxTypeDay = wxTypeDay;
	}

	public String getWeatherDescriptionDay() {
		return weatherDescriptionDay;
	}

	public void setWeatherDescriptionDay(String weatherDescriptionDay) {
		this.weatherDescriptionDay = weatherDescriptionDay;
	}
	
	public Date getStartDate() {
		return startDate;
	}

	/**
	 * Stores the caller's Date reference without copying it, so later changes to that Date object
	 * show through this model.
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}	

	public WeatherDayPeriodModel getNightModel() {
		return nightModel;
	}

	public void setNightModel(WeatherDayPeriodModel nightModel) {
		this.nightModel = nightModel;
	}

	public WeatherDayPeriodModel getMorningModel() {
		return morningModel;
	}

	public void setMorningModel(WeatherDayPeriodModel morningModel) {
		this.morningModel = morningModel;
	}

	public WeatherDayPeriodModel getAfternoonModel() {
		return afternoonModel;
	}

	public void setAfternoonModel(WeatherDayPeriodModel afternoonModel) {
		this.afternoonModel = afternoonModel;
	}

	public WeatherDayPeriodModel getEveningModel() {
		return eveningModel;
	}

	public void setEveningModel(WeatherDayPeriodModel eveningModel) {
		this.eveningModel = eveningModel;
	}

	public List<WeatherAdvancedModel> getDayAdvancedModel() {
		return dayAdvancedModel;
	}

	/**
	 * Keeps the given list itself, so adding to it or clearing it elsewhere changes what
	 * getDayAdvancedModel returns.
	 */
	public void setDayAdvancedModel(List<WeatherAdvancedModel> dayAdvancedModel) {
		this.dayAdvancedModel = dayAdvancedModel;
	}

	/**
	 * Includes every field; with four period models and a long advanced list the output can be
	 * large.
	 */
	@Override
	public String toString() {
		return "WeatherDayModel{" +
				"maxTempDay=" + maxTempDay +
				", minTempDay=" + minTempDay +
				", wxTypeDay=" + wxTypeDay +
				", weatherDescriptionDay='" + weatherDescriptionDay + '\'' +
				", morningModel=" + morningModel +
				", afternoonModel=" + afternoonModel +
				", eveningModel=" + eveningModel +
				", nightModel=" + nightModel +
				", dayAdvancedModel=" + dayAdvancedModel +
				", startDate=" + startDate +
				'}';
	}
}
