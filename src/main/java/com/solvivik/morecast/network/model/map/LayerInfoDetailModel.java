/*
 * Describes one map layer source read from JSON by Gson, with each field bound to a JSON key by
 * @SerializedName. The frame count feeds LayerInfoModel.getMaxLayersCount, which adds the counts
 * of the measured and forecast entries. deliveryDelay, offset and mDayAlignment have getters but
 * no setters, so within this class they are filled only by deserialization.
 */
package com.solvivik.morecast.network.model.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LayerInfoDetailModel {

    @Expose
    @SerializedName("frames")
    private int mFrames;

    @Expose
    @SerializedName("delivery_delay")
    private int deliveryDelay;

    @Expose
    @SerializedName("offset")
    private int offset;

    @Expose
    @SerializedName("url")
    private String url;

    /**
     * The zoom bounds are strings in this model, unlike the int fields around them.
     */
    @Expose
    @SerializedName("maxzoom")
    private String maxzoom;

    @Expose
    @SerializedName("minzoom")
    private String minzoom;

    @Expose
    @SerializedName("resolution")
    private int mResolution;

    @Expose
    @SerializedName("layer")
    private String mLayer;

    @Expose
    @SerializedName("alignment")
    private int mAlignment;

    @Expose
    @SerializedName("day_alignment")
    private int mDayAlignment;

    @Expose
    @SerializedName("copyright")
    private String mCopyright;

    public int getFrames() {
        return mFrames;
    }

    public void setFrames(int pFrames) {
        mFrames = pFrames;
    }

    public String getLayer() {
        return mLayer;
    }

    public void setLayer(String pLayer) {
        mLayer = pLayer;
    }

    public int getResolution() {
        return mResolution;
    }

    public void setResolution(int pResolution) {
        mResolution = pResolution;
    }

    public int getDeliveryDelay() {
        return deliveryDelay;
    }

    public int getOffset() {
        return offset;
    }

    public int getAlignment() {
        return mAlignment;
    }

    public int getDayAlignment() {
        return mDayAlignment;
    }

    public void setAlignment(int pAlignment) {
        this.mAlignment = pAlignment;
    }

    public String getCopyright() {
        return mCopyright;
    }

    public void setCopyright(String pCopyright) {
        mCopyright = pCopyright;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
