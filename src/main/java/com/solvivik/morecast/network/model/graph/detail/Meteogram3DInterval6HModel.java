package com.solvivik.morecast.network.model.graph.detail;

/**
 * Six-hour step of the 3-day meteogram; same values as a 9-day daily step.
 */
public class Meteogram3DInterval6HModel extends Meteogram9DInterval1DModel {
}
