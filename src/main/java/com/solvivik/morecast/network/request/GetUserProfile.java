/*
 * Fetches a community profile as an uncached GET, either from the plain profile path or from the
 * path of a given user id.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.user.UserProfileModel;

public class GetUserProfile extends MorecastRequest<UserProfileModel> {

    public GetUserProfile(Response.Listener<UserProfileModel> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "/community/profile", UserProfileModel.class, listener, errorListener);
        setShouldCache(false);
    }

    /**
     * Profile of another user, e.g. "/community/profile/42".
     */
    public GetUserProfile(String userId, Response.Listener<UserProfileModel> listener, Response.ErrorListener errorListener) {
        // userId goes into the path as is, without URL encoding; a null id becomes the text
        // "null".
        super(Method.GET, String.format("/community/profile/%s", userId), UserProfileModel.class, listener, errorListener);
        setShouldCache(false);
    }
}
