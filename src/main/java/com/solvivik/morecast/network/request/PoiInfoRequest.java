package com.solvivik.morecast.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.base.LocationModelBase;

import java.util.Map;

/**
 * The weather data sets of one place for a widget or the ongoing notification: pinpoints are
 * requested by coordinate and POIs by id, with their own User-Agent.
 */
public class PoiInfoRequest<T extends LocationModelBase> extends MorecastRequest<T> {

    private final String userAgent;

    PoiInfoRequest(PoiPinpointModel item, String query, Class<T> responseClass, String userAgent,
                   Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, (item.isPinPoint() ? "/met/v2/pinpoint-info/" + item.getPinpointCoordinate().getCoordinateStringForUrl()
                : "/met/v2/poi-info/" + item.getId()) + query, responseClass, listener, errorListener);
        this.userAgent = userAgent;
        setShouldCache(false);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> data = super.parseNetworkResponse(response);
        // The info rows are turned into weather models before the listener gets the result.
        if (data.result != null) {
            data.result.parseInfoFields();
        }
        return data;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headerMap = super.getHeaders();
        headerMap.put("User-Agent", userAgent);
        return headerMap;
    }
}
