/*
 * Builds a DELETE request for one saved user location by appending the integer id to the path (for
 * example, 7 gives /community/user-locations/7), and parses the reply as a MorecastResponse.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;

public class DeleteUserLocation extends MorecastRequest<MorecastResponse> {

    public DeleteUserLocation(int locationId, Response.Listener<MorecastResponse> responseListener, Response.ErrorListener responseErrorListener) {
        super(Method.DELETE, "/community/user-locations/" + locationId, MorecastResponse.class,
                responseListener, responseErrorListener);
    }
}
