/*
 * GETs place data for a coordinate string placed unencoded into the path, with caching off. The
 * string must already be "lon%20lat", as MapCoordinateModel.getCoordinateStringForUrl builds it.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.ReverseGeoCodeModel;

public class GetReverseGeocode extends MorecastRequest<ReverseGeoCodeModel> {

    /**
     * coordinate is "lon%20lat", e.g. "/maps/reverse-geocode/16.370000%2048.200000".
     */
    public GetReverseGeocode(String coordinate, Response.Listener<ReverseGeoCodeModel> listener, Response.ErrorListener errorListener) {
        super(Method.GET, String.format("/maps/reverse-geocode/%s", coordinate), ReverseGeoCodeModel.class, listener, errorListener);
        setShouldCache(false);
    }
}
