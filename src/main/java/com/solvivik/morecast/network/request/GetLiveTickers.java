/*
 * Fetches live ticker entries for the device's coordinates with caching off, optionally tied to a
 * location id.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.TickerModel;

public class GetLiveTickers extends MorecastRequest<TickerModel[]> {

    public GetLiveTickers(String coordinates, String locationId, Response.Listener<TickerModel[]> responseListener, Response.ErrorListener responseErrorListener) {
        // Empty coordinates become the segment unknown and an empty or "0" id is left off; both
        // strings must be non-null.
        super(Method.GET, String.format("/app/tickers/%s", (coordinates.equals("") ? "unknown" : coordinates) + ((locationId.equals("") || locationId.equals("0")) ? "" : "/" + locationId)),
                TickerModel[].class, responseListener, responseErrorListener);
        setShouldCache(false);
    }
}
