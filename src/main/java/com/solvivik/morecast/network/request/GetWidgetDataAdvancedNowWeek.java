/*
 * Requests the advanced_now and week widget sets of one place. PoiInfoRequest picks the pinpoint
 * or POI path, disables caching and parses the info fields.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.base.LocationModelAdvancedNowWeek;

public class GetWidgetDataAdvancedNowWeek extends PoiInfoRequest<LocationModelAdvancedNowWeek> {

    public GetWidgetDataAdvancedNowWeek(PoiPinpointModel item, Response.Listener<LocationModelAdvancedNowWeek> listener, Response.ErrorListener errorListener) {
        // The widget User-Agent replaces the app's User-Agent in the headers.
        super(item, "?sets=advanced_now,week&type=widget", LocationModelAdvancedNowWeek.class, NetworkManager.get().getUserAgentWidget(), listener, errorListener);
    }
}
