/*
 * An empty base type with no fields or methods, which Meteogram9DModel extends.
 */
package com.solvivik.morecast.network.model.graph.detail;

public class MeteogramBaseModel {
}
