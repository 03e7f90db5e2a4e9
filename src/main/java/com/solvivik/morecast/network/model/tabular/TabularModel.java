package com.solvivik.morecast.network.model.tabular;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.base.InfoModel;
import com.solvivik.morecast.network.model.base.MorecastResponse;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.model.map.MapZoomModel;
import com.solvivik.morecast.network.utils.NetworkUtils;
import com.solvivik.morecast.network.utils.ParseUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Main model class (POJO) to hold the data from the Morecast API, for the Pinpoint Tabular Forecast.
 * This class is the repository class for storing the parsed information from Morecast API, in an easy class at Morecast App
 * level.
 */
public class TabularModel extends MorecastResponse {


    //----------------
    // CLASS FIELDS
    //----------------

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("zoom")
    private MapZoomModel zoom;

    @Expose
    @SerializedName("last_update")
    private String lastUpdate;

    @Expose
    @SerializedName("height")
    private double height;

    @Expose
    @SerializedName("sunset")
    private String sunset;

    @Expose
    @SerializedName("sunrise")
    private String sunrise;

    @Expose
    @SerializedName("daylight")
    private boolean daylight;

    @Expose
    @SerializedName("coordinate")
    private MapCoordinateModel coordinate;

    @Expose
    @SerializedName("timezone")
    private String timezone;

    @Expose
    @SerializedName("info")
    private List<InfoModel> infoModelList = new ArrayList<InfoModel>();

    /**
     * -1 means sunrise or sunset was missing and no calculation ran. 0 means a calculation was
     * tried and failed.
     */
    private long sunriseTime = -1, sunsetTime = -1;

    // UTC Offset field
    @Expose
    @SerializedName("utc_offset")
    private int utcOffsetSeconds;

    /**
     * All four lists stay null until parseInfoFields() runs, so their getters return null before
     * that.
     */
    private List<Tabular24HModel> tabular24HModelList = null;
    private List<Tabular3DModel> tabular3DModelList = null;
    private List<Tabular9DModel> tabular9DModelList = null;
    private List<Tabular14DModel> tabular14DModelList = null;


    //----------------
    // METHODS
    //----------------


    /**
     * Parse and assign info information into TabularModel. Accessing info models from infoModelList field
     * by specifying indices: 0 = 24H, 1 = 3D, 2 = 9D, 3 = 14D.
     * <p>
     * The UTC offset is taken from the start time of the info model at index 2, and sunrise and sunset
     * times are only calculated if both sunrise and sunset fields are given; otherwise they stay -1.
     */
    public void parseInfoFields() {

        // Get UTC Offset from the start time of the info model at index 2
        this.setUtcOffsetSeconds(NetworkUtils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(this.infoModelList.get(2).getStarttime()));

        // Parse sunset and sunrise times using current available utcoffset, if any sunset or sunrise given
        if (sunrise != null && sunset != null) {
            // Must run after the UTC offset is set above, because both calculations read
            // utcOffsetSeconds and the index 2 start time.
            sunriseTime = calcSunriseTime();
            sunsetTime = calcSunsetTime();
        }

        // Parse timestamp forecast data for local time values
        this.tabular24HModelList = ParseUtils.parseTabular24HModel(this.infoModelList.get(0), this.sunriseTime, this.sunsetTime,
                this.utcOffsetSeconds, this.daylight);
        // Only the 24h and 3-day lists get sun times and the daylight flag. The 9-day and 14-day
        // lists are built from their info model alone. All four indices must exist, so
        // infoModelList needs at least four entries or get() throws IndexOutOfBoundsException.
        this.tabular3DModelList = ParseUtils.parseTabular3DModel(this.infoModelList.get(1), this.sunriseTime, this.sunsetTime,
                this.utcOffsetSeconds, this.daylight);
        this.tabular9DModelList = ParseUtils.parseTabular9DModel(this.infoModelList.get(2));
        this.tabular14DModelList = ParseUtils.parseTabular14DModel(this.infoModelList.get(3));

        // Logged only after all four lists are assigned, because each line calls toString() on a
        // list.
        NetworkUtils.log("Tabular Data", "-------------------------------------------------------------------");
        NetworkUtils.log("tabular24HModelList Data", tabular24HModelList.toString());
        NetworkUtils.log("tabular3DModelList Data", tabular3DModelList.toString());
        NetworkUtils.log("tabular9DModelList Data", tabular9DModelList.toString());
        NetworkUtils.log("tabular14DModelList Data", tabular14DModelList.toString());


    }

    /**
     * Gets UTC Offset for location. This field is usefull for converting forecast time values
     * in local time before to put them on UI forecast items.
     *
     * @return
     */
    public int getUtcOffsetSeconds() {

        // A value read from "utc_offset" is replaced once parseInfoFields() runs, since that
        // method sets the offset from the index 2 start time.
        return utcOffsetSeconds;

    }

    /**
     * Sets UTC offset for location
     */
    public void setUtcOffsetSeconds(int utcOffsetSeconds) {

        this.utcOffsetSeconds = utcOffsetSeconds;
    }

    /**
     * Gets name
     *
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * Sets name
     *
     * @param name name
     */
    public void setName(String name) {

        this.name = name;

    }

    /**
     * Gets country
     *
     * @return
     */
    public String getCountry() {

        return country;

    }

    /**
     * Sets country
     *
     * @param country country
     */
    public void setCountry(String country) {

        this.country = country;

    }

    /**
     * Gets zoom
     *
     * @return
     */
    public MapZoomModel getZoom() {

        return zoom;

    }

    /**
     * Sets zoom
     *
     * @param zoom zoom
     */
    public void setZoom(MapZoomModel zoom) {

        this.zoom = zoom;

    }

    /**
     * Gets last update time
     *
     * @return
     */
    public String getLastUpdate() {
        return lastUpdate;
    }

    /**
     * Sets last update
     *
     * @param lastUpdate last update
     */
    public void setLastUpdate(String lastUpdate) {

        this.lastUpdate = lastUpdate;
    }

    /**
     * Gets height
     *
     * @return
     */
    public double getHeight() {

        return height;

    }

    /**
     * Sets height
     *
     * @param height height
     */
    public void setHeight(double height) {

        this.height = height;

    }

    /**
     * Gets sunset time
     *
     * @return
     */
    public String getSunset() {
        return sunset;
    }

    /**
     * Sets sunset
     *
     * @param sunset sunset
     */
    public void setSunset(String sunset) {

        this.sunset = sunset;
    }

    /**
     * Gets sunrise time
     *
     * @return
     */
    public String getSunrise() {
        return sunrise;
    }

    /**
     * Sets sunrise
     *
     * @param sunrise sunrise
     */
    public void setSunrise(String sunrise) {

        this.sunrise = sunrise;
    }

    /**
     * Check if location is currently on daylight
     *
     * @return boolean, true if location is on daylight
     */
    public boolean isDaylight() {

        return daylight;

    }


    /**
     * Gets map coordinate
     *
     * @return
     */
    public MapCoordinateModel getCoordinate() {

        return coordinate;

    }

    /**
     * Sets map coordinate
     *
     * @param coordinate coordinate
     */
    public void setCoordinate(MapCoordinateModel coordinate) {

        this.coordinate = coordinate;

    }


    /**
     * Gets timezone
     *
     * @return
     */
    public String getTimezone() {
        return timezone;
    }

    /**
     * Sets timezone
     *
     * @param timezone timezone
     */
    public void setTimezone(String timezone) {

        this.timezone = timezone;
    }


    /**
     * Gets id
     *
     * @return id
     */
    public String getId() {

        // Never returns null. A missing id becomes "".
        return this.id != null ? this.id : "";
    }

    /**
     * Gets ItemId
     *
     * @return id or coordinate depending on type of item
     */
    public String getItemId() {

        // A pin point is keyed by its coordinate, with latitude and longitude joined by "|". The
        // coordinate is not null-checked, so a pin point without one throws NullPointerException
        // here.
        return this.isPinPoint() ? this.getCoordinate().getLat() + "|" + this.getCoordinate().getLon() : this.getId();
    }

    /**
     * Gets id or coordinates if id not present
     *
     * @return id or coordinates
     */
    public String getIdOrCoordinates() {

        // Fallback order is id, then the coordinate's URL string, then "". Unlike isPinPoint(), an
        // empty id is returned as is and does not fall through to the coordinate.
        return this.id != null ? this.id : this.coordinate != null ? this.coordinate.getCoordinateStringForUrl() : "";
    }


    /**
     * Check if tabular model refers to a pin point
     *
     * @return boolean, true if tabular model refers to a Pin Point
     */
    public boolean isPinPoint() {

        // A null id and an empty id both mark a pin point.
        return id == null || id.equals("");
    }


    /**
     * Sets id
     *
     * @param id id
     */
    public void setId(String id) {

        this.id = id;
    }


    /**
     * Gets Tabular info model list. Tabular info model list holds all Tabular information Models, for 24H, 3D, 9D and 14D
     *
     * @return
     */
    public List<InfoModel> getInfoModelList() {

        return infoModelList;

    }

    /**
     * Sets list of info models
     */
    public void setInfoModelList(List<InfoModel> info) {

        this.infoModelList = info;

    }


    /**
     * Calculate (if can) sunrise time
     * {@link #sunrise} field by means of indicated
     * UTC offset and the start time of the info model at index 2
     *
     * @return sunrise timestamp, or 0 if it could not be calculated
     */
    private long calcSunriseTime() {

        // init sunrise timestamp as zero
        long sunriseTimeStamp = 0;

        // Any exception from parsing is caught, so a malformed sunrise string yields 0 instead of
        // failing parseInfoFields().
        try {

            sunriseTimeStamp = NetworkUtils.getTimeFromSunString(sunrise, this.utcOffsetSeconds, this.infoModelList.get(2).getStarttime());

        } catch (Exception e) {

            NetworkUtils.log("Could not calculate sunrise time at TabularModel");

        }

        // return sunriseTimeStamp as initiated
        return sunriseTimeStamp;

    }

    /**
     * Calculate (if can) sunset time
     * {@link #sunset} field by means of indicated
     * UTC offset and the start time of the info model at index 2
     *
     * @return sunset timestamp, or 0 if it could not be calculated
     */
    private long calcSunsetTime() {

        // init sunset timestamp as zero
        long sunsetTimeStamp = 0;

        // Same rule as for sunrise: any exception leaves the result at 0.
        try {

            sunsetTimeStamp = NetworkUtils.getTimeFromSunString(sunset, this.utcOffsetSeconds, this.infoModelList.get(2).getStarttime());

        } catch (Exception e) {

            NetworkUtils.log("Could not calculate sunset time at TabularModel");

        }

        // return sunsetTimeStamp as initiated
        return sunsetTimeStamp;

    }

    /**
     * Gets sunrise unix timestamp
     *
     * @return
     */
    public long getSunriseTime() {

        return sunriseTime;

    }

    /**
     * Gets sunset unix timestamp
     *
     * @return
     */
    public long getSunsetTime() {

        return sunsetTime;

    }


    /**
     * Gets display name
     *
     * @return
     */
    public String getDisplayName() {

        // Never returns null. A missing name becomes "".
        return this.name != null ? this.name : "";

    }


    @Override
    public String toString() {

        // getClass() is the runtime type, so a subclass would list only its own declared fields.
        // Private fields of this class can be read here because this class declares them.
        StringBuilder result = new StringBuilder();
        String newLine = System.getProperty("line.separator");

        result.append(this.getClass().getName());
        result.append(" Object {");
        result.append(newLine);

        //determine fields declared in this class only (no fields of superclass)
        Field[] fields = this.getClass().getDeclaredFields();

        //print field names paired with their values
        for (Field field : fields) {

            result.append("  ");
            try {

                result.append(field.getName());
                result.append(": ");
                //requires access to private field:
                result.append(field.get(this));

            } catch (IllegalAccessException ex) {

                // Name and ": " are already appended at this point, so on failure that line shows
                // no value.
                System.out.println(ex);

            }

            result.append(newLine);

        }

        result.append("}");

        return result.toString();
    }

    /**
     * Gets list of 24H tabular forecast, for each hour of the day
     *
     * @return
     */
    public List<Tabular24HModel> getTabular24HModelList() {
        return tabular24HModelList;
    }

    /**
     * Sets list of 24H tabular forecast
     */
    public void setTabular24HModelList(List<Tabular24HModel> tabular24HModelList) {
        this.tabular24HModelList = tabular24HModelList;
    }

    /**
     * Gets list of 3-day tabular forecast
     *
     * @return
     */
    public List<Tabular3DModel> getTabular3DModelList() {
        return tabular3DModelList;
    }

    /**
     * Sets list of 3 day tabular forecast
     */
    public void setTabular3DModelList(List<Tabular3DModel> tabular3DModelList) {
        this.tabular3DModelList = tabular3DModelList;
    }

    /**
     * Gets list of 9 day tabular forecast
     *
     * @return
     */
    public List<Tabular9DModel> getTabular9DModelList() {
        return tabular9DModelList;
    }

    /**
     * Sets list of 9 day tabular forecast
     */
    public void setTabular9DModelList(List<Tabular9DModel> tabular9DModelList) {
        this.tabular9DModelList = tabular9DModelList;
    }

    /**
     * Gets list of 14 day tabular forecast
     *
     * @return
     */
    public List<Tabular14DModel> getTabular14DModelList() {
        return tabular14DModelList;
    }

    /**
     * Sets list of 14 day tabular forecast
     */
    public void setTabular14DModelList(List<Tabular14DModel> tabular14DModelList) {
        this.tabular14DModelList = tabular14DModelList;
    }


}
