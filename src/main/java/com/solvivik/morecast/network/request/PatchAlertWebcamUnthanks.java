/*
 * Sends an uncached PATCH to the webcam-category thanks-remove path of one alert and returns a
 * MorecastResponse.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;

public class PatchAlertWebcamUnthanks extends MorecastRequest<MorecastResponse> {

    /**
     * Method 7 is Volley's PATCH code; the request sends whatever the base getBody serializes, and
     * this class adds no fields to it.
     */
    public PatchAlertWebcamUnthanks(String alertId, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        // Same as PatchAlertUnthanks with categories=webcam in the query.
        super(7, String.format("/community/alerts/thanks-remove/%s?categories=webcam", alertId), MorecastResponse.class, listener, errorListener);
        setShouldCache(false);
    }
}
