/*
 * Requests extended current conditions plus a multi-day forecast for a coordinate pair. After
 * parsing, the model is marked active and its info fields are parsed before the listener receives
 * it.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.LocationModelExtendedNowWeek;
import com.solvivik.morecast.network.utils.NetworkUtils;

public class GetExtendedNowWeekModel extends MorecastRequest<LocationModelExtendedNowWeek> {

    public GetExtendedNowWeekModel(Double lat, Double lon, Response.Listener<LocationModelExtendedNowWeek> responseListener, Response.ErrorListener responseErrorListener) {
        super(Method.GET, String.format("/met/v2/pinpoint-info/%s?sets=extended_now,homescr_7d_6h",
                        NetworkUtils.getCoordinateStringForUrl(lat,lon)),
                    LocationModelExtendedNowWeek.class, responseListener, responseErrorListener);

    }

    /**
     * Calling this overload, whatever hasPollenFeature holds, swaps the 7-day 6-hour set for the
     * 14-day 6-hour set and adds health_pollen_7d.
     */
    public GetExtendedNowWeekModel(boolean hasPollenFeature, Double lat, Double lon, Response.Listener<LocationModelExtendedNowWeek> responseListener, Response.ErrorListener responseErrorListener) {
        super(Method.GET, String.format("/met/v2/pinpoint-info/%s?sets=extended_now,homescr_14d_6h,health_pollen_7d",
                        NetworkUtils.getCoordinateStringForUrl(lat,lon)),
                    LocationModelExtendedNowWeek.class, responseListener, responseErrorListener);

    }

    @Override
    protected Response<LocationModelExtendedNowWeek> parseNetworkResponse(NetworkResponse response) {
        // Volley runs this post-processing on the network dispatcher thread, so the listener
        // receives a model that is already prepared.
        Response<LocationModelExtendedNowWeek> data = super.parseNetworkResponse(response);

        data.result.setActive(true);
        data.result.parseInfoFields();

        return data;
    }
}
