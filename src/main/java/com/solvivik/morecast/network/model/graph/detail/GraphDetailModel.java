/*
 * Gson fills the exposed fields of a place's detail response. parseInfoFields then turns the info
 * blocks, read by position, into the 24-hour, 3-day, 9-day and 14-day meteograms that the getters
 * return. parseInfoFields must run after deserialization and before any meteogram getter, which
 * otherwise returns null. It works out the UTC offset and the sunrise and sunset times once, from
 * block 0 and the sun strings, and hands the same values to every parser. Callers can also set the
 * name, the coordinate and the current-location flag.
 */
package com.solvivik.morecast.network.model.graph.detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.base.InfoModel;
import com.solvivik.morecast.network.model.base.MorecastResponse;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.utils.NetworkUtils;
import com.solvivik.morecast.network.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The meteograms of one place. The info blocks are read by position: 0 and 1 the 24-hour set
 * (hourly, five-minute), 4 to 6 the 3-day set (hourly, three-hour, six-hour), 7 to 9 the 9-day set
 * and 10 to 12 the 14-day set (each hourly, six-hour, daily), 15 the sunrise and sunset strings of
 * the 3 days.
 */
public class GraphDetailModel extends MorecastResponse {

    @Expose @SerializedName("name")
    private String name;
    @Expose @SerializedName("coordinate")
    private MapCoordinateModel coordinate;
    /**
     * Filled from "utc_offset", but parseInfoFields overwrites it with the offset derived from
     * block 0's start time.
     */
    @Expose @SerializedName("utc_offset")
    private int utcOffsetSeconds;
    @Expose @SerializedName("sunrise")
    private String sunrise;
    @Expose @SerializedName("sunset")
    private String sunset;
    @Expose @SerializedName("timezone")
    private String timezone;
    @Expose @SerializedName("daylight")
    private boolean daylight;
    @Expose @SerializedName("info")
    private List<InfoModel> infoModelList = new ArrayList<>();

    /**
     * Not read from the response; callers set it through setCurrentLocation.
     */
    private boolean currentLocation;
    /**
     * The four meteograms stay null until parseInfoFields succeeds for them.
     */
    private Meteogram24HModel meteogram24H;
    private Meteogram3DModel meteogram3D;
    private Meteogram9DModel meteogram9D;
    private Meteogram14DModel meteogram14D;

    /**
     * Each meteogram is parsed on its own, so one that is missing or too old leaves only that one
     * null.
     */
    public void parseInfoFields() {
        // These three steps run outside the try blocks. An empty info list or a failure here
        // therefore reaches the caller, and no meteogram is parsed.
        utcOffsetSeconds = NetworkUtils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(infoModelList.get(0).getStarttime());
        long sunriseTime = NetworkUtils.getTimeFromSunString(sunrise, utcOffsetSeconds, infoModelList.get(0).getStarttime());
        long sunsetTime = NetworkUtils.getTimeFromSunString(sunset, utcOffsetSeconds, infoModelList.get(0).getStarttime());
        try {
            // Reads blocks 0 and 1. A list too short for them throws IndexOutOfBoundsException,
            // which is logged, and the field keeps its previous value.
            meteogram24H = ParseUtils.parseMeteogram24HModel(infoModelList.get(0), infoModelList.get(1), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);
        } catch (RuntimeException e) {
            NetworkUtils.logException(e);
        }
        try {
            // Gets the whole list because it needs blocks 4 to 6, the sun strings of block 15 and
            // the time zone.
            meteogram3D = ParseUtils.parseMeteogram3DModel(infoModelList, sunriseTime, sunsetTime, timezone, utcOffsetSeconds, daylight);
        } catch (RuntimeException e) {
            NetworkUtils.logException(e);
        }
        try {
            // Passes blocks 7 to 9 in hourly, six-hour, daily order.
            meteogram9D = ParseUtils.parseMeteogram9DModel(infoModelList.get(7), infoModelList.get(8), infoModelList.get(9), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);
        } catch (RuntimeException e) {
            NetworkUtils.logException(e);
        }
        try {
            meteogram14D = ParseUtils.parseMeteogram14DModel(infoModelList.get(10), infoModelList.get(11), infoModelList.get(12), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);
        } catch (RuntimeException e) {
            NetworkUtils.logException(e);
        }
    }

    public String getDisplayName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCoordinate(MapCoordinateModel coordinate) {
        this.coordinate = coordinate;
    }

    public boolean isCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(boolean currentLocation) {
        this.currentLocation = currentLocation;
    }

    public Meteogram24HModel getMeteogram24H() {
        return meteogram24H;
    }

    public Meteogram3DModel getMeteogram3D() {
        return meteogram3D;
    }

    public Meteogram9DModel getMeteogram9D() {
        return meteogram9D;
    }

    public Meteogram14DModel getMeteogram14D() {
        return meteogram14D;
    }
}
