/*
 * Posts a follow for a user with method code 1 and no body fields, and expects an array of
 * FollowResponse back.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.response.FollowResponse;

public class PostFollowUser extends MorecastRequest<FollowResponse[]> {

    public PostFollowUser(String userId, String lastModified,
                          Response.Listener<FollowResponse[]> listener, Response.ErrorListener errorListener) {
        // A null or empty lastModified is left out: ("u1", null) gives /community/follow/u1, while
        // ("u1", "x") gives /community/follow/u1/x.
        super(1, String.format("/community/follow/%s", userId) +
                ((lastModified == null || lastModified.equals("")) ? "" : "/" + lastModified),
                FollowResponse[].class, listener, errorListener);
    }
}
