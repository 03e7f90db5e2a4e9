/*
 * Fetches the globe intro video id from the app settings endpoint with caching off, reads the
 * video_id field out of the JSON body, and delivers it as a plain String.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class GetGlobeIntroVideoID extends MorecastRequest<String> {
    private static final String VIDEO_ID_KEY = "video_id";

    public GetGlobeIntroVideoID(Response.Listener<String> responseListener, Response.ErrorListener responseErrorListener) {
        super(Method.GET, "/app/settings/globe-intro-video", String.class, responseListener, responseErrorListener);
        setShouldCache(false);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String json = null;
        try {
            // Decodes with the charset from the response headers and falls back to the platform
            // default when that charset is unsupported.
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            json = new String(response.data);
        }
        String result = null;
        try {
            JSONObject object = new JSONObject(json);
            // optString yields an empty string when video_id is missing; a body that is not JSON
            // reports a parse error.
            result = object.optString(VIDEO_ID_KEY);
        } catch(Exception e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
        // The success carries no cache entry, and together with setShouldCache(false) this keeps
        // the id out of Volley's cache.
        return Response.success(result, null);
    }
}
