/*
 * Posts a bounding box, zoom and optional filter as a hand-built JSON object and delivers the
 * answer as the raw parsed JSON value. Both overrides replace the base class's Gson body and Gson
 * parsing.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.solvivik.morecast.network.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Webcams inside a bounding box at a zoom level. The body is
 * {"lat_ne":..,"lon_ne":..,"lat_sw":..,"lon_sw":..,"zoom":..,"filter":{..}}; the answer is passed
 * on as parsed JSON (object or array).
 */
public class GetWebcams extends MorecastRequest<Object> {

    private final JSONObject body = new JSONObject();

    public GetWebcams(String latNE, String lonNE, String latSW, String lonSW, int zoom, JSONObject filter,
                      Response.Listener listener, Response.ErrorListener errorListener) {
        // Object.class only satisfies the base constructor; parsing never reaches Gson in this
        // class.
        super(Method.POST, "/maps/webcams", Object.class, listener, errorListener);
        setShouldCache(false);
        try {
            body.put("lat_ne", latNE);
            body.put("lon_ne", lonNE);
            body.put("lat_sw", latSW);
            body.put("lon_sw", lonSW);
            body.put("zoom", zoom);
            // putOpt skips a null filter, so the key is then left out of the body.
            body.putOpt("filter", filter);
        } catch (Exception e) {
            // A failing put is only logged, and the request still goes out with the keys added so
            // far.
            NetworkUtils.logException(e);
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return toBytes(body);
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        return parseJson(response);
    }

    static byte[] toBytes(JSONObject body) {
        return body.toString().getBytes(Charset.forName("UTF-8"));
    }

    static Response<Object> parseJson(NetworkResponse response) {
        String json;
        try {
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            json = new String(response.data);
        }
        try {
            // nextValue gives a JSONObject, a JSONArray or a plain value. An empty or malformed
            // body throws and becomes a ParseError, and the null cache entry keeps the answer out
            // of Volley's cache.
            return Response.success(new JSONTokener(json).nextValue(), null);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
