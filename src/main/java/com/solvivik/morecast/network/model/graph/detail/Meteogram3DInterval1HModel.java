package com.solvivik.morecast.network.model.graph.detail;

/**
 * Hourly temperature and snow line of the 3-day meteogram.
 */
public class Meteogram3DInterval1HModel extends Meteogram9DInterval1HModel {
}
