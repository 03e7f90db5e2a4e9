/*
 * Fetches the four tabular forecast sets of one POI or pinpoint into a TabularModel, which then
 * builds its info fields before delivery. Volley's default caching is kept here, driven by the
 * response headers that the base parses.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.tabular.TabularModel;

public class GetTabularData extends MorecastRequest<TabularModel> {

    public GetTabularData(PoiPinpointModel item, Response.Listener<TabularModel> listener, Response.ErrorListener errorListener) {
        // Pinpoints are requested by coordinate and POIs by id; both ask for the four tabular sets.
        super(Method.GET, item.isPinPoint() ? String.format("/met/v2/pinpoint-info/%s?sets=forecast_tabular_24h,forecast_tabular_3d,forecast_tabular_9d,forecast_tabular_14d",
                        item.getPinpointCoordinate().getCoordinateStringForUrl()) :
                        String.format("/met/v2/poi-info/%s?sets=forecast_tabular_24h,forecast_tabular_3d,forecast_tabular_9d,forecast_tabular_14d", item.getId()),
                TabularModel.class, listener, errorListener);
    }

    @Override
    protected Response<TabularModel> parseNetworkResponse(NetworkResponse response) {
        Response<TabularModel> data = super.parseNetworkResponse(response);
        // The result is null when Gson failed, which already produced an error response, or when
        // the body held no JSON value.
        if (data.result != null) {
            // This runs on the dispatcher thread before delivery, so the listener receives a fully
            // built model.
            data.result.parseInfoFields();
        }
        return data;
    }
}
