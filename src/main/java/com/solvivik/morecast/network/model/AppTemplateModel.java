/*
 * Holds display settings and sun data for one location: colour strings, a background image URL,
 * sunrise and sunset text, the last update text, a daylight flag and a UTC offset. Gson fills the
 * annotated fields from the named JSON keys. The colour getters turn the raw 0x-prefixed values
 * into #-prefixed strings. Instances can be passed through an Android Parcel or through Java
 * serialization.
 */
package com.solvivik.morecast.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppTemplateModel implements Parcelable, Serializable {
    /**
     * Java serialization compares this value with the one stored in a stream, so changing it makes
     * instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 2;

    @Expose
    @SerializedName("font_color2")
    private String font_color2;
    @Expose
    @SerializedName("font_color1")
    private String font_color1;
    @Expose
    @SerializedName("utc_offset")
    private int utcOffsetSeconds;
    @Expose
    @SerializedName("tabbar_color")
    private String tabbar_color;
    @Expose
    @SerializedName("last_update")
    private String lastUpdate;
    @Expose
    @SerializedName("daylight")
    protected boolean daylight;
    @Expose
    @SerializedName("sunset")
    private String sunset;
    @Expose
    @SerializedName("sunrise")
    private String sunrise;
	@Expose
	@SerializedName("image_url")
	private String image_url;
    @Expose
    @SerializedName("overlay_color")
    private String overlay_color;
    /**
     * These have no JSON annotations. Both stay at -1 until setSunriseTime or setSunsetTime
     * assigns a value, so -1 reads as not set.
     */
    private long sunriseTime = -1;
    private long sunsetTime = -1;


	public AppTemplateModel() {

	}

    /**
     * Reads values in exactly the order writeToParcel writes them: eight strings, then daylight as
     * one byte, where any non-zero value means true. Reordering either side shifts every later
     * field.
     */
    protected AppTemplateModel(Parcel in) {
        image_url = in.readString();
        font_color1 = in.readString();
        font_color2 = in.readString();
        overlay_color = in.readString();
        tabbar_color = in.readString();
        sunset = in.readString();
        sunrise = in.readString();
        lastUpdate = in.readString();
        daylight = in.readByte() != 0;
    }

	/**
	 * Returns image_url as received, so a key missing from the JSON gives null.
	 */
	public String getBackground() {
		return image_url;
	}

	/**
	 * Replaces every "0x" with "#", so "0xFF336699" becomes "#FF336699". A value without "0x"
	 * comes back unchanged and without "#". A null colour throws NullPointerException.
	 */
	public String getFont_color1() {
		return font_color1.replace("0x", "#");
	}

	public String getFont_color2() {
		return font_color2.replace("0x", "#");
	}

    /**
     * Removes "0x" and always prefixes "#", so "0x336699" and "336699" both give "#336699". An
     * alpha part is kept: "0xFF336699" gives "#FF336699".
     */
    public String get_tabbar_color_no_alpha() { return "#" + tabbar_color.replace("0x", "");}

    /**
     * Follows the same rule as the tab bar colour: "#" is added whether or not the raw value had
     * "0x".
     */
    public String getOverlay_color() {
        return "#" + overlay_color.replace("0x", "");
    }

    public String getSunset(){
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public String getSunrise(){
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getLastUpdate(){
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor. A field added here has to be read there at
     * the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_url);
        dest.writeString(font_color1);
        dest.writeString(font_color2);
        dest.writeString(overlay_color);
        dest.writeString(tabbar_color);
        dest.writeString(sunset);
        dest.writeString(sunrise);
        dest.writeString(lastUpdate);
        dest.writeByte((byte) (daylight ? 1 : 0));
    }

    /**
     * Android looks up this field by name to rebuild instances from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<AppTemplateModel> CREATOR = new Creator<AppTemplateModel>() {
        @Override
        public AppTemplateModel createFromParcel(Parcel in) {
            return new AppTemplateModel(in);
        }

        @Override
        public AppTemplateModel[] newArray(int size) {
            return new AppTemplateModel[size];
        }
    };

    public int getUtcOffsetSeconds() {
        return utcOffsetSeconds;
    }

    public void setUtcOffsetSeconds(int utcOffsetSeconds) {
        this.utcOffsetSeconds = utcOffsetSeconds;
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public void setSunriseTime(long sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public void setSunsetTime(long sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    @Override
    public String toString() {
        return "AppTemplateModel{" +
                "font_color2='" + font_color2 + '\'' +
                ", font_color1='" + font_color1 + '\'' +
                ", utcOffsetSeconds=" + utcOffsetSeconds +
                ", tabbar_color='" + tabbar_color + '\'' +
                ", lastUpdate='" + lastUpdate + '\'' +
                ", daylight=" + daylight +
                ", sunset='" + sunset + '\'' +
                ", sunrise='" + sunrise + '\'' +
                ", image_url='" + image_url + '\'' +
                ", overlay_color='" + overlay_color + '\'' +
                ", sunriseTime=" + sunriseTime +
                ", sunsetTime=" + sunsetTime +
                '}';
    }
}
