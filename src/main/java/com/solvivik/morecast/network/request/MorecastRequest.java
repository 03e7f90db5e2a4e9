package com.solvivik.morecast.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.model.base.InfoModel;
import com.solvivik.morecast.network.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of all backend requests. The URL is the current server URL plus the path, fixed when the
 * request is built. The body is the subclass's own @Expose fields as JSON, and the response is read
 * with the same Gson (only @Expose fields, InfoModel through its deserializer).
 */
public class MorecastRequest<T> extends Request<T> {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(InfoModel.class, new InfoModel.ValuesDeserilizer())
            .excludeFieldsWithoutExposeAnnotation().create();

    private final Class<T> responseClass;
    private final Response.Listener<T> listener;
    private Priority priority = Priority.NORMAL;

    public MorecastRequest(int method, String path, Class<T> responseClass, Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {
        super(method, NetworkManager.get().getServerUrl() + path, errorListener);
        this.responseClass = responseClass;
        this.listener = listener;
    }

    /**
     * A new map on every call, so subclasses may change it.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Content-Type", "application/json; charset=utf-8");
        String accessToken = NetworkManager.get().getAccessToken();
        if (accessToken != null && !accessToken.equals("")) {
            headerMap.put("Authorization", "Bearer " + accessToken);
        }
        putIfNotEmpty(headerMap, "Accept-Language", NetworkManager.get().getAcceptLanguage());
        putIfNotEmpty(headerMap, "User-Agent", NetworkManager.get().getUserAgentApp());
        putIfNotEmpty(headerMap, "X-Correlation-ID", NetworkManager.get().getCorrelationID());
        return headerMap;
    }

    private static void putIfNotEmpty(Map<String, String> headerMap, String name, String value) {
        if (value != null && !value.equals("")) {
            headerMap.put(name, value);
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return GSON.toJson(this).getBytes(Charset.forName("UTF-8"));
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    /**
     * An empty body (e.g. 204 after a DELETE) gives a null result.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json;
        try {
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            json = new String(response.data);
        }
        NetworkUtils.log("MorecastRequest.parseNetworkResponse. Class: " + getClass().getSimpleName());
        NetworkUtils.log("MorecastRequest.parseNetworkResponse. Response: " + json);
        try {
            return Response.success(GSON.fromJson(json, responseClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonParseException | IncompatibleClassChangeError e) {
            NetworkUtils.logException(e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * On HTTP 401 the request waits in NetworkManager's failed list and the token is renewed; it is
     * sent again after EventRefreshTokenSuccess, so the caller does not see this error.
     */
    @Override
    public void deliverError(VolleyError error) {
        if (isReplayedAfterTokenRefresh() && error != null && error.networkResponse != null
                && error.networkResponse.statusCode == 401) {
            NetworkManager.get().addRequestToFailedList(this);
            NetworkManager.get().invalidateToken();
        } else {
            super.deliverError(error);
        }
    }

    /**
     * The token requests themselves return false: their failure must reach NetworkManager, which
     * restarts the token chain.
     */
    protected boolean isReplayedAfterTokenRefresh() {
        return true;
    }
}
