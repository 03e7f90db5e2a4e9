/*
 * GETs one user's posts as an array, optionally starting from a lastModified marker, with caching
 * off.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.response.AlertModel;

public class GetPostsMine extends MorecastRequest<AlertModel[]> {

    /**
     * lastModified adds a path segment only when non-empty, e.g. "/community/alerts/user/u1/x".
     */
    public GetPostsMine(String userId, String lastModified, Response.Listener<AlertModel[]> listener,
                        Response.ErrorListener errorListener) {
        // userId and lastModified go into the path unencoded; a null or empty lastModified gives,
        // for example, "/community/alerts/user/u1".
        super(Method.GET, String.format("/community/alerts/user/%s", userId)
                        + ((lastModified == null || lastModified.equals("")) ? "" : "/" + lastModified),
                AlertModel[].class, listener, errorListener);
        setShouldCache(false);
    }
}
