/*
 * Builds an uncached GET for the POI features inside a map bounding box at one time and zoom. The
 * base request prefixes the server URL and parses the JSON into a MapPoiFeatureModel array.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.model.map.MapPoiFeatureModel;
import com.solvivik.morecast.network.utils.NetworkUtils;

public class GetRouteStepInfo extends MorecastRequest<MapPoiFeatureModel[]> {

    /**
     * The bounding box is "lonSW,latSW,lonNE,latNE", e.g.
     * "/maps/routing/2025-01-15T08:00:00Z/7/14.000000,47.000000,17.000000,49.000000?poi_ids=1,2".
     */
    public GetRouteStepInfo(String time, int zoom, MapCoordinateModel southWest, MapCoordinateModel northEast, String poiIds,
                            Response.Listener<MapPoiFeatureModel[]> listener, Response.ErrorListener errorListener) {
        // Each corner becomes one comma-joined coordinate string, and a further comma joins the
        // two. The poi_ids query is added only for a non-null, non-empty poiIds.
        super(Method.GET, String.format("/maps/routing/%s/%d/%s", time, zoom,
                        NetworkUtils.getCoordinateStringForUrlWithComma(southWest.getLat(), southWest.getLon()) + ","
                                + NetworkUtils.getCoordinateStringForUrlWithComma(northEast.getLat(), northEast.getLon()))
                        + (poiIds == null || poiIds.equals("") ? "" : "?poi_ids=" + poiIds),
                MapPoiFeatureModel[].class, listener, errorListener);
        setShouldCache(false);
    }
}
