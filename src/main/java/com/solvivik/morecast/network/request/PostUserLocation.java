/*
 * Posts a user location, with its name, pinpoint coordinate, pinpoint name and home flag, as a
 * JSON body the base serializes from the @Expose fields. The answer becomes a
 * PostUserLocationResponse.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.response.PostUserLocationResponse;

public class PostUserLocation extends MorecastRequest<PostUserLocationResponse> {

    @SerializedName("name") @Expose
    private String name;
    /**
     * Sent as given, e.g. "16.370000 48.200000", with no reformatting here.
     */
    @SerializedName("pinpoint_coordinate") @Expose
    private String pinpointCoordinate;
    @SerializedName("pinpoint_name") @Expose
    private String pinpointName;
    /**
     * A boolean, so is_home is always present, false included, unlike the nullable string fields.
     */
    @SerializedName("is_home") @Expose
    private boolean isHome;

    /**
     * pinpointCoordinate is "lon lat"; a null name is left out of the body.
     */
    public PostUserLocation(String name, String pinpointCoordinate, String pinpointName, boolean isHome,
                            Response.Listener<PostUserLocationResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "/community/user-locations", PostUserLocationResponse.class, listener, errorListener);
        this.name = name;
        this.pinpointCoordinate = pinpointCoordinate;
        this.pinpointName = pinpointName;
        this.isHome = isHome;
        // Not cached, so repeated posts each reach the server.
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
