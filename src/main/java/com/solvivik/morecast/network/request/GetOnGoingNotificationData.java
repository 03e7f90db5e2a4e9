/*
 * Fetches the basic_now and basic_48h sets for one place, marked with type=notification, through
 * PoiInfoRequest. It passes the user agent that NetworkManager keeps for the ongoing notification.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.base.LocationModelBasicNowBasic48H;

public class GetOnGoingNotificationData extends PoiInfoRequest<LocationModelBasicNowBasic48H> {

    public GetOnGoingNotificationData(PoiPinpointModel item, Response.Listener<LocationModelBasicNowBasic48H> listener, Response.ErrorListener errorListener) {
        super(item, "?sets=basic_now,basic_48h&type=notification", LocationModelBasicNowBasic48H.class, NetworkManager.get().getUserAgentOngoingNotification(), listener, errorListener);
    }
}
