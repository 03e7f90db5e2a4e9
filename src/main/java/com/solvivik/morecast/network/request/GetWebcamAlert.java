/*
 * Fetches one community alert, restricted to the webcam category, as an AlertModel, bypassing
 * Volley's cache.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.response.AlertModel;

public class GetWebcamAlert extends MorecastRequest<AlertModel> {

    /**
     * alertId is formatted unencoded into the path; e.g. 7 gives
     * "/community/alerts/7?categories=webcam".
     */
    public GetWebcamAlert(String alertId, Response.Listener<AlertModel> listener, Response.ErrorListener errorListener) {
        // Same path as GetAlert, but for the webcam category.
        super(Method.GET, String.format("/community/alerts/%s", alertId) + "?categories=webcam",
                AlertModel.class, listener, errorListener);
        setShouldCache(false);
    }
}
