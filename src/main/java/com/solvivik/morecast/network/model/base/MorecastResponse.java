package com.solvivik.morecast.network.model.base;

import java.io.Serializable;

/**
 * Base of the API answers; also the answer type of requests whose body is not read.
 */
public class MorecastResponse implements Serializable {

    private static final long serialVersionUID = 1L;
}
