package com.solvivik.morecast.network.model.graph.detail;

import com.solvivik.morecast.network.model.base.WeatherModelRainBase;

/**
 * Five-minute precipitation step of the 24-hour meteogram.
 */
public class Meteogram24HInterval5MinModel extends WeatherModelRainBase {
}
