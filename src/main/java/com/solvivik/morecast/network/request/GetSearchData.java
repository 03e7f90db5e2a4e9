package com.solvivik.morecast.network.request;

import android.net.Uri;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.search.SearchApiItemModel;

public class GetSearchData extends MorecastRequest<SearchApiItemModel> {

    /**
     * The query is the user's text and is URL-encoded into the path. location is the current
     * coordinate in URL form ("lon%20lat") and is left out when empty, e.g.
     * "/app/search/Bad%20Ischl?geocoding=true&coordinate=16.370000%2048.200000".
     */
    public GetSearchData(String query, boolean geoCoding, String location,
                         Response.Listener<SearchApiItemModel> listener, Response.ErrorListener errorListener) {
        super(Method.GET, String.format("/app/search/%s?geocoding=%s", Uri.encode(query), geoCoding)
                        + (location == null || location.equals("") ? "" : "&coordinate=" + location),
                SearchApiItemModel.class, listener, errorListener);
        setShouldCache(false);
    }
}
