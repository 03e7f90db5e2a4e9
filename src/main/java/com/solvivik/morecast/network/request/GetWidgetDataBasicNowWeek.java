/*
 * Requests the basic_now and week widget sets of one place through PoiInfoRequest, which adds the
 * widget User-Agent and parses the info fields.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.base.LocationModelBasicNowWeek;

public class GetWidgetDataBasicNowWeek extends PoiInfoRequest<LocationModelBasicNowWeek> {

    public GetWidgetDataBasicNowWeek(PoiPinpointModel item, Response.Listener<LocationModelBasicNowWeek> listener, Response.ErrorListener errorListener) {
        // The query follows the place path directly, so it must start with "?".
        super(item, "?sets=basic_now,week&type=widget", LocationModelBasicNowWeek.class, NetworkManager.get().getUserAgentWidget(), listener, errorListener);
    }
}
