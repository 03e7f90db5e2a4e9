/*
 * Sends the push-subscription request of PostNotificationPushSubscription as a PATCH, with the
 * same arguments.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.solvivik.morecast.network.model.base.MorecastResponse;

public class PatchNotificationPushSubscription extends PostNotificationPushSubscription {

    /**
     * Same body as PostNotificationPushSubscription, sent as PATCH (Volley method 7).
     */
    public PatchNotificationPushSubscription(String type, String time, String tz, String coord,
                                             Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        // 7 is Volley's PATCH code, handed to the parent constructor that takes the method as its
        // first argument.
        super(7, type, time, tz, coord, listener, errorListener);
    }
}
