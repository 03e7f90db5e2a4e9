/*
 * Builds a DELETE request that unfollows a user and parses the reply as a MorecastResponse.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;

public class DeleteUnfollowUser extends MorecastRequest<MorecastResponse> {

    public DeleteUnfollowUser(String userId, String lastModified, Response.Listener<MorecastResponse> responseListener, Response.ErrorListener responseErrorListener) {
        // A null or empty lastModified leaves the path as /community/follow/{userId}; any other
        // value is added as one more segment, so user u1 with 5 gives /community/follow/u1/5.
        super(Method.DELETE, String.format("/community/follow/%s", userId) + (lastModified == null || lastModified.equals("") ? "" : "/" + lastModified), MorecastResponse.class, responseListener, responseErrorListener);
    }
}
