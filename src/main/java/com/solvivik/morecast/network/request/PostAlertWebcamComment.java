/*
 * Posts a comment on a webcam alert with method code 1. The JSON body holds user_name, text and a
 * category fixed to "webcam", and the reply is parsed as a CommentResponse.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.response.CommentResponse;

public class PostAlertWebcamComment extends MorecastRequest<CommentResponse> {

    @SerializedName("user_name") @Expose
    private String userName;
    @SerializedName("text") @Expose
    private String text;
    @SerializedName("category") @Expose
    private String category;

    public PostAlertWebcamComment(String id, String userName, String text,
                            Response.Listener<CommentResponse> listener, Response.ErrorListener errorListener) {
        // The path is the same as for alert comments, but the query selects the webcam category:
        // id "42" gives /community/alerts/42/comment?categories=webcam.
        super(1, String.format("/community/alerts/%s/comment", id) + "?categories=webcam",
                CommentResponse.class, listener, errorListener);
        this.userName = userName;
        this.text = text;
        // Callers cannot choose the category. The body repeats the category named in the query.
        this.category = "webcam";
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
