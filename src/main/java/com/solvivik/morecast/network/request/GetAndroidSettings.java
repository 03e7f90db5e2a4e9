/*
 * Fetches the Android app settings as a raw JSONObject, optionally scoped to a country, and parses
 * the body itself instead of mapping it onto a model class.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class GetAndroidSettings extends MorecastRequest<JSONObject> {

    public GetAndroidSettings( String countryCode, Response.Listener<JSONObject> responseListener, Response.ErrorListener responseErrorListener) {
        // An empty country code requests the unscoped path, and any other code, such as AT, is
        // appended as ?country=AT; a null code takes the second branch and is concatenated as the
        // text null.
        super(Method.GET, "".equals(countryCode)?"/app/settings/android":"/app/settings/android?country=" + countryCode, JSONObject.class, responseListener, responseErrorListener);
        setShouldCache(false);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        String json = null;
        try {
            // Decodes with the charset named in the response headers; if Java does not support
            // that charset, it falls back to the platform default.
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            json = new String(response.data);
        }
        JSONObject result = null;
        try {
            result = new JSONObject(json);
        } catch(Exception e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
        // A malformed body reports a parse error; the null cache entry keeps the result out of
        // Volley's cache.
        return Response.success(result, null);
    }
}
