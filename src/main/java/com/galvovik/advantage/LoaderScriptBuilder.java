/*
 * Produces the JavaScript statements that AdvantagePlugin places inside the ADvantageSDK
 * constructor. They assign the SDK prefix, version, publisher app, advertising id, ad-tracking
 * limit and default visibility interval to this.
 */
package com.galvovik.advantage;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Builds the loader JS script with the SDK prefix and version, the publisher app,
 * the advertising id and the visibility interval.
 */
public class LoaderScriptBuilder {

    /**
     * Written both as DEFAULT_VISIBILITY_INTERVAL and as the starting _visibilityInterval, the
     * value that resetVisibilityInterval in the SDK object goes back to.
     */
    private final int visibilityInterval = 300;
    private final String sdkPrefix = "advantagejs";
    private String sdkVersion;
    private String publisherApp;
    private String adId;
    private boolean trackingAdLimit;

    LoaderScriptBuilder(String sdkVersion, String publisherApp, AdvertisingIdClient.Info adInfo) {
        this.publisherApp = publisherApp;
        this.sdkVersion = sdkVersion;
        this.publisherApp = publisherApp;

        // Without advertising info, the id becomes the string unknown and the tracking limit
        // becomes false.
        if (adInfo != null) {
            adId = adInfo.getId();
            trackingAdLimit = adInfo.isLimitAdTrackingEnabled();
        } else {
            adId = "unknown";
            trackingAdLimit = false;
        }
    }

    @Override
    public String toString() {
        String script = "";
        try {
            // String values are wrapped in single quotes, while the boolean and the interval are
            // written bare; for example, an enabled limit gives this._trackingAdLimit=true;. The
            // last statement has no semicolon because it ends the constructor body.
            script = script +
                    /*SDK_PREFIX*/
                    "this._SDK_PREFIX" + "='" + sdkPrefix + "';" +
                    /*SDK_VERSION*/
                    "this._SDK_VERSION" + "='" + sdkVersion + "';" +
                    /*Publisher App*/
                    "this._publisherApp" + "='" + publisherApp + "';" +
                    /*ADID*/
                    "this._adid" + "='" + adId + "';" +
                    "this._trackingAdLimit" + "=" + trackingAdLimit + ";" +
                    /*
                    * Visibility Interval
                     */
                    "this.DEFAULT_VISIBILITY_INTERVAL" + "=" + visibilityInterval + ";" +
                    "this._visibilityInterval" + "=this.DEFAULT_VISIBILITY_INTERVAL";
        } catch (Exception ignored) {

        }
        return script;

    }
}
