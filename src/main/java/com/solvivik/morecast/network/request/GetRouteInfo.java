/*
 * GETs route information for a coordinate path, travel mode and start time, and returns the answer
 * as a raw JSONObject rather than a Gson model.
 */
package com.solvivik.morecast.network.request;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class GetRouteInfo extends MorecastRequest<JSONObject> {

    /**
     * path is the route's coordinate string, e.g.
     * "/maps/route-info/16.37,48.2;14.28,48.3?mode=car&start=2025-01-15T08:00:00%2B01:00".
     */
    public GetRouteInfo(String path, String mode, String startDate, Response.Listener<JSONObject> listener,
                        Response.ErrorListener errorListener) {
        // Only mode and startDate are URI-encoded, so a "+" in a time offset becomes "%2B"; the
        // path is inserted as given.
        super(Method.GET, String.format("/maps/route-info/%s?mode=%s&start=%s", path, Uri.encode(mode), Uri.encode(startDate)),
                JSONObject.class, listener, errorListener);
        setShouldCache(false);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        String json;
        try {
            // Decodes with the declared charset, or with the platform default when that charset is
            // unsupported.
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            json = new String(response.data);
        }
        try {
            // Malformed JSON, or JSON that is not an object, throws here and becomes a ParseError
            // for the error listener.
            return Response.success(new JSONObject(json), null);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
