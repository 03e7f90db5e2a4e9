/*
 * Holds the sections of a version-3 forecast response as Gson binds them from JSON keys: lists for
 * current, 48-hour, advanced, weekly and sun-and-moon data, plus four separate day objects. Each
 * list starts empty, so a missing key leaves an empty list, while an absent day key leaves its
 * field null. The getters hand out the live lists, and LocationModel reads only the first entry of
 * each list.
 */
package com.solvivik.morecast.network.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InfoModelV3 implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("week_advanced")
    private List<WeekAdvancedV3> weekAdvancedV3List = new ArrayList<WeekAdvancedV3>();

    @Expose
    @SerializedName("basic_now")
    private List<BasicNowV3> basicNowV3List = new ArrayList<BasicNowV3>();

    @Expose
    @SerializedName("advanced")
    private List<AdvancedV3> advanced = new ArrayList<AdvancedV3>();

    @Expose
    @SerializedName("basic_48h")
    private List<Basic48HV3> basic48H = new ArrayList<Basic48HV3>();

    @Expose
    @SerializedName("day0")
    private DayModelV3 day0;

    @Expose
    @SerializedName("day1")
    private DayModelV3 day1;

    @Expose
    @SerializedName("day2")
    private DayModelV3 day2;

    @Expose
    @SerializedName("day3")
    private DayModelV3 day3;

    @Expose
    @SerializedName("sun_and_moon")
    private List<BasicSunAndMoonModel> sunAndMoon = new ArrayList<BasicSunAndMoonModel>();

    /**
     * Leaves out sunAndMoon, so printed output does not show the sun and moon data.
     */
    @Override
    public String toString() {
        return "InfoModelV3{" +
                "weekAdvancedV3List=" + weekAdvancedV3List +
                ", basicNowV3List=" + basicNowV3List +
                ", advanced=" + advanced +
                ", basic48H=" + basic48H +
                ", day0=" + day0 +
                ", day1=" + day1 +
                ", day2=" + day2 +
                ", day3=" + day3 +
                '}';
    }

    /**
     * LocationModel calls get(0) on this list without checking its size, so info must carry at
     * least one entry.
     */
    public List<BasicNowV3> getBasicNowV3List() {
        return basicNowV3List;
    }

    public List<WeekAdvancedV3> getWeekAdvancedV3List() {

        return weekAdvancedV3List;
    }

    public List<AdvancedV3> getAdvanced() {
        return advanced;
    }

    public List<Basic48HV3> getBasic48H() {
        return basic48H;
    }

    /**
     * Null when the JSON has no day0 key; LocationModel checks for that before building its today
     * model.
     */
    public DayModelV3 getDay0() {
        return day0;
    }

    public DayModelV3 getDay1() {
        return day1;
    }

    public DayModelV3 getDay2() {
        return day2;
    }

    public DayModelV3 getDay3() {
        return day3;
    }

    public List<BasicSunAndMoonModel> getSunAndMoon() {
        return sunAndMoon;
    }

    /**
     * The only setter here. The other fields have no setters and are filled by Gson from the JSON
     * keys.
     */
    public void setSunAndMoon(List<BasicSunAndMoonModel> sunAndMoon) {
        this.sunAndMoon = sunAndMoon;
    }
}
