/*
 * Fetches the home screen location list for a coordinate string with caching off, and runs each
 * model's V3 field calculation before delivery.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.LocationModel;

public class GetHomeScreenListData extends MorecastRequest<LocationModel[]> {

    public GetHomeScreenListData(String coordinates, Response.Listener<LocationModel[]> responseListener, Response.ErrorListener responseErrorListener) {
        // Empty coordinates are sent as the segment unknown; a null string throws on equals.
        super(Method.GET, String.format("/app/v3/homescreen/list/%s", coordinates.equals("") ? "unknown" : coordinates),
                LocationModel[].class, responseListener, responseErrorListener);
        setShouldCache(false);
    }

    public GetHomeScreenListData(boolean sunmoonsets, String coordinates, Response.Listener<LocationModel[]> responseListener, Response.ErrorListener responseErrorListener) {
        // Calling this overload, whatever sunmoonsets holds, adds the basic_now and sun_and_moon
        // sets to the query.
        super(Method.GET, String.format("/app/v3/homescreen/list/%s?sets=basic_now,sun_and_moon", coordinates.equals("") ? "unknown" : coordinates),
                LocationModel[].class, responseListener, responseErrorListener);
        setShouldCache(false);
    }

    @Override
    protected Response<LocationModel[]> parseNetworkResponse(NetworkResponse response) {
        Response<LocationModel[]> data = super.parseNetworkResponse(response);

        // Each model is updated in place, so the array the listener receives already holds the
        // computed fields.
        for (LocationModel m : data.result) {
            m.calculateFieldsV3();
        }

        return data;
    }
}
