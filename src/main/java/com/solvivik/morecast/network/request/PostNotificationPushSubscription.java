/*
 * Sends a notification subscription to /community/profile/manage-subscription as JSON with the
 * keys n_type, n_time, tzinfo and coordinates. The public four-value constructor fixes method code
 * 1 and hands off to the protected constructor. The protected constructor takes the method code,
 * so a subclass can send the same body with a different method. The type-only constructor sets
 * n_type alone.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.base.MorecastResponse;

public class PostNotificationPushSubscription extends MorecastRequest<MorecastResponse> {

    @SerializedName("n_type") @Expose
    String n_type;
    @SerializedName("n_time") @Expose
    String n_time;
    @SerializedName("tzinfo") @Expose
    String tzinfo;
    @SerializedName("coordinates") @Expose
    String coordinates;


    public PostNotificationPushSubscription(String type, String time, String tz, String coord,
                        Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        // Delegates so that all four fields are set in one place.
        this(1, type, time, tz, coord, listener, errorListener);
    }

    /**
     * The same body sent with another Volley method (PatchNotificationPushSubscription).
     */
    protected PostNotificationPushSubscription(int method, String type, String time, String tz, String coord,
                        Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(method,"/community/profile/manage-subscription", MorecastResponse.class, listener, errorListener);
        n_type = type;
        n_time = time;
        tzinfo = tz;
        coordinates = coord;
    }

    /**
     * Only n_type is set here. Time, time zone and coordinates stay null.
     */
    public PostNotificationPushSubscription(String type, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(1,"/community/profile/manage-subscription", MorecastResponse.class, listener, errorListener);
        n_type = type;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

}
