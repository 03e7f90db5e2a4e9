/*
 * GETs the migrated locations for old ids and builds the result map from the raw JSON object. The
 * query string is appended as given, so the caller must format and encode it. parseNetworkResponse
 * does the decoding and parsing, and any failure there becomes a ParseError for the error
 * listener.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.solvivik.morecast.network.model.MigrateWetterTVLocationModelMap;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class GetMigrateLocationsFromOldWetterTV extends MorecastRequest<MigrateWetterTVLocationModelMap> {

    /**
     * idsQuery is "id=12&id=34"; the answer is an object keyed by the old ids.
     */
    public GetMigrateLocationsFromOldWetterTV(String idsQuery, Response.Listener<MigrateWetterTVLocationModelMap> listener,
                                              Response.ErrorListener errorListener) {
        super(Method.GET, "/app/migration/locations?" + idsQuery, MigrateWetterTVLocationModelMap.class, listener, errorListener);
        setShouldCache(false);
    }

    @Override
    protected Response<MigrateWetterTVLocationModelMap> parseNetworkResponse(NetworkResponse response) {
        String json = null;
        try {
            // Uses the response's declared charset, falling back to the platform default if that
            // charset is unsupported.
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            json = new String(response.data);
        }
        // The map is not Gson-shaped, it reads the JSON object itself.
        try {
            // Any exception, whether from JSONObject or from the map's constructor, ends as a
            // ParseError instead of a success.
            return Response.success(new MigrateWetterTVLocationModelMap(new JSONObject(json)), null);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
