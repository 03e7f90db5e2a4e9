/*
 * Builds a profile update request with method code 7 to /community/profile, holding unit settings,
 * display name, gender, birth date, push and opt-in flags and language in Gson-annotated string
 * fields, with a JSON body content type. The full constructor also writes the given values, apart
 * from the display name and language, into the UserProfileModel held by DataProvider. That write
 * happens during construction, before the request is queued or answered. The short constructor
 * leaves every field null, and only setDisplayName can fill one afterwards.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.model.base.MorecastResponse;
import com.solvivik.morecast.network.model.user.UserProfileModel;

public class PatchProfile extends MorecastRequest<MorecastResponse> {

    @SerializedName("unit_temp") @Expose
    String unitTemp;
    @SerializedName("unit_rain") @Expose
    String unitRain;
    @SerializedName("unit_wind") @Expose
    String unitWind;
    @SerializedName("unit_time") @Expose
    String unitTime;
    @SerializedName("unit_dec") @Expose
    String unitDecimal;
    @SerializedName("unit_pressure") @Expose
    String unitPressure;
    @SerializedName("display_name") @Expose
    String displayName;
    @SerializedName("gender") @Expose
    String gender;
    @SerializedName("birth_date") @Expose
    String birthDate;
    @SerializedName("push_enabled") @Expose
    String pushEnabled;
    @SerializedName("double_opt_in") @Expose
    String doubleOptIn;
    @SerializedName("language") @Expose
    String language;


    /**
     * Parameter order differs from field order: unitPressure is the ninth argument, after
     * birthDate, not the sixth.
     */
    public PatchProfile(String unitTemp, String unitRain, String unitWind, String unitTime, String unitDecimal,
                        String displayName, String gender, String birthDate, String unitPressure, String pushEnabled,
                        String doubleOptIn, String language,
                        Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(7, "/community/profile",
                MorecastResponse.class, listener, errorListener);
        this.unitTemp = unitTemp;
        this.unitRain = unitRain;
        this.unitWind = unitWind;
        this.unitTime = unitTime;
        this.unitDecimal = unitDecimal;
        this.unitPressure = unitPressure;
        // An empty display name is stored as null, the same as a name that was not given.
        this.displayName = (displayName == null || displayName.equals("")) ? null : displayName;
        this.gender = gender;
        this.birthDate = birthDate;
        this.pushEnabled = pushEnabled;
        this.doubleOptIn = doubleOptIn;
        this.language = language;

        // The local profile is updated only if at least one of these eleven values is non-null.
        // The display name is not among them, so a call that changes only the name leaves the
        // local profile as it was.
        if (unitTemp != null
                || unitRain != null
                || unitWind != null
                || unitTime != null
                || unitDecimal != null
                || unitPressure != null
                || gender != null
                || birthDate != null
                || pushEnabled != null
                || doubleOptIn != null
                || language != null) {
            updateLocalUserProfile();
        }
    }

    /**
     * All body fields stay null and the local profile is not touched.
     */
    public PatchProfile(Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(7, "/community/profile",
                MorecastResponse.class, listener, errorListener);
    }

    /**
     * Unlike the full constructor, an empty string is kept as given and not turned into null.
     */
    public void setDisplayName(String displayName) { this.displayName = displayName; }

    /**
     * Copies each non-null value onto the cached profile and leaves the rest unchanged. If
     * DataProvider has no profile, nothing happens.
     */
    private void updateLocalUserProfile() {
        UserProfileModel userProfileModel = DataProvider.get().getUserProfile();
        if (userProfileModel != null) {
            if (unitTemp != null) userProfileModel.setUnitTemp(unitTemp);
            if (unitRain != null) userProfileModel.setUnitRain(unitRain);
            if (unitWind != null) userProfileModel.setUnitWind(unitWind);
            if (unitTime != null) userProfileModel.setUnitTime(unitTime);
            if (unitDecimal != null) userProfileModel.setUnitDecimal(unitDecimal);
            if (unitPressure != null) userProfileModel.setUnitPressure(unitPressure);
            if (gender != null) userProfileModel.setGender(gender);
            if (birthDate != null) userProfileModel.setBirthDate(birthDate);
            // Only a case-insensitive "true" sets a flag: "TRUE" gives true, while "yes" or "1"
            // give false.
            if (doubleOptIn != null) userProfileModel.setDoubleOptIn(doubleOptIn.equalsIgnoreCase("true"));
            if (pushEnabled != null) userProfileModel.setPushEnabled(pushEnabled.equalsIgnoreCase("true"));
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
