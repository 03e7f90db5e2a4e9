package com.solvivik.morecast.network.model.tabular;

/**
 * One day of the 9-day Tabular Forecast; it holds the same values as a day of the 3-day
 * forecast (minimum and maximum temperature, wind gust).
 */
public class Tabular9DModel extends Tabular3DModel {
}
