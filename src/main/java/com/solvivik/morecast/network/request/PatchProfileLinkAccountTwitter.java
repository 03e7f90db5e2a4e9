/*
 * Builds a request with method code 7 to /community/profile/link-account. It carries provider,
 * link_id, link_token and link_token_secret as JSON keys, all taken from a LinkAccountModel at
 * construction. The path, method code and field set match the other link and unlink account
 * requests.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.LinkAccountModel;
import com.solvivik.morecast.network.model.base.MorecastResponse;

public class PatchProfileLinkAccountTwitter extends MorecastRequest<MorecastResponse> {

    @SerializedName("provider") @Expose
    String provider;
    @SerializedName("link_id") @Expose
    String linkId;
    @SerializedName("link_token") @Expose
    String linkToken;
    @SerializedName("link_token_secret") @Expose
    String linkTokenSecret;


    /**
     * Values are copied out of the model once. A null model fails here with NullPointerException.
     */
    public PatchProfileLinkAccountTwitter(LinkAccountModel linkAccountModel,
                        Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(7,"/community/profile/link-account", MorecastResponse.class, listener, errorListener);
        provider = linkAccountModel.getProvider();
        linkId = linkAccountModel.getLinkId();
        linkToken = linkAccountModel.getLinkToken();
        linkTokenSecret = linkAccountModel.getLinkTokenSecret();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

}
