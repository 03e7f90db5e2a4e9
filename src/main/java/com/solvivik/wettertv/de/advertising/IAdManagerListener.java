/*
 * Callbacks through which loadSdoAd reports its Smart AdServer banner result.
 */
package com.solvivik.wettertv.de.advertising;

public interface IAdManagerListener {
    void onLoadingFailure();

    void onLoadingSuccess();
}
