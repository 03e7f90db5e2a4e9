/*
 * Holds the list of hits Gson reads from the "items" key of a search answer; callers read it whole
 * or by position.
 */
package com.solvivik.morecast.network.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The result list of a place search.
 */
public class SearchApiItemModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list, so an answer without the key yields no hits.
     */
    @Expose
    @SerializedName("items")
    private ArrayList<SearchApiPoiItem> poiItems = new ArrayList<SearchApiPoiItem>();

    public ArrayList<SearchApiPoiItem> getPoiItems() {
        return poiItems;
    }

    public void setPoiItems(ArrayList<SearchApiPoiItem> poiItems) {
        this.poiItems = poiItems;
    }

    /**
     * Throws IndexOutOfBoundsException when position is negative or not below the list size.
     */
    public SearchApiPoiItem getPoiItem(int position) {
        return poiItems.get(position);
    }
}
