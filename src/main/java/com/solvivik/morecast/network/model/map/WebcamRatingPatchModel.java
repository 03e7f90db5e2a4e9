package com.solvivik.morecast.network.model.map;

import java.io.Serializable;

/**
 * Answer model; the library reads none of its values.
 */
public class WebcamRatingPatchModel implements Serializable {
}
