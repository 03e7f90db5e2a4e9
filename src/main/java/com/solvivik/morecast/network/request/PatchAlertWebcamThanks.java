/*
 * Thanks one webcam alert with an uncached PATCH that returns a MorecastResponse.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;

public class PatchAlertWebcamThanks extends MorecastRequest<MorecastResponse> {

    /**
     * The category query is fixed inside the format string, so alertId lands unencoded in the path
     * before it.
     */
    public PatchAlertWebcamThanks(String alertId, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        // Same as PatchAlertThanks with categories=webcam in the query.
        super(7, String.format("/community/alerts/thanks/%s?categories=webcam", alertId), MorecastResponse.class, listener, errorListener);
        setShouldCache(false);
    }
}
