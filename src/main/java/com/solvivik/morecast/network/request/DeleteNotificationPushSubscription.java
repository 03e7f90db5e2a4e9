/*
 * Builds a DELETE request that removes notification subscriptions: the types string is appended
 * unchanged after /community/profile/manage-subscription/, and the reply parses as a
 * MorecastResponse.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;

public class DeleteNotificationPushSubscription extends MorecastRequest<MorecastResponse> {

    public DeleteNotificationPushSubscription(String types, Response.Listener<MorecastResponse> responseListener, Response.ErrorListener responseErrorListener) {
        super(Method.DELETE, "/community/profile/manage-subscription/" + types, MorecastResponse.class, responseListener, responseErrorListener);
    }
}
