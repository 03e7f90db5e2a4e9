/*
 * Holds the user's profile and unit settings, which Gson maps by key. Three helpers turn the
 * stored strings into what callers test: a decimal-comma flag, a 24-hour flag and a wind unit
 * index. Most fields have setters but no getters, so they are filled for sending rather than read
 * in this class.
 */
package com.solvivik.morecast.network.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * The user's profile with the unit settings; the keys are the ones PatchProfile sends.
 * unit_time is "24h" or "12h", unit_dec "comma" or "point", unit_wind one of WIND_UNITS.
 */
public class UserProfileModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Wind units in index order; an unknown unit counts as index 2 (km/h).
     */
    public static final List<String> WIND_UNITS = Arrays.asList("ms", "mph", "kmh", "kn", "bft");

    /**
     * Unit strings are stored exactly as given; only unit_wind, unit_time and unit_dec are
     * interpreted here.
     */
    @Expose @SerializedName("unit_temp")
    private String unitTemp;
    @Expose @SerializedName("unit_rain")
    private String unitRain;
    @Expose @SerializedName("unit_wind")
    private String unitWind;
    @Expose @SerializedName("unit_time")
    private String unitTime;
    @Expose @SerializedName("unit_dec")
    private String unitDecimal;
    @Expose @SerializedName("unit_pressure")
    private String unitPressure;
    @Expose @SerializedName("gender")
    private String gender;
    @Expose @SerializedName("birth_date")
    private String birthDate;
    /**
     * These primitive booleans stay false when their key is absent.
     */
    @Expose @SerializedName("push_enabled")
    private boolean pushEnabled;
    @Expose @SerializedName("double_opt_in")
    private boolean doubleOptIn;
    @Expose @SerializedName("recent_country")
    private String recentCountry;

    public boolean isUnitDecimalComma() {
        // Only the exact string "comma" yields true; null or "point" means a decimal point.
        return "comma".equals(unitDecimal);
    }

    /**
     * Anything but "12h" (also no setting) means 24 hours.
     */
    public boolean isUnitTime24h() {
        return !"12h".equals(unitTime);
    }

    public int getUnitWindIndex() {
        // indexOf on this fixed list returns -1 for null or any string not in it.
        int index = WIND_UNITS.indexOf(unitWind);
        // For example, "kn" gives 3, while "knots" gives -1 and falls back to 2, the "kmh" slot.
        return index >= 0 ? index : 2;
    }

    /**
     * Null when the answer has no recent_country.
     */
    public String getRecentCountry() {
        return recentCountry;
    }

    public void setUnitTemp(String unitTemp) {
        this.unitTemp = unitTemp;
    }

    public void setUnitRain(String unitRain) {
        this.unitRain = unitRain;
    }

    public void setUnitWind(String unitWind) {
        this.unitWind = unitWind;
    }

    public void setUnitTime(String unitTime) {
        this.unitTime = unitTime;
    }

    public void setUnitDecimal(String unitDecimal) {
        this.unitDecimal = unitDecimal;
    }

    public void setUnitPressure(String unitPressure) {
        this.unitPressure = unitPressure;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public void setDoubleOptIn(boolean doubleOptIn) {
        this.doubleOptIn = doubleOptIn;
    }
}
