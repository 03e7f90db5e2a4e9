package com.solvivik.morecast.network.request;

import android.location.Location;

import com.android.volley.Response;
import com.solvivik.morecast.network.response.ServerModel;
import com.solvivik.morecast.network.utils.NetworkUtils;

public class GetServer extends MorecastRequest<ServerModel> {

    public GetServer(Location location, Response.Listener<ServerModel> listener, Response.ErrorListener errorListener) {
        // The server recommends the base URL for this coordinate, e.g.
        // "/app/server?coordinate=16.370000%2048.200000"; without a location no query is sent.
        super(Method.GET, "/app/server" + (location != null ? "?coordinate="
                        + NetworkUtils.getCoordinateStringForUrl(location.getLatitude(), location.getLongitude()) : ""),
                ServerModel.class, listener, errorListener);
        setShouldCache(false);
    }
}
