package com.solvivik.morecast.network.request;

import com.android.volley.DefaultRetryPolicy;

/**
 * Volley's default retry policy with the four-argument constructor the upload requests use.
 */
public class RetryPolicy extends DefaultRetryPolicy {

    /**
     * @param initialTimeoutMs  timeout of the first attempt
     * @param maxNumRetries     retries after the first attempt
     * @param retryMarker       not used by Volley's policy
     * @param backoffMultiplier growth of the timeout per retry
     */
    public RetryPolicy(int initialTimeoutMs, int maxNumRetries, int retryMarker, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
