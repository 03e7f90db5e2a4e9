/*
 * Fetches the rating of one webcam as a WebcamRatingModel with an uncached GET.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.map.WebcamRatingModel;

public class GetWebcamRating extends MorecastRequest<WebcamRatingModel> {

    /**
     * Reads the rating that PatchWebcamRating writes, e.g. "/maps/webcams/123?provider=webcams.travel".
     */
    public GetWebcamRating(String webcamId, Response.Listener<WebcamRatingModel> listener, Response.ErrorListener errorListener) {
        // The provider query is fixed, and webcamId is joined unencoded, so a null id becomes
        // "null".
        super(Method.GET, "/maps/webcams/" + webcamId + "?provider=webcams.travel",
                WebcamRatingModel.class, listener, errorListener);
        setShouldCache(false);
    }
}
