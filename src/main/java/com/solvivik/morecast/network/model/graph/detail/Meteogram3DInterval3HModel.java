package com.solvivik.morecast.network.model.graph.detail;

/**
 * Three-hour step of the 3-day meteogram; same values as a 9-day six-hour step.
 */
public class Meteogram3DInterval3HModel extends Meteogram9DInterval6HModel {
}
