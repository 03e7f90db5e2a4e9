/*
 * Posts a comment on a community alert with method code 1. It sends user_name and text as JSON and
 * parses the reply as a CommentResponse.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.response.CommentResponse;

public class PostAlertComment extends MorecastRequest<CommentResponse> {

    @SerializedName("user_name") @Expose
    private String userName;
    @SerializedName("text") @Expose
    private String text;

    public PostAlertComment(String id, String userName, String text,
                            Response.Listener<CommentResponse> listener, Response.ErrorListener errorListener) {
        // The alert id is formatted into the path and the weatherMoment category query is
        // appended, so id "42" gives /community/alerts/42/comment?categories=weatherMoment.
        super(1, String.format("/community/alerts/%s/comment", id) + "?categories=weatherMoment",
                CommentResponse.class, listener, errorListener);
        this.userName = userName;
        this.text = text;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
