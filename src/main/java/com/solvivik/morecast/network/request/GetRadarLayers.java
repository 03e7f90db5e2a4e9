/*
 * GETs the radar video layer metadata as an array, optionally for one coordinate, with caching
 * off.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.RadarResponseModel;

public class GetRadarLayers extends MorecastRequest<RadarResponseModel[]> {

    /**
     * coordinates ("lon%20lat") is left out when empty, e.g.
     * "/maps/video-layers/meta/?coordinates=16.370000%2048.200000".
     */
    public GetRadarLayers(String coordinates, Response.Listener<RadarResponseModel[]> listener, Response.ErrorListener errorListener) {
        // A null or empty value gives "/maps/video-layers/meta/" with its trailing slash and no
        // query; otherwise the value is appended unencoded.
        super(Method.GET, "/maps/video-layers/meta/" + (coordinates == null || coordinates.equals("") ? "" : "?coordinates=" + coordinates),
                RadarResponseModel[].class, listener, errorListener);
        setShouldCache(false);
    }
}
