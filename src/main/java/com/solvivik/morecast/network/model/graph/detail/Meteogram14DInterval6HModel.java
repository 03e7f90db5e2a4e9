package com.solvivik.morecast.network.model.graph.detail;

/**
 * Six-hour step of the 14-day meteogram; same values as the 9-day one.
 */
public class Meteogram14DInterval6HModel extends Meteogram9DInterval6HModel {
}
