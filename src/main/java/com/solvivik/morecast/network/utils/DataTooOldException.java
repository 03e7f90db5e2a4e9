package com.solvivik.morecast.network.utils;

/**
 * Thrown by ParseUtils when a forecast's start time lies too far in the past to be shown; the
 * message names the data set.
 */
public class DataTooOldException extends RuntimeException {
    public DataTooOldException(String message) {
        super(message);
    }
}
