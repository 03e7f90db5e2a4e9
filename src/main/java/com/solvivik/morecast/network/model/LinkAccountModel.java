/*
 * Holds the provider name and the id, token and secret of a linked account; only the provider can
 * change after construction.
 */
package com.solvivik.morecast.network.model;

public class LinkAccountModel {
    private String provider;
    private String linkId;
    private String linkToken;
    private String linkTokenSecret;


    /**
     * Stores providerId as linkId, token as linkToken and secret as linkTokenSecret.
     */
    public LinkAccountModel(String provider, String providerId, String token, String secret) {
        this.provider = provider;
        this.linkId = providerId;
        this.linkToken = token;
        this.linkTokenSecret = secret;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getLinkToken() {
        return linkToken;
    }

    public String getLinkTokenSecret() {
        return linkTokenSecret;
    }
}
