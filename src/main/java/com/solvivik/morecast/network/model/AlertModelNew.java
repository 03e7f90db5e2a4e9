package com.solvivik.morecast.network.model;

import java.io.Serializable;

/**
 * Answer model; the library reads none of its values.
 */
public class AlertModelNew implements Serializable {
}
