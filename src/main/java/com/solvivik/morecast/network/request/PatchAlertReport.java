/*
 * Reports one community alert with an uncached PATCH and reads the reply as a MorecastResponse.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;

public class PatchAlertReport extends MorecastRequest<MorecastResponse> {

    public PatchAlertReport(String alertId, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        // PATCH without a body, e.g. "/community/alerts/report/42".
        super(7, String.format("/community/alerts/report/%s", alertId), MorecastResponse.class, listener, errorListener);
        setShouldCache(false);
    }
}
