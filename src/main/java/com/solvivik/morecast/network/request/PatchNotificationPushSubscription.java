package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.base.MorecastResponse;

public class PatchNotificationPushSubscription extends MorecastRequest<MorecastResponse> {

    @SerializedName("n_type") @Expose
    String n_type;
    @SerializedName("n_time") @Expose
    String n_time;
    @SerializedName("tzinfo") @Expose
    String tzinfo;
    @SerializedName("coordinates") @Expose
    String coordinates;

    /**
     * Same body as PostNotificationPushSubscription, sent as PATCH (Volley method 7).
     */
    public PatchNotificationPushSubscription(String type, String time, String tz, String coord,
                                             Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(7, "/community/profile/manage-subscription", MorecastResponse.class, listener, errorListener);
        n_type = type;
        n_time = time;
        tzinfo = tz;
        coordinates = coord;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
