/*
 * Describes a selected place either as a point of interest with an id or as a bare pinpoint
 * coordinate, along with names, a zoom and a current-location flag. It is built from a
 * LocationModel, LocationModelV2 or search result, or restored from a Parcel. isPinPoint decides
 * the kind from poiId. The name, coordinate and id getters fall back to the other kind's values or
 * to an empty string.
 */
package com.solvivik.morecast.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvivik.morecast.network.model.base.LocationModel;
import com.solvivik.morecast.network.model.base.LocationModelV2;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.model.map.MapZoomModel;
import com.solvivik.morecast.network.model.search.SearchApiPoiItem;

/**
 * this contains at least one of the combinations:
 * - id, location, zoom
 * - pinpointLocation, poiLocation, zoom
 * - additional pinpoint name, 2nd location (either pinpoint or poi)
 */
public class PoiPinpointModel implements Parcelable {

    private String name;
    private String poiId;
    private String poiName;
    private MapCoordinateModel poiCoordinate;
    private String pinpointName;
    private MapCoordinateModel pinpointCoordinate;
    private MapZoomModel zoom;
    /**
     * Stored as 1 or 0 so it can be written with writeInt; isCurrentLocation treats any non-zero
     * value as true.
     */
    private int currentLocation = 0;
    /**
     * Kept in milliseconds; getUtcOffset divides by 1000 to return seconds.
     */
    private long utcOffsetMilliseconds;

    public PoiPinpointModel() {}

    /**
     * Reads fields in the order writeToParcel writes them. The two coordinates and the zoom come
     * back through readValue with their own class loader.
     */
    protected PoiPinpointModel(Parcel in) {
        name = in.readString();
        poiId = in.readString();
        poiName = in.readString();
        poiCoordinate = (MapCoordinateModel) in.readValue(MapCoordinateModel.class.getClassLoader());
        pinpointName = in.readString();
        pinpointCoordinate = (MapCoordinateModel) in.readValue(MapCoordinateModel.class.getClassLoader());
        zoom = (MapZoomModel) in.readValue(MapZoomModel.class.getClassLoader());
        currentLocation = in.readInt();
    }

    /**
     * Multiplies by 1000L so the product is computed as a long. An offset of 3600 seconds is
     * stored as 3600000, and getUtcOffset returns 3600.
     */
    public PoiPinpointModel(LocationModel item) {
        name = item.getDisplayName();
        poiId = item.getPoiId();
        poiName = item.getPoiName();
        poiCoordinate = item.getPoiCoordinate();
        pinpointName = item.getPinpointName();
        pinpointCoordinate = item.getPinpointCoordinate();
        zoom = item.getPoiZoom();
        currentLocation = item.isCurrentLocation()?1:0;
        utcOffsetMilliseconds = item.getUtcOffsetSeconds() * 1000L;
    }

    public PoiPinpointModel(LocationModelV2 item) {
        name = item.getDisplayName();
        poiId = item.getPoiId();
        poiName = item.getPoiName();
        poiCoordinate = item.getPoiCoordinate();
        pinpointName = item.getPinpointName();
        pinpointCoordinate = item.getPinpointCoordinate();
        zoom = item.getPoiZoom();
        currentLocation = item.isCurrentLocation()?1:0;
    }

    /**
     * Fills only one kind. A pinpoint result sets the pinpoint name and coordinate; any other
     * result sets the POI id, name and coordinate. name stays null, so getDisplayName falls back
     * to the POI or pinpoint name.
     */
    public PoiPinpointModel(SearchApiPoiItem item) {
        if (item.isPinPoint()) {
            pinpointName = item.getSearchResultListName();
            pinpointCoordinate = item.getCoordinate();
            zoom = item.getZoom();
        } else {
            poiId = item.getPoiId();
            poiName = item.getSearchResultListName();
            poiCoordinate = item.getCoordinate();
            zoom = item.getZoom();
        }
    }

    public String getName() {
        return name;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getPinpointName() {
        return pinpointName;
    }

    /**
     * Never returns null: a missing poiId becomes an empty string.
     */
    public String getId() {
        return poiId!=null? poiId:"";
    }

    public long getUtcOffset(){
        return utcOffsetMilliseconds/1000;
    }

    /**
     * Prefers poiId, then the pinpoint coordinate's URL string, then "". poiId is checked only for
     * null, so an empty poiId is returned as "" without trying the coordinate.
     */
    public String getIdOrPinpointCoordinates() {
        return poiId!=null? poiId: pinpointCoordinate != null? pinpointCoordinate.getCoordinateStringForUrl() : "";
    }

    /**
     * A pinpoint is keyed by the lat and lon of its pinpoint coordinate joined with "|", or of the
     * POI coordinate if the pinpoint one is absent. For example, lat 48.2 and lon 16.37 give
     * "48.2|16.37". A pinpoint with neither coordinate gives "", and a POI is keyed by getId().
     */
    public String getPreferenceId() {
        if (isPinPoint()) {
            if (pinpointCoordinate != null) {
                return pinpointCoordinate.getLat() + "|" + pinpointCoordinate.getLon();
            } else if (poiCoordinate != null) {
                return poiCoordinate.getLat() + "|" + poiCoordinate.getLon();
            }
        } else {
            return getId();
        }
        return "";
    }

    /**
     * Any model without a non-empty poiId counts as a pinpoint, including one with no coordinates
     * at all.
     */
    public boolean isPinPoint() {
        return (poiId == null || poiId.equals(""));
    }


    /**
     * The pinpoint name wins over the POI name, and empty strings count as missing.
     */
    public String getPinpointOrPoiName() {
        if (pinpointName != null && !pinpointName.equals("")) {
            return pinpointName;
        } else if (poiName != null && !poiName.equals("")) {
            return poiName;
        } else {
            return "";
        }
    }

    /**
     * Returns the coordinate of the model's own kind, falling back to the other one, and returns
     * null when both are missing.
     */
    public MapCoordinateModel getPinpointOrPoiCoordinate() {
        if (isPinPoint()) {
            return getPinpointCoordinate() != null ? getPinpointCoordinate() : getPoiCoordinate();
        } else {
            return getPoiCoordinate() != null ? getPoiCoordinate() : getPinpointCoordinate();
        }
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinpointCoordinate(MapCoordinateModel pinpointCoordinate) {
        this.pinpointCoordinate = pinpointCoordinate;
    }

    public MapCoordinateModel getPinpointCoordinate() {
        return pinpointCoordinate;
    }

    public MapCoordinateModel getPoiCoordinate() {
        return poiCoordinate;
    }

    /**
     * Checks name, then POI name, then pinpoint name, then "", so POI comes before pinpoint here,
     * unlike getPinpointOrPoiName.
     */
    public String getDisplayName() {
        if (name != null && !name.equals("")) {
            return name;
        } else if (poiName != null && !poiName.equals("")) {
            return poiName;
        } else if (pinpointName != null && !pinpointName.equals("")) {
            return pinpointName;
        } else {
            return "";
        }
    }

    public void setPinpointName(String pinpointName) {
        this.pinpointName = pinpointName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the coordinate and zoom objects, so a null in any of them is
        // written and read back as null.
        dest.writeString(name);
        dest.writeString(poiId);
        dest.writeString(poiName);
        dest.writeValue(poiCoordinate);
        dest.writeString(pinpointName);
        dest.writeValue(pinpointCoordinate);
        dest.writeValue(zoom);
        dest.writeInt(currentLocation);
    }

    public static final Parcelable.Creator<PoiPinpointModel> CREATOR = new Parcelable.Creator<PoiPinpointModel>() {
        @Override
        public PoiPinpointModel createFromParcel(Parcel in) {
            return new PoiPinpointModel(in);
        }

        @Override
        public PoiPinpointModel[] newArray(int size) {
            return new PoiPinpointModel[size];
        }

    };

    /**
     * Two models are the same if their display names and their ids or pinpoint coordinates are the same.
     */
    public boolean equalsModel(PoiPinpointModel tmp) {
        // equals is not overridden, so collections compare these objects by identity; this method
        // is the value comparison, and a null argument gives false.
        return tmp != null && getDisplayName().equals(tmp.getDisplayName()) && getIdOrPinpointCoordinates().equals(tmp.getIdOrPinpointCoordinates());
    }

    public void setCurrentLocation(boolean currentLocation) {
        this.currentLocation = currentLocation ? 1 : 0;
    }

    public boolean isCurrentLocation() {
        return currentLocation != 0;
    }

    public MapZoomModel getZoom() {
        return zoom;
    }

    public void setZoom(MapZoomModel zoom) {
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "PoiPinpointModel{" +
                "name='" + name + '\'' +
                ", poiId='" + poiId + '\'' +
                ", poiName='" + poiName + '\'' +
                ", poiCoordinate=" + poiCoordinate +
                ", pinpointName='" + pinpointName + '\'' +
                ", pinpointCoordinate=" + pinpointCoordinate +
                ", zoom=" + zoom +
                ", currentLocation=" + currentLocation +
                '}';
    }
}
