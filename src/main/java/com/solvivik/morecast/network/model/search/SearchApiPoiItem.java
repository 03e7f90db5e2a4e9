/*
 * Holds one search hit as Gson reads it, or a placeholder row built from text alone. Callers
 * should test isEmptyItem before reading the rest, since a placeholder carries only its name.
 */
package com.solvivik.morecast.network.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.model.map.MapZoomModel;

import java.io.Serializable;

/**
 * One search result: a POI (with id) or a pinpoint (a bare coordinate). The text constructor makes
 * the placeholder row shown when nothing was found.
 */
public class SearchApiPoiItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("is_pinpoint")
    private boolean isPinPoint;
    @Expose
    @SerializedName("poi_id")
    private String poiId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("coordinate")
    private MapCoordinateModel coordinate;
    @Expose
    @SerializedName("zoom")
    private MapZoomModel zoom;

    /**
     * Not part of the JSON; only the text constructor sets it to true.
     */
    private boolean isEmptyItem;

    public SearchApiPoiItem() {
    }

    /**
     * Id, coordinate and zoom stay null and isPinPoint stays false, so the text is the row's only
     * content.
     */
    public SearchApiPoiItem(String text) {
        name = text;
        isEmptyItem = true;
    }

    public boolean isEmptyItem() {
        return isEmptyItem;
    }

    public boolean isPinPoint() {
        return isPinPoint;
    }

    public String getPoiId() {
        return poiId;
    }

    /**
     * Returns the name, which for a placeholder is the text it was built with.
     */
    public String getSearchResultListName() {
        return name;
    }

    public MapCoordinateModel getCoordinate() {
        return coordinate;
    }

    public MapZoomModel getZoom() {
        return zoom;
    }
}
