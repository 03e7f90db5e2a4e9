/*
 * Thanks one community alert with an uncached PATCH, with the reply read back as a
 * MorecastResponse.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;

public class PatchAlertThanks extends MorecastRequest<MorecastResponse> {

    /**
     * alertId is formatted into the path unencoded, so a null id yields ".../thanks/null".
     */
    public PatchAlertThanks(String alertId, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        // PATCH without a body, e.g. "/community/alerts/thanks/42".
        super(7, String.format("/community/alerts/thanks/%s", alertId), MorecastResponse.class, listener, errorListener);
        setShouldCache(false);
    }
}
