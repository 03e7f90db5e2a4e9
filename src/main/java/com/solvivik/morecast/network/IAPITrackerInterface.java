package com.solvivik.morecast.network;

/**
 * Receives every API call ApiCallManager sends (mostly as a path template), e.g. for analytics.
 */
public interface IAPITrackerInterface {
    void trackApiCall(String url);
}
