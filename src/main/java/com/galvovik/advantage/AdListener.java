package com.galvovik.advantage;

import java.io.Serializable;

/**
 * This class is used to define callback methods for ad events.
 */
interface AdListener extends Serializable {
    void onAdClosed();
    void onAdOpened();
    /** Called when no ad can be loaded */
    void onAdFailed();
}
