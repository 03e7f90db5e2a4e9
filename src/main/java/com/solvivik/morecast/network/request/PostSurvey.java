/*
 * Posts feedback, a choice and a version for the survey named in the path, as a JSON body the base
 * builds from the @Expose fields.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.base.MorecastResponse;

public class PostSurvey extends MorecastRequest<MorecastResponse> {

    @SerializedName("feedback") @Expose
    private String feedback;
    /**
     * An int, so it is always sent, 0 included, while a null feedback or version is left out.
     */
    @SerializedName("choice") @Expose
    private int choice;
    @SerializedName("version") @Expose
    private String version;

    public PostSurvey(String name, String feedback, int choice, String version,
                      Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        // name is formatted into the path unencoded.
        super(Method.POST, String.format("/community/survey/%s", name), MorecastResponse.class, listener, errorListener);
        this.feedback = feedback;
        this.choice = choice;
        this.version = version;
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
