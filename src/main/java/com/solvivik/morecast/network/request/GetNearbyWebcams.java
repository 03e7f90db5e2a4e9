/*
 * POSTs a JSON body built once in the constructor from the location, radius and optional filter.
 * Body encoding and response parsing are left to GetWebcams' static helpers.
 */
package com.solvivik.morecast.network.request;

import android.location.Location;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.solvivik.morecast.network.utils.NetworkUtils;

import org.json.JSONObject;

/**
 * Webcams within radiusKilometers of the location. The body is
 * {"lat":..,"lon":..,"radius":..,"filter":{..}}; the answer is passed on as parsed JSON.
 */
public class GetNearbyWebcams extends MorecastRequest<Object> {

    /**
     * Built only in the constructor and read on each getBody call.
     */
    private final JSONObject body = new JSONObject();

    public GetNearbyWebcams(Location location, int radiusKilometers, JSONObject filter,
                            Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, "/maps/webcams", Object.class, listener, errorListener);
        setShouldCache(false);
        try {
            // JSONObject.put throws for NaN or infinite doubles. That exception is logged, and the
            // body keeps only the keys put before it.
            body.put("lat", location.getLatitude());
            body.put("lon", location.getLongitude());
            body.put("radius", radiusKilometers);
            // putOpt skips a null filter, so the key is then left out.
            body.putOpt("filter", filter);
        } catch (Exception e) {
            NetworkUtils.logException(e);
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return GetWebcams.toBytes(body);
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        return GetWebcams.parseJson(response);
    }
}
