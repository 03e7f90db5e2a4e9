package com.solvivik.morecast.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.base.LocationModelBasicNowWeek;

import java.util.Map;

public class GetWidgetDataBasicNowWeek extends MorecastRequest<LocationModelBasicNowWeek> {

    public GetWidgetDataBasicNowWeek(PoiPinpointModel item, Response.Listener<LocationModelBasicNowWeek> listener, Response.ErrorListener errorListener) {
        // Pinpoints are requested by coordinate and POIs by id.
        super(Method.GET, item.isPinPoint() ? String.format("/met/v2/pinpoint-info/%s?sets=basic_now,week&type=widget",
                        item.getPinpointCoordinate().getCoordinateStringForUrl()) :
                        String.format("/met/v2/poi-info/%s?sets=basic_now,week&type=widget", item.getId()),
                LocationModelBasicNowWeek.class, listener, errorListener);
        setShouldCache(false);
    }

    @Override
    protected Response<LocationModelBasicNowWeek> parseNetworkResponse(NetworkResponse response) {
        Response<LocationModelBasicNowWeek> data = super.parseNetworkResponse(response);
        // The info rows are turned into weather models before the listener gets the result.
        if (data.result != null) {
            data.result.parseInfoFields();
        }
        return data;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headerMap = super.getHeaders();
        headerMap.put("User-Agent", NetworkManager.get().getUserAgentWidget());
        return headerMap;
    }
}
