/*
 * Describes one webcam time lapse: whether it is available, plus a link and an embed string,
 * filled from JSON by Gson and carried across Android components as a Parcelable.
 */
package com.solvivik.morecast.network.model.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebCamTimeLapseEntry implements Parcelable {

    @Expose
    @SerializedName("available")
    private boolean available;
    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("embed")
    private String embed;

    public static final Creator<WebCamTimeLapseEntry> CREATOR = new Creator<WebCamTimeLapseEntry>() {
        @Override
        public WebCamTimeLapseEntry createFromParcel(Parcel source) {
            return new WebCamTimeLapseEntry(source);
        }

        @Override
        public WebCamTimeLapseEntry[] newArray(int size) {
            return new WebCamTimeLapseEntry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as one byte, 1 or 0, because it is read back with readByte; link
        // and embed go through writeString, which also carries null.
        dest.writeByte((byte) (available ? 1 : 0));
        dest.writeString(link);
        dest.writeString(embed);
    }

    public WebCamTimeLapseEntry() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    private WebCamTimeLapseEntry(Parcel in) {
        available = in.readByte() != 0;
        link = in.readString();
        embed = in.readString();
    }

    public boolean isAvailable() {
        return available;
    }

    public String getLink() {
        return link;
    }

    public String getEmbed() {
        return embed;
    }

}
