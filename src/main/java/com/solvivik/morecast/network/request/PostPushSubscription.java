/*
 * Registers a push token with method code 1 at /community/profile/push-subscription. It sends
 * platform, token and device as JSON and parses the reply as a PostPushSubscriptionResponse. The
 * request also sets its own retry policy and opts out of Volley's response cache.
 */
package com.solvivik.morecast.network.request;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.response.PostPushSubscriptionResponse;

public class PostPushSubscription extends MorecastRequest<PostPushSubscriptionResponse> {

    /**
     * Always "fcm": the initializer sets it and the constructor sets it again.
     */
    @SerializedName("platform") @Expose
    private String platform = "fcm";
    @SerializedName("token") @Expose
    private String token;
    @SerializedName("device") @Expose
    private String device;

    public PostPushSubscription(String token, boolean isTablet,
                                Response.Listener<PostPushSubscriptionResponse> listener,
                                Response.ErrorListener errorListener) {
        super(1, "/community/profile/push-subscription",
                PostPushSubscriptionResponse.class, listener, errorListener);
        this.token = token;
        platform = "fcm";
        // Only the tablet flag picks the device: true gives "tablet" and false gives "phone".
        device = (isTablet) ? "tablet" : "phone";

        Log.d("PostPushSubscription", "device: " + device);
        setRetryPolicy(new RetryPolicy(60000, 1, 1, 1f));
        setShouldCache(false); // always network
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

}
