/*
 * Requests reverse geocoding of a latitude and longitude from the Google Maps Geocoding API
 * through Volley's JsonObjectRequest, with no request body, and delivers the raw JSON reply.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Locale;

public class GetGoogleReverseGeocode extends JsonObjectRequest{
    public static final String MAPS_GOOGLE_URL = "https://maps.googleapis.com/maps/api/geocode/json?latlng=%s,%s";

    public GetGoogleReverseGeocode(double lat, double lng, Response.Listener listener, Response.ErrorListener errorListener) {
        // Locale.US keeps a dot as the decimal separator, giving 48.2 rather than 48,2, so the
        // comma in latlng only separates the two numbers.
        super(Request.Method.GET, String
                .format(Locale.US, MAPS_GOOGLE_URL, lat, lng), null, listener, errorListener);
    }
}
