/*
 * Builds a DELETE request that removes the push subscription for one device token by formatting
 * the token into the push-subscription path, and parses the reply as a MorecastResponse.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;

public class DeletePushSubscription extends MorecastRequest<MorecastResponse> {

    public DeletePushSubscription(String token, Response.Listener<MorecastResponse> responseListener, Response.ErrorListener responseErrorListener) {
        super(Method.DELETE, String.format("/community/profile/push-subscription/%s", token), MorecastResponse.class, responseListener, responseErrorListener);
    }
}
