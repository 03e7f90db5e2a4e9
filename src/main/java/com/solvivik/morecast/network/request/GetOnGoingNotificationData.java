package com.solvivik.morecast.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.base.LocationModelBasicNowBasic48H;

import java.util.Map;

public class GetOnGoingNotificationData extends MorecastRequest<LocationModelBasicNowBasic48H> {

    public GetOnGoingNotificationData(PoiPinpointModel item, Response.Listener<LocationModelBasicNowBasic48H> listener, Response.ErrorListener errorListener) {
        // Pinpoints are requested by coordinate and POIs by id.
        super(Method.GET, item.isPinPoint() ? String.format("/met/v2/pinpoint-info/%s?sets=basic_now,basic_48h&type=notification",
                        item.getPinpointCoordinate().getCoordinateStringForUrl()) :
                        String.format("/met/v2/poi-info/%s?sets=basic_now,basic_48h&type=notification", item.getId()),
                LocationModelBasicNowBasic48H.class, listener, errorListener);
        setShouldCache(false);
    }

    @Override
    protected Response<LocationModelBasicNowBasic48H> parseNetworkResponse(NetworkResponse response) {
        Response<LocationModelBasicNowBasic48H> data = super.parseNetworkResponse(response);
        // The info rows are turned into weather models before the listener gets the result.
        if (data.result != null) {
            data.result.parseInfoFields();
        }
        return data;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headerMap = super.getHeaders();
        headerMap.put("User-Agent", NetworkManager.get().getUserAgentOngoingNotification());
        return headerMap;
    }
}
