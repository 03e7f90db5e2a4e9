/*
 * Requests the basic_now widget set of one place through PoiInfoRequest, tagged by the caller.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.base.LocationModelBasicNow;

public class GetWidgetDataBasicNow extends PoiInfoRequest<LocationModelBasicNow> {

    public GetWidgetDataBasicNow(PoiPinpointModel item, Object tag, Response.Listener<LocationModelBasicNow> listener, Response.ErrorListener errorListener) {
        super(item, "?sets=basic_now&type=widget", LocationModelBasicNow.class, NetworkManager.get().getUserAgentWidget(), listener, errorListener);
        // The tag lets the caller cancel its pending requests with Volley's
        // RequestQueue.cancelAll(tag).
        setTag(tag);
    }
}
