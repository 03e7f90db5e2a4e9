package com.solvivik.morecast.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Credentials of a new user, used for the password grant.
 */
public class SignupModel implements Serializable {

    @Expose @SerializedName("id")
    private String id;
    @Expose @SerializedName("password")
    private String password;

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }
}
