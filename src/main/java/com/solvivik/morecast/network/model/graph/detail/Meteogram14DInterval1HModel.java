package com.solvivik.morecast.network.model.graph.detail;

/**
 * Hourly temperature and snow line of the 14-day meteogram.
 */
public class Meteogram14DInterval1HModel extends Meteogram9DInterval1HModel {
}
