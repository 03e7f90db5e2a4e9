package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.response.SignupModel;

/**
 * Signs up a temporary user; the answer carries the id and password for the password grant.
 */
public class PostSignupTemporary extends MorecastRequest<SignupModel> {

    @SerializedName("temporary") @Expose
    private boolean temporary = true;

    public PostSignupTemporary(Response.Listener<SignupModel> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "/community/signup", SignupModel.class, listener, errorListener);
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
