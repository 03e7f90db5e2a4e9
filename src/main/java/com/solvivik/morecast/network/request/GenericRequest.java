/*
 * Sends a request to baseUrl plus endPoint with a string body and header map supplied by the
 * caller, and hands the raw response text to the listener. Set the body and headers before the
 * request is queued, since Volley reads them through getBody and getHeaders when it sends.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Any request to baseUrl + endPoint: the body and the headers are the caller's, the raw response
 * body is delivered as a string.
 */
public class GenericRequest extends Request<String> {

    private final Response.Listener<String> listener;
    private String bodyString;
    private Map<String, String> headerMap;

    public GenericRequest(int method, String baseUrl, String endPoint, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        super(method, baseUrl + endPoint, errorListener);
        this.listener = listener;
        // Caching is off, and parseNetworkResponse returns no cache entry.
        setShouldCache(false);
    }

    public void setBodyString(String bodyString) {
        this.bodyString = bodyString;
    }

    public void setHeaderMap(Map<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // With no map set, no extra headers are sent.
        return headerMap != null ? headerMap : new HashMap<String, String>();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A null body means the request goes out without one.
            return bodyString != null ? bodyString.getBytes("UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
            return bodyString.getBytes();
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // Decodes with the charset named in the Content-Type header, or Volley's default when
            // none is named. An unsupported name falls back to the platform charset.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        return Response.success(body, null);
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
