package com.solvivik.morecast.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of the token endpoint; expires_in is in seconds.
 */
public class TokenModel implements Serializable {

    @Expose @SerializedName("access_token")
    private String accessToken;
    @Expose @SerializedName("refresh_token")
    private String refreshToken;
    @Expose @SerializedName("expires_in")
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
