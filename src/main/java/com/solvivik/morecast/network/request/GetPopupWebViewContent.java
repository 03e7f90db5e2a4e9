/*
 * GETs the active web content for a place as an array of models, keyed by coordinate or by
 * country, with caching off.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.PopupWebViewContentModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;

public class GetPopupWebViewContent extends MorecastRequest<PopupWebViewContentModel[]> {

    /**
     * A coordinate takes precedence and country is sent only without one, e.g.
     * "/app/web-content/active?country=AT".
     */
    public GetPopupWebViewContent(MapCoordinateModel coordinate, String country,
                                  Response.Listener<PopupWebViewContentModel[]> listener, Response.ErrorListener errorListener) {
        // For example, a coordinate at lat 48.2, lon 16.37 gives
        // "/app/web-content/active?coordinate=16.370000%2048.200000"; the country value is not
        // encoded.
        super(Method.GET, String.format("/app/web-content/active?%s", coordinate != null
                        ? "coordinate=" + coordinate.getCoordinateStringForUrl() : "country=" + country),
                PopupWebViewContentModel[].class, listener, errorListener);
        setShouldCache(false);
    }
}
