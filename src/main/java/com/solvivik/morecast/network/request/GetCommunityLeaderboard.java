/*
 * Requests the community leaderboard with caching off, either with the bare path or with a query
 * suffix supplied by the caller.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.community.CommunityLeaderBoardResponse;

public class GetCommunityLeaderboard extends MorecastRequest<CommunityLeaderBoardResponse> {

    public GetCommunityLeaderboard(Response.Listener<CommunityLeaderBoardResponse> responseListener, Response.ErrorListener responseErrorListener) {
        super(Method.GET, String.format("/community/leaders"), CommunityLeaderBoardResponse.class,
                responseListener, responseErrorListener);
        setShouldCache(false);
    }

    /**
     * queryString is concatenated directly after /community/leaders, so it must carry its own
     * leading ? or /, as in ?page=2.
     */
    public GetCommunityLeaderboard(String queryString, Response.Listener<CommunityLeaderBoardResponse> responseListener, Response.ErrorListener responseErrorListener) {
        super(Method.GET, "/community/leaders" + queryString, CommunityLeaderBoardResponse.class,
                responseListener, responseErrorListener);
        setShouldCache(false);
    }
}
