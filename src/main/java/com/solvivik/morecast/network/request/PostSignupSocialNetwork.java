/*
 * Posts a social-network signup whose body the base class builds from the four @Expose fields,
 * under their snake_case names.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.response.SignupModel;

/**
 * Signs up with a social network account, sending the same keys as the link-account requests.
 */
public class PostSignupSocialNetwork extends MorecastRequest<SignupModel> {

    /**
     * This Gson does not serialize nulls, so any null field is left out of the body rather than
     * sent as null.
     */
    @SerializedName("provider") @Expose
    String provider;
    @SerializedName("link_id") @Expose
    String linkId;
    @SerializedName("link_token") @Expose
    String linkToken;
    @SerializedName("link_token_secret") @Expose
    String linkTokenSecret;

    public PostSignupSocialNetwork(String provider, String linkId, String linkToken, String linkTokenSecret,
                                   Response.Listener<SignupModel> listener, Response.ErrorListener errorListener) {
        // The path is the same one the temporary signup uses; only the body tells the two apart.
        super(Method.POST, "/community/signup", SignupModel.class, listener, errorListener);
        this.provider = provider;
        this.linkId = linkId;
        this.linkToken = linkToken;
        this.linkTokenSecret = linkTokenSecret;
        // Not cached, so each signup reaches the server.
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
