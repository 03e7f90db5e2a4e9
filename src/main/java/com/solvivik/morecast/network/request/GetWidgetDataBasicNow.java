package com.solvivik.morecast.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.base.LocationModelBasicNow;

import java.util.Map;

public class GetWidgetDataBasicNow extends MorecastRequest<LocationModelBasicNow> {

    public GetWidgetDataBasicNow(PoiPinpointModel item, Object tag, Response.Listener<LocationModelBasicNow> listener, Response.ErrorListener errorListener) {
        // Pinpoints are requested by coordinate and POIs by id.
        super(Method.GET, item.isPinPoint() ? String.format("/met/v2/pinpoint-info/%s?sets=basic_now&type=widget",
                        item.getPinpointCoordinate().getCoordinateStringForUrl()) :
                        String.format("/met/v2/poi-info/%s?sets=basic_now&type=widget", item.getId()),
                LocationModelBasicNow.class, listener, errorListener);
        setShouldCache(false);
        setTag(tag);
    }

    @Override
    protected Response<LocationModelBasicNow> parseNetworkResponse(NetworkResponse response) {
        Response<LocationModelBasicNow> data = super.parseNetworkResponse(response);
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
