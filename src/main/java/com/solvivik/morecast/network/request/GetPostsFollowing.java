package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.user.UserProfileModel;

import java.util.Locale;

public class GetPostsFollowing extends MorecastRequest<UserProfileModel[]> {

    /**
     * Whether the users this user follows or the users that follow this user are listed.
     */
    public enum FollowDisplayMode {
        FOLLOWING,
        FOLLOWERS
    }

    /**
     * lastModified adds a path segment only when non-empty, e.g.
     * "/community/follow/u1/x?mode=following".
     */
    public GetPostsFollowing(FollowDisplayMode followDisplayMode, String userId, String lastModified,
                             Response.Listener<UserProfileModel[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, String.format("/community/follow/%s", userId)
                        + ((lastModified == null || lastModified.equals("")) ? "" : "/" + lastModified)
                        + (followDisplayMode == null ? "" : "?mode=" + followDisplayMode.name().toLowerCase(Locale.US)),
                UserProfileModel[].class, listener, errorListener);
        setShouldCache(false);
    }
}
