package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.AlertModelNew;

public class GetPosts extends MorecastRequest<AlertModelNew> {

    /**
     * feedUrlNext is the feed page path on the server, starting with "/", e.g.
     * "/community/alerts?categories=weatherMoment".
     */
    public GetPosts(String feedUrlNext, Response.Listener<AlertModelNew> listener, Response.ErrorListener errorListener) {
        super(Method.GET, feedUrlNext, AlertModelNew.class, listener, errorListener);
        setShouldCache(false);
    }
}
