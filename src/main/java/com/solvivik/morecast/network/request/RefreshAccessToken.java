/*
 * Posts the refresh grant and parses the new token into a TokenModel; it opts out of the base
 * class's 401 replay.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.response.TokenModel;

/**
 * Exchanges the stored refresh token for a new access token (refresh grant).
 */
public class RefreshAccessToken extends MorecastRequest<TokenModel> {

    /**
     * A constant grant type, written next to refresh_token in the body.
     */
    @SerializedName("grant_type") @Expose
    private String grantType = "refresh_token";
    @SerializedName("refresh_token") @Expose
    private String refreshToken;

    public RefreshAccessToken(String refreshToken, Response.Listener<TokenModel> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "/community/auth/token", TokenModel.class, listener, errorListener);
        this.refreshToken = refreshToken;
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    /**
     * With true, a 401 here would park this very request in the failed list and invalidate the
     * token again, instead of reaching the error listener.
     */
    @Override
    protected boolean isReplayedAfterTokenRefresh() {
        return false;
    }
}
