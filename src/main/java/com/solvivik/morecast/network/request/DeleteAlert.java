/*
 * Builds a DELETE request for one community alert, formatting the alert id into the path (for
 * example, id 42 gives /community/alerts/42), and parses the reply as a MorecastResponse.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;

public class DeleteAlert extends MorecastRequest<MorecastResponse> {

    public DeleteAlert(String alertId, Response.Listener<MorecastResponse> responseListener, Response.ErrorListener responseErrorListener) {
        super(Method.DELETE, String.format("/community/alerts/%s", alertId), MorecastResponse.class,
                responseListener, responseErrorListener);
    }
}
