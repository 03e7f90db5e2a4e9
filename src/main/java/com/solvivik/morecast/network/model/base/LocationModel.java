/*
 * Models one saved weather location. Gson fills its identity, names, coordinates and sun-time
 * strings, and puts the raw version-3 forecast in info. calculateFieldsV3 then turns info into
 * ready-to-use weather models and numeric sun times. Until that method runs, the sun times stay at
 * -1 and the models stay null. The display name falls back from name to pinpoint name to POI name,
 * and the same rule decides whether reverse geocoding is needed. Locations sort with the current
 * location first, then featured ones, then by display name.
 */
package com.solvivik.morecast.network.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.model.AppTemplateModel;
import com.solvivik.morecast.network.model.PoiPinpointModel;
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
import java.util.Iterator;
import java.util.List;

/**
 * Extends DayLightBase, whose daylight field is passed to the 48-hour model and printed by
 * toString.
 */
public class LocationModel extends DayLightBase implements Comparable<LocationModel>, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * getResolution derives this from the feature_zone string.
     */
    public enum LocationResolution {

        LOW, HIGH

    }

    /**
     * The server sends this as active, but calculateFieldsV3 overwrites it by comparing locationId
     * with the last active id held by NetworkManager.
     */
    @Expose
    @SerializedName("active")
    private boolean isActive;

    @Expose
    @SerializedName("is_home")
    private boolean isHome;

    @Expose
    @SerializedName("is_pinpoint")
    private boolean is_pinpoint;

    @Expose
    @SerializedName("poi_id")
    private String poiId;

    /**
     * A value of 0 marks the current location, as read by isCurrentLocation. setCurrentLocation
     * writes 0 or Integer.MAX_VALUE over any id the server sent.
     */
    @Expose
    @SerializedName("location_id")
    private int locationId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("poi_name")
    private String poiName;

    @Expose
    @SerializedName("poi_coordinate")
    private MapCoordinateModel poiCoordinate;

    @Expose
    @SerializedName("pinpoint_name")
    private String pinpointName;

    @Expose
    @SerializedName("pinpoint_coordinate")
    private MapCoordinateModel pinpointCoordinate;

    @Expose
    @SerializedName("poi_zoom")
    private MapZoomModel poiZoom;

    /**
     * Whenever info is present, calculateFieldsV3 replaces this with an offset computed from the
     * first basic-now start time.
     */
    @Expose
    @SerializedName("utc_offset")
    private int utcOffsetSeconds;

    @Expose
    @SerializedName("last_update")
    private String lastUpdate;

    /**
     * Raw resolution string. Read it through getResolution, which maps it to LocationResolution.
     */
    @Expose
    @SerializedName("feature_zone")
    private String resolution;

    @Expose
    @SerializedName("timezone")
    private String timezone;

    @Expose
    @SerializedName("is_featured")
    private boolean isFeatured;

    /**
     * Raw sun strings. calculateFieldsV3 turns them into sunriseTime and sunsetTime using
     * utcOffsetSeconds.
     */
    @Expose
    @SerializedName("sunrise")
    private String sunriseString;

    @Expose
    @SerializedName("sunset")
    private String sunsetString;

    @Expose
    @SerializedName("user_alerts_count")
    private int userAlertsCount;

    @Expose
    @SerializedName("app_template")
    private AppTemplateModel appTemplate;

    @Expose
    @SerializedName("mrmorecast")
    private String mrMorecastFunFact;

    /**
     * Raw forecast sections as received. calculateFieldsV3 and getMoonPhase read from it, and it
     * stays null if the JSON has no info key.
     */
    @Expose
    @SerializedName("info")
    private InfoModelV3 info;

    /**
     * Stays -1 until calculateFieldsV3 runs with info present, and then holds the results of
     * NetworkUtils.getTimeFromSunString.
     */
    private long sunriseTime = -1;
    private long sunsetTime = -1;

    private List<WeatherWeekModel> weekModel;
    private WeatherBasicNowModel basicNowModel;
    private List<WeatherBasic48HModel> basic48HModel;
    private List<WeatherAdvancedModel> advancedModel;
    private WeatherDayModel todayModel;
    private WeatherDayModel tomorrowModel;
    private WeatherDayModel dayAfterTomorrowModel;
    /**
     * Not exposed to Gson and starts as an empty string. getDisplayName does not consult it.
     */
    private String reverseGeoCodedName = "";

    public LocationModel() {
    }

    /**
     * Copies names, coordinates and zoom from a POI/pinpoint model. setCurrentLocation runs last,
     * so locationId ends up as either 0 or Integer.MAX_VALUE.
     */
    public LocationModel(PoiPinpointModel poiPinpointModel) {
        this.setName(poiPinpointModel.getName());
        this.setPoiId(poiPinpointModel.getId());
        this.setPoiName(poiPinpointModel.getPoiName());
        this.setPoiCoordinate(poiPinpointModel.getPoiCoordinate());
        this.setPinpointName(poiPinpointModel.getPinpointName());
        this.setPinpointCoordinate(poiPinpointModel.getPinpointCoordinate());
        this.setPoiZoom(poiPinpointModel.getZoom());
        this.setCurrentLocation(poiPinpointModel.isCurrentLocation());
    }

    /**
     * calculates the weather models and sun times from the info object json data
     */
    public void calculateFieldsV3() {

        // active flag if location is currently active
        this.setActive(NetworkManager.get().getLastActiveLocationId() == this.getLocationId());

        // Nothing below runs without info, which leaves the models null and the sun times at -1.
        // The first basic-now entry is read with get(0), so info must hold at least one. The steps
        // run in a set order: the offset is set before the sun times that use it, and
        // basicNowModel is built before the day, week and advanced models that read its daylight
        // flag.
        if (info != null) {

            // set utc seconds
            setUtcOffsetSeconds(NetworkUtils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.getBasicNowV3List().get(0).getStarttime()));

            // Sun times
            this.sunriseTime = NetworkUtils.getTimeFromSunString(this.sunriseString, this.utcOffsetSeconds, info.getBasicNowV3List().get(0).getStarttime());
            this.sunsetTime = NetworkUtils.getTimeFromSunString(this.sunsetString, this.utcOffsetSeconds, info.getBasicNowV3List().get(0).getStarttime());

            // Current model
            this.basicNowModel = ParseUtils.parseBasicNowModelV3(info.getBasicNowV3List().get(0));

            // Builds the day model and attaches its advanced model, reusing the location's sun
            // times and the current daylight flag. It then writes sunrise and sunset times into
            // this day's header values, using the day's own start time instead of the current one.
            if (info.getDay0() != null) {
                this.todayModel = ParseUtils.parseDayModelV3(info.getDay0());
                this.todayModel.setDayAdvancedModel(ParseUtils.parseAdvancedModelV3(info.getDay0(), sunriseTime, sunsetTime, this.utcOffsetSeconds, basicNowModel.isDaylight()));
                info.getDay0().getHeaderValues().setSunriseTime(NetworkUtils.getTimeFromSunString(info.getDay0().getHeaderValues().getSunriseString(), this.utcOffsetSeconds, info.getDay0().getStartTime()));
                info.getDay0().getHeaderValues().setSunsetTime(NetworkUtils.getTimeFromSunString(info.getDay0().getHeaderValues().getSunsetString(), this.utcOffsetSeconds, info.getDay0().getStartTime()));
            }

            // Same steps as day0, applied to day1.
            if (info.getDay1() != null) {
                this.tomorrowModel = ParseUtils.parseDayModelV3(info.getDay1());
                this.tomorrowModel.setDayAdvancedModel(ParseUtils.parseAdvancedModelV3(info.getDay1(), sunriseTime, sunsetTime, this.utcOffsetSeconds, basicNowModel.isDaylight()));

                info.getDay1().getHeaderValues().setSunriseTime(NetworkUtils.getTimeFromSunString(info.getDay1().getHeaderValues().getSunriseString(), this.utcOffsetSeconds, info.getDay1().getStartTime()));
                info.getDay1().getHeaderValues().setSunsetTime(NetworkUtils.getTimeFromSunString(info.getDay1().getHeaderValues().getSunsetString(), this.utcOffsetSeconds, info.getDay1().getStartTime()));
            }

            if (info.getDay2() != null) {
                this.dayAfterTomorrowModel = ParseUtils.parseDayModelV3(info.getDay2());
                this.dayAfterTomorrowModel.setDayAdvancedModel(ParseUtils.parseAdvancedModelV3(info.getDay2(), sunriseTime, sunsetTime, this.utcOffsetSeconds, basicNowModel.isDaylight()));

                info.getDay2().getHeaderValues().setSunriseTime(NetworkUtils.getTimeFromSunString(info.getDay2().getHeaderValues().getSunriseString(), this.utcOffsetSeconds, info.getDay2().getStartTime()));
                info.getDay2().getHeaderValues().setSunsetTime(NetworkUtils.getTimeFromSunString(info.getDay2().getHeaderValues().getSunsetString(), this.utcOffsetSeconds, info.getDay2().getStartTime()));
            }

            // week model
            if (info.getWeekAdvancedV3List().size() != 0) {
                // Only the first week-advanced entry is parsed. An empty list leaves weekModel
                // null.
                weekModel = ParseUtils.parseWeekModelV3(info.getWeekAdvancedV3List().get(0), sunriseTime, sunsetTime, this.utcOffsetSeconds, basicNowModel.isDaylight());
            }

            // advanced model
            if (info.getAdvanced().size() != 0) {
                // Only the first advanced entry is parsed. An empty list leaves advancedModel
                // null, which also skips the override block below.
                advancedModel = ParseUtils.parseAdvancedModelV3(info.getAdvanced().get(0), sunriseTime, sunsetTime, this.utcOffsetSeconds, basicNowModel.isDaylight());
            }

            // basic 48 hour model
            if (info.getBasic48H().size() != 0) {
                // Unlike the models above, this one takes the inherited daylight field instead of
                // basicNowModel.isDaylight().
                basic48HModel = ParseUtils.parseBasic48HModel(info.getBasic48H().get(0), sunriseTime, sunsetTime, this.utcOffsetSeconds, this.daylight);
            }

            // while the current data is less than an hour old it overrides hourly index 1, otherwise index 1 overrides the current data
            if (basic48HModel != null && advancedModel != null) {

                // The window is 3600000 ms, one hour. With a start time of 10:00 and a clock of
                // 10:40, 11:00 is still later, so the current values win; at 11:05 the hourly
                // entry wins instead. Both lists need at least two entries for get(1) to succeed.
                if (this.basicNowModel.getStartTime() + 3600000L > System.currentTimeMillis()) {
                    basic48HModel.get(1).setWxType(this.basicNowModel.getWxType());
                    basic48HModel.get(1).setTemp(this.basicNowModel.getTemp());
                    advancedModel.get(1).setTemp(this.basicNowModel.getTemp());
                    advancedModel.get(1).setRain(this.basicNowModel.getRain());
                } else {
                    // basicNowModel takes the hourly values first, so the advanced entry below
                    // receives the 48-hour temperature, while rain still comes from basicNowModel.
                    this.basicNowModel.setTemp(basic48HModel.get(1).getTemp());
                    this.basicNowModel.setWxType(basic48HModel.get(1).getWxType());
                    advancedModel.get(1).setTemp(this.basicNowModel.getTemp());
                    advancedModel.get(1).setRain(this.basicNowModel.getRain());
                }
            }

            // set sunset/sunrise times
            if (appTemplate != null) {
                // The template gets its own offset, computed the same way as utcOffsetSeconds. Its
                // sun times use that offset together with the template's own sunrise and sunset
                // strings.
                appTemplate.setUtcOffsetSeconds(NetworkUtils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.getBasicNowV3List().get(0).getStarttime()));
                appTemplate.setSunriseTime(NetworkUtils.getTimeFromSunString(appTemplate.getSunrise(), appTemplate.getUtcOffsetSeconds(), info.getBasicNowV3List().get(0).getStarttime()));
                appTemplate.setSunsetTime(NetworkUtils.getTimeFromSunString(appTemplate.getSunset(), appTemplate.getUtcOffsetSeconds(), info.getBasicNowV3List().get(0).getStarttime()));
            }
        }
    }

    public void parseInfoFields() {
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

    /**
     * Returns the first moon-phase value of the first sun-and-moon entry, checking each level on
     * the way down. Gives 0 when info is null, when the list or its values are absent, or when the
     * moon-phase list is empty.
     */
    public double getMoonPhase() {
        double moonPhase = 0;
        if (info != null) {
            if (info.getSunAndMoon().size() > 0) {
                if (info.getSunAndMoon().get(0).getValues() != null) {
                    if (info.getSunAndMoon().get(0).getValues().getMoonPhase().size() > 0) {
                        moonPhase = info.getSunAndMoon().get(0).getValues().getMoonPhase().get(0);
                    }
                }
            }
        }
        return moonPhase;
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
     * Only "lowres", in any letter case, gives LOW; "LowRes" becomes LOW. "highres", any other
     * string and null all give HIGH.
     */
    public LocationResolution getResolution() {
        LocationResolution returnRes = LocationResolution.HIGH;
        if ("lowres".equalsIgnoreCase(resolution)) {
            returnRes = LocationResolution.LOW;
        } else if ("highres".equalsIgnoreCase(resolution)) {
            returnRes = LocationResolution.HIGH;
        }
        return returnRes;
    }

    public void setPoiCoordinate(MapCoordinateModel poiCoordinate) {
        this.poiCoordinate = poiCoordinate;
    }

    public MapZoomModel getPoiZoom() {
        return poiZoom;
    }

    public void setPoiZoom(MapZoomModel poiZoom) {
        this.poiZoom = poiZoom;
    }

    public MapCoordinateModel getPinpointCoordinate() {
        return pinpointCoordinate;
    }

    /**
     * Prefers the pinpoint coordinate and falls back to the POI coordinate, which may itself be
     * null.
     */
    public MapCoordinateModel getCoordinate() {
        MapCoordinateModel returnCoordinate;
        if (pinpointCoordinate == null) {
            returnCoordinate = poiCoordinate;
        } else {
            returnCoordinate = pinpointCoordinate;
        }
        return returnCoordinate;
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

    private long calcSunriseTime() {
        return NetworkUtils.getTimeFromSunString(this.sunriseString, this.utcOffsetSeconds, info.getBasicNowV3List().get(0).getStarttime());
    }

    private long calcSunsetTime() {
        return NetworkUtils.getTimeFromSunString(this.sunsetString, this.utcOffsetSeconds, info.getBasicNowV3List().get(0).getStarttime());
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
     * 0 is the current-location marker. After setCurrentLocation(false) the id is
     * Integer.MAX_VALUE, so this returns false.
     */
    public boolean isCurrentLocation() {
        return locationId == 0;
    }

    /**
     * Replaces whatever locationId held, including an id that came from the server.
     */
    public void setCurrentLocation(boolean isCurrentLocation) {
        if (isCurrentLocation) {
            locationId = 0;
        } else {
            locationId = Integer.MAX_VALUE;
        }
    }

    /**
     * Returns the first non-empty value among name, pinpointName and poiName, or "" when all three
     * are null or empty. For example, name "" and pinpointName "Peak" give "Peak".
     */
    public String getDisplayName() {
        String displayName = "";
        if (name != null && !name.equals("")) {
            displayName = name;
        } else if (pinpointName != null && !pinpointName.equals("")) {
            displayName = pinpointName;
        } else if (poiName != null && !poiName.equals("")) {
            displayName = poiName;
        }
        return displayName;
    }

    public WeatherDayModel getTomorrowModel() {
        return tomorrowModel;
    }

    public WeatherDayModel getDayAfterTomorrowModel() {
        return dayAfterTomorrowModel;
    }

    public WeatherDayModel getTodayModel() {
        return todayModel;
    }

    @Override
    public String toString() {
        // Shows identity, names, coordinates, time fields and the inherited daylight flag, but
        // none of the derived weather models.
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
     * Returns true at the first advanced entry with rain above 0.05, so rains of 0.0, 0.05 and 0.2
     * give true only at the third. Returns false while advancedModel is null, such as before
     * calculateFieldsV3 runs or when there is no advanced data.
     */
    public boolean hasPrecipitation() {
        boolean hasPrecipitation = false;
        if (advancedModel != null) {
            for (WeatherAdvancedModel advancedModel : advancedModel) {
                if (advancedModel.getRain() > 0.05) {
                    hasPrecipitation = true;
                    break;
                }
            }
        }
        return hasPrecipitation;
    }

    /**
     * Current location sorts first, then featured locations. All others sort by display name,
     * ignoring case. Locations in the same group also fall back to the next rule.
     */
    @Override
    public int compareTo(LocationModel another) {
        // Every branch overwrites this starting value. Two locations that both have locationId 0
        // and are both unfeatured compare by display name ignoring case, so "alpha" sorts before
        // "Beta".
        int comparison = 1;
        if (another.isCurrentLocation() && !isCurrentLocation()) {
            comparison = 1;
        } else if (isCurrentLocation() && !another.isCurrentLocation()) {
            comparison = -1;
        } else if (another.isFeatured() && !isFeatured()) {
            comparison = 1;
        } else if (isFeatured() && !another.isFeatured()) {
            comparison = -1;
        } else {
            comparison = getDisplayName().compareToIgnoreCase(another.getDisplayName());
        }
        return comparison;
    }

    /**
     * True exactly when getDisplayName would return "", because it tests the same three fields for
     * null or empty.
     */
    public boolean needsGeocodingName() {
        return (name == null || name.equals("")) && (poiName == null || poiName.equals(""))
                && (pinpointName == null || pinpointName.equals(""));
    }

    public AppTemplateModel getAppTemplate() {
        return appTemplate;
    }

    public String getReverseGeoCodedName() {
        return reverseGeoCodedName;
    }

    public void setReverseGeoCodedName(String reverseGeoCodedName) {
        this.reverseGeoCodedName = reverseGeoCodedName;
    }
}
