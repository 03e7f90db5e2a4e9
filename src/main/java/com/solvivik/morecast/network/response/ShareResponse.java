package com.solvivik.morecast.network.response;

import java.io.Serializable;

/**
 * Answer model; the library reads none of its values.
 */
public class ShareResponse implements Serializable {
}
