/*
 * POSTs a password grant for the user id and password to the token endpoint and parses the answer
 * into TokenModel, with caching off.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.response.TokenModel;

/**
 * Gets access and refresh token for the user id and password (password grant). The scope is the
 * one NetworkManager holds ("temporary" or "user").
 */
public class GetRefreshToken extends MorecastRequest<TokenModel> {

    /**
     * The annotated fields carry the grant's JSON keys; grant_type is fixed.
     */
    @SerializedName("grant_type") @Expose
    private String grantType = "password";
    @SerializedName("username") @Expose
    private String username;
    @SerializedName("password") @Expose
    private String password;
    @SerializedName("scope") @Expose
    private String scope;

    public GetRefreshToken(String userId, String password, Response.Listener<TokenModel> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "/community/auth/token", TokenModel.class, listener, errorListener);
        this.username = userId;
        this.password = password;
        // Read once here, so a later scope change does not affect a request already built.
        this.scope = NetworkManager.get().getScope();
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        // Declares the body as UTF-8 JSON.
        return "application/json; charset=utf-8";
    }

    @Override
    protected boolean isReplayedAfterTokenRefresh() {
        // This token request answers false to the base class's replay-after-refresh check.
        return false;
    }
}
