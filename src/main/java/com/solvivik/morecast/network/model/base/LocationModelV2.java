/*
 * Holds one location as read from JSON by Gson through the @SerializedName keys, then turns its
 * raw info list into weather models when parseInfoFields is called. That method reads the info
 * list by position: 0 gives the now model, 1 the 48-hour list, 2 the advanced list, 3 the week
 * list and 4 to 6 the three day models. It first sets the UTC offset from entry 0, then the
 * sunrise and sunset times that depend on that offset, then the daylight flag. These three values
 * are passed to each later parser. All derived models stay null until parseInfoFields has run, and
 * only the now model is built for inactive locations. compareTo and getDisplayName give the list
 * order the current location first, then featured locations, then the rest by name.
 */
package com.solvivik.morecast.network.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.model.map.MapZoomModel;
import com.solvivik.morecast.network.model.weather.WeatherBasic48HModel;
import com.solvivik.morecast.network.model.weather.WeatherBasicNowModel;
import com.solvivik.morecast.network.model.weather.WeatherDayModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;
import com.solvivik.morecast.network.utils.NetworkUtils;
import com.solvivik.morecast.network.utils.ParseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocationModelV2 extends DayLightBase implements Comparable<LocationModel>, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Raw zone string from the JSON; callers read it through getResolution, which maps it to the
     * enum.
     */
    @Expose
    @SerializedName("feature_zone")
    private String resolution;
    @Expose
    @SerializedName("timezone")
    private String timezone;
    @Expose
    @SerializedName("last_update")
    private String lastUpdate;
    /**
     * parseInfoFields overwrites any value read from JSON with one derived from the start time of
     * info entry 0.
     */
    @Expose
    @SerializedName("utc_offset")
    private int utcOffsetSeconds;
    @Expose
    @SerializedName("user_alerts_count")
    private int userAlertsCount;

    @Expose
    @SerializedName("pinpoint_coordinate")
    private MapCoordinateModel pinpointCoordinate;

    @Expose
    @SerializedName("pinpoint_name")
    private String pinpointName;

    @Expose
    @SerializedName("poi_coordinate")
    private MapCoordinateModel poiCoordinate;

    @Expose
    @SerializedName("poi_zoom")
    private MapZoomModel poiZoom;

    @Expose
    @SerializedName("poi_name")
    private String poiName;

    @Expose
    @SerializedName("poi_id")
    private String poiId;

    @Expose
    @SerializedName("is_pinpoint")
    private boolean is_pinpoint;

    @Expose
    @SerializedName("is_featured")
    private boolean isFeatured;

    @Expose
    @SerializedName("is_home")
    private boolean isHome;

    @Expose
    @SerializedName("active")
    private boolean isActive;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("location_id")
    private int locationId;

    @Expose
    @SerializedName("sunrise")
    private String sunrise;

    @Expose
    @SerializedName("sunset")
    private String sunset;

    /**
     * -1 marks a time not yet computed; both stay -1 when sunrise or sunset is missing, and the
     * parsers then get -1.
     */
    private long sunsetTime = -1;
    private long sunriseTime = -1;

    /**
     * Read by index in parseInfoFields: entry 0 must exist for any location, and entries 1 to 3
     * must exist for an active one. Missing entries 4 to 6 are caught and logged, but a missing
     * entry 1 to 3 throws out of the method.
     */
    @Expose
    @SerializedName("info")
    private List<InfoModel> info = new ArrayList<InfoModel>();

    @Expose
    @SerializedName("mrmorecast")
    private String mrMorecastFunFact;

    /**
     * Derived models, not bound to JSON; null until parseInfoFields fills them, and the list and
     * day models stay null for inactive locations.
     */
    private WeatherBasicNowModel basicNowModel;
    private List<WeatherBasic48HModel> basic48HModel;
    private List<WeatherAdvancedModel> advancedModel;
    private List<WeatherWeekModel> weekModel;
    private WeatherDayModel todayModel;
    private WeatherDayModel tomorrowModel;
    private WeatherDayModel dayAfterTomorrowModel;

    public void parseInfoFields() {

        //UTC offset in seconds
        setUtcOffsetSeconds(NetworkUtils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.get(0).getStarttime()));

        //parse sunrise and sunset times (timestamps)
        if (sunrise != null && sunset != null) {
            // Must follow the offset update above, because both calculations read utcOffsetSeconds
            // and the start time of entry 0.
            sunriseTime = calcSunriseTime();
            sunsetTime = calcSunsetTime();
        }

        //daylight at the start time; without both sun times the flag stays as it is
        setDaylight(NetworkUtils.isDayTime(NetworkUtils.parseUTCTimeStampToMillis(info.get(0).getStarttime()), sunriseTime, sunsetTime, utcOffsetSeconds, daylight));

        // Built for every location, active or not, so getBasicNowModel is non-null after parsing,
        // unlike the other models.
        basicNowModel = ParseUtils.parseBasicNowModel(info.get(0));
        if (isActive) {
            basic48HModel = ParseUtils.parseBasic48HModel(info.get(1), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);
            // The final false marks the plain advanced list; the day entries below pass true for
            // the same parser.
            advancedModel = ParseUtils.parseAdvancedModel(info.get(2), sunriseTime, sunsetTime, utcOffsetSeconds, daylight, false);
            weekModel = ParseUtils.parseWeekModel(info.get(3), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);

            // Any exception here is logged and ends the block. For example, if entry 5 is missing,
            // todayModel is set, tomorrowModel and dayAfterTomorrowModel keep their old values,
            // and no day gets its advanced model, because those setters come after all three
            // parses.
            try {
                todayModel = ParseUtils.parseDayModel(info.get(4));
                tomorrowModel = ParseUtils.parseDayModel(info.get(5));
                dayAfterTomorrowModel = ParseUtils.parseDayModel(info.get(6));

                todayModel.setDayAdvancedModel(ParseUtils.parseAdvancedModel(info.get(4), sunriseTime, sunsetTime, utcOffsetSeconds, daylight, true));
                tomorrowModel.setDayAdvancedModel(ParseUtils.parseAdvancedModel(info.get(5), sunriseTime, sunsetTime, utcOffsetSeconds, daylight, true));
                dayAfterTomorrowModel.setDayAdvancedModel(ParseUtils.parseAdvancedModel(info.get(6), sunriseTime, sunsetTime, utcOffsetSeconds, daylight, true));
            } catch (Exception e) {
                NetworkUtils.log("LocationModel.parseInfoFields: DayModels not found");
            }

            //Time-shift support: use the now values while they are less than an hour old, otherwise take the next hour's
            if ((basicNowModel.getStartTime() + 3600000L) > System.currentTimeMillis()) {
                // The now model counts while its start is less than an hour (3600000 ms) old. For
                // example, a start of 10:00 read at 10:40 gives 11:00 > 10:40, so entry 1 of the
                // 48-hour list takes the now weather type and temperature. Read at 11:05, the else
                // branch runs instead. Either branch needs the 48-hour and advanced lists to hold
                // at least two entries.
                basic48HModel.get(1).setWxType(basicNowModel.getWxType());
                basic48HModel.get(1).setTemp(basicNowModel.getTemp());

                advancedModel.get(1).setTemp(basicNowModel.getTemp());
                advancedModel.get(1).setRain(basicNowModel.getRain());

                NetworkUtils.log("parseInfoFields.basicNowModel", "now is not shifted");
            } else {
                // Shifted case: the now model takes temperature and weather type from the next
                // hour's entry, but keeps its own rain value.
                basicNowModel.setTemp(basic48HModel.get(1).getTemp());
                basicNowModel.setWxType(basic48HModel.get(1).getWxType());


                // Both branches give advanced entry 1 the now model's temperature and rain, so the
                // graph and the now display agree.
                advancedModel.get(1).setTemp(basicNowModel.getTemp());
                advancedModel.get(1).setRain(basicNowModel.getRain());

                NetworkUtils.log("parseInfoFields.basicNowModel", "now is shifted");
            }
        }
    }


    /**
     * Result type of getResolution.
     */
    public static enum LocationResolution {
        LOW, HIGH
    }

    public WeatherBasicNowModel getBasicNowModel() {
        return basicNowModel;
    }

    public List<WeatherBasic48HModel> getBasic48HModel() {
        return basic48HModel;
    }

    public List<WeatherAdvancedModel> getAdvancedModel() {
        return advancedModel;
    }

    public List<WeatherWeekModel> getWeekModel() {
        return weekModel;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isHome() {
        return isHome;
    }

    public void setHome(boolean isHome) {
        this.isHome = isHome;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getUtcOffsetSeconds() {
        return utcOffsetSeconds;
    }

    public void setUtcOffsetSeconds(int utcOffsetSeconds) {
        this.utcOffsetSeconds = utcOffsetSeconds;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public MapCoordinateModel getPoiCoordinate() {
        return poiCoordinate;
    }

    /**
     * "lowres", ignoring case, gives LOW. Every other value, null too, gives HIGH.
     */
    public LocationResolution getResolution() {
        return "lowres".equalsIgnoreCase(resolution) ? LocationResolution.LOW : ("highres".equalsIgnoreCase(resolution) ? LocationResolution.HIGH : LocationResolution.HIGH);
    }

    public void setPoiCoordinate(MapCoordinateModel poiCoordinate) {
        this.poiCoordinate = poiCoordinate;
    }

    public MapZoomModel getPoiZoom() {
        return poiZoom;
    }

    public void setInfo(List<InfoModel> info) {
        this.info = info;
    }

    public MapCoordinateModel getPinpointCoordinate() {
        return pinpointCoordinate;
    }

    public MapCoordinateModel getCoordinate() {
        // Prefers the pinpoint coordinate and falls back to the POI coordinate; it returns null
        // when both are null.
        return pinpointCoordinate == null ? poiCoordinate : pinpointCoordinate;
    }

    public String getPinpointName() {
        return pinpointName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinpointName(String pinpointName) {
        this.pinpointName = pinpointName;
    }

    public void setPinpointCoordinate(MapCoordinateModel pinpointCoordinate) {
        this.pinpointCoordinate = pinpointCoordinate;
    }

    public String getSunset() {
        return sunset;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    /**
     * Call only after utcOffsetSeconds is set; parseInfoFields guards both calls with the null
     * check on sunrise and sunset.
     */
    private long calcSunriseTime() {
        return NetworkUtils.getTimeFromSunString(sunrise, utcOffsetSeconds, info.get(0).getStarttime());
    }

    private long calcSunsetTime() {
        return NetworkUtils.getTimeFromSunString(sunset, utcOffsetSeconds, info.get(0).getStarttime());
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    /**
     * A locationId of 0 marks the current location, and compareTo sorts such locations first.
     */
    public boolean isCurrentLocation() {
        return locationId == 0;
    }


    public String getDisplayName() {
        // Picks the first of name, pinpointName and poiName that is neither null nor empty. For
        // example, name "" with pinpointName "Park" gives "Park". If all three are null or empty,
        // it gives "".
        return (name != null && !name.equals("")) ? name : ((pinpointName != null && !pinpointName.equals("")) ? pinpointName : ((poiName != null && !poiName.equals("")) ? poiName : ""));
    }

    public WeatherDayModel getTodayModel() {
        return todayModel;
    }

    @Override
    public String toString() {
        return "LocationModel{" +
                "isActive=" + isActive +
                ", isHome=" + isHome +
                ", is_pinpoint=" + is_pinpoint +
                ", poiId='" + poiId + '\'' +
                ", locationId=" + locationId +
                ", name='" + name + '\'' +
                ", poiName='" + poiName + '\'' +
                ", poiCoordinate=" + poiCoordinate +
                ", pinpointName='" + pinpointName + '\'' +
                ", pinpointCoordinate=" + pinpointCoordinate +
                ", poiZoom=" + poiZoom +
                ", utcOffsetSeconds=" + utcOffsetSeconds +
                ", lastUpdate='" + lastUpdate + '\'' +
                ", timezone='" + timezone + '\'' +
                ", daylight=" + daylight +
                '}';
    }

    /**
     * True when any advanced entry has rain strictly above 0.05, so an entry of exactly 0.05 does
     * not count. It is false when the advanced list is null, as it is for inactive or unparsed
     * locations.
     */
    public boolean hasPrecipitation() {

        boolean result = false;
        if (advancedModel != null) {
            for (WeatherAdvancedModel advanced : advancedModel) {
                if (advanced.getRain() > 0.05) {
                    result = true;
                    break;
                }
            }
        }

        return result;

    }

    /**
     * Sort order: the current location first, then featured locations, then display name ignoring
     * case. A current "other" puts a non-current one after it, and so does a featured one.
     */
    @Override
    public int compareTo(LocationModel other) {
        int result = 1;
        if (other.isCurrentLocation() && !isCurrentLocation()) {
            result = 1;
        } else {
            if (isCurrentLocation() && !other.isCurrentLocation()) {
                result = -1;
            } else {
                if (other.isFeatured() && !isFeatured()) {
                    result = 1;
                } else {
                    if (isFeatured() && !other.isFeatured()) {
                        result = -1;
                    } else {
                        // Ties on both flags, such as two featured locations, fall back to display
                        // name; two empty names compare as equal.
                        result = getDisplayName().compareToIgnoreCase(other.getDisplayName());
                    }
                }
            }
        }

        return result;
    }
}
