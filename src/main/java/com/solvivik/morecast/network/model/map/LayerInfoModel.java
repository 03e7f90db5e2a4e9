/*
 * Pairs the measured and forecast layer descriptions of one map layer, either of which may be
 * null, and sums their frame counts.
 */
package com.solvivik.morecast.network.model.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LayerInfoModel {

    @Expose
    @SerializedName("forecast")
    private LayerInfoDetailModel mForecast;

    @Expose
    @SerializedName("measured")
    private LayerInfoDetailModel mMeasured;

    /**
     * A missing side counts as zero: 12 measured frames with no forecast give 12, and 12 measured
     * plus 24 forecast give 36.
     */
    public int getMaxLayersCount() {
        int mCount = 0;
        int fCount = 0;
        if (getMeasured() != null) {
            mCount = getMeasured().getFrames();
        }
        if (getForecast() != null) {
            fCount = getForecast().getFrames();
        }
        return mCount + fCount;
    }

    public LayerInfoDetailModel getMeasured() {
        return mMeasured;
    }

    public void setMeasured(LayerInfoDetailModel pMeasured) {
        mMeasured = pMeasured;
    }

    public LayerInfoDetailModel getForecast() {
        return mForecast;
    }

    public void setForecast(LayerInfoDetailModel pForecast) {
        mForecast = pForecast;
    }
}
