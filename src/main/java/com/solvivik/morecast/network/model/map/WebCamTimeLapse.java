/*
 * Holds four optional time-lapse entries for a webcam, one per period, bound to JSON keys by
 * @SerializedName and passed between Android components as a Parcelable. Gson leaves a period null
 * when the JSON lacks that key.
 */
package com.solvivik.morecast.network.model.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WebCamTimeLapse implements Parcelable {

    @SerializedName("day")
    private WebCamTimeLapseEntry day;
    @SerializedName("month")
    private WebCamTimeLapseEntry month;
    @SerializedName("year")
    private WebCamTimeLapseEntry year;
    @SerializedName("lifetime")
    private WebCamTimeLapseEntry lifetime;

    public static final Creator<WebCamTimeLapse> CREATOR = new Creator<WebCamTimeLapse>() {
        @Override
        public WebCamTimeLapse createFromParcel(Parcel source) {
            return new WebCamTimeLapse(source);
        }

        @Override
        public WebCamTimeLapse[] newArray(int size) {
            return new WebCamTimeLapse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts null and records the entry's class before its contents, so a
        // missing period survives the round trip as null.
        dest.writeParcelable(day, flags);
        dest.writeParcelable(month, flags);
        dest.writeParcelable(year, flags);
        dest.writeParcelable(lifetime, flags);
    }

    public WebCamTimeLapse() {
    }

    /**
     * Reads the entries in the write order day, month, year, lifetime, using the entry class's
     * loader to resolve the recorded class name.
     */
    private WebCamTimeLapse(Parcel in) {
        day = in.readParcelable(WebCamTimeLapseEntry.class.getClassLoader());
        month = in.readParcelable(WebCamTimeLapseEntry.class.getClassLoader());
        year = in.readParcelable(WebCamTimeLapseEntry.class.getClassLoader());
        lifetime = in.readParcelable(WebCamTimeLapseEntry.class.getClassLoader());
    }

    public WebCamTimeLapseEntry getDayTimeLapse() {
        return day;
    }

    public WebCamTimeLapseEntry getMonthTimeLapse() {
        return month;
    }

    public WebCamTimeLapseEntry getYearTimeLapse() {
        return year;
    }

    public WebCamTimeLapseEntry getLifetimeTimeLapse() {
        return lifetime;
    }

}
