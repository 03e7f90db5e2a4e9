/*
 * Builds a GET request for a single community alert, limited to the weatherMoment category, and
 * parses it into an AlertModel.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.response.AlertModel;

public class GetAlert extends MorecastRequest<AlertModel> {
    public static final int LIMIT = 1;

    public GetAlert(String alertIdentifier, Response.Listener<AlertModel> responseListener, Response.ErrorListener responseErrorListener) {
        super(Method.GET, String.format("/community/alerts/%s", alertIdentifier)
                + "?categories=weatherMoment", AlertModel.class, responseListener, responseErrorListener);
        // With caching off, each request goes to the network instead of being answered from
        // Volley's response cache.
        setShouldCache(false);
    }
}
