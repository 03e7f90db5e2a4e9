/*
 * Builds a request with method code 7 that sends a webcam rating as the single JSON field rate.
 * The reply is parsed as a WebcamRatingPatchModel.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.map.WebcamRatingPatchModel;

public class PatchWebcamRating extends MorecastRequest<WebcamRatingPatchModel> {

    @SerializedName("rate") @Expose
    int rate;

    public PatchWebcamRating(String externalId, int webcamRating,
                             Response.Listener<WebcamRatingPatchModel> listener, Response.ErrorListener errorListener) {
        // externalId is concatenated into the path unchanged: "abc" gives /maps/webcams/abc
        // followed by the fixed provider query, and null gives the segment "null".
        super(7,"/maps/webcams/" + externalId + "?provider=webcams.travel",
                WebcamRatingPatchModel.class, listener, errorListener);
        rate = webcamRating;

    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
