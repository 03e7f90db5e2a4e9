/*
 * Fetches the home screen locations for the device's coordinates, optionally tied to the last
 * active location id, and runs each model's V3 field calculation after parsing.
 * getHomeScreenErrorType maps a server error text to an enum that callers can branch on.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.LocationModel;
import com.solvivik.morecast.network.utils.NetworkUtils;

public class GetHomeScreenDataV3 extends MorecastRequest<LocationModel[]> {

    public enum HomeScreenErrorMessage{
        NO_LOCATION_WITH_ID,
        ERROR_MESSAGE_UNDEFINED
    }

    public GetHomeScreenDataV3(String coordinates, String lastActiveId, Response.Listener<LocationModel[]> responseListener, Response.ErrorListener responseErrorListener) {
        // Both strings must be non-null because equals is called on them; empty coordinates become
        // the segment unknown, and an empty or "0" id is dropped, so "" and "0" give
        // /app/v3/homescreen/unknown.
        super(Method.GET, String.format("/app/v3/homescreen/%s", (coordinates.equals("") ? "unknown" : coordinates) + ((lastActiveId.equals("") || lastActiveId.equals("0")) ? "" : "/" + lastActiveId)),
                LocationModel[].class, responseListener, responseErrorListener);
        if(coordinates.equals(""))
            NetworkUtils.log("coordinates are unknown at GetHomeScreenData request!!!");
        setShouldCache(false);
    }

    @Override
    protected Response<LocationModel[]> parseNetworkResponse(NetworkResponse response) {
        Response<LocationModel[]> data = super.parseNetworkResponse(response);

        // Each model is updated in place, so the listener receives models whose V3 fields are
        // already computed.
        for (LocationModel m : data.result) {
            m.calculateFieldsV3();
        }

        return data;
    }

    public static HomeScreenErrorMessage getHomeScreenErrorType(String errMessage){
        HomeScreenErrorMessage errType;
        // Matching is by substring, so a null message or any text without that phrase yields
        // ERROR_MESSAGE_UNDEFINED.
        if(errMessage != null && errMessage.contains("No location with ID"))
            errType = HomeScreenErrorMessage.NO_LOCATION_WITH_ID;
        else
            errType = HomeScreenErrorMessage.ERROR_MESSAGE_UNDEFINED;

        return errType;
    }
}
