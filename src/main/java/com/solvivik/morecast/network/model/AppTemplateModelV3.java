/*
 * Holds per-location display data as received from JSON: four colour strings, an image URL,
 * sunrise and sunset text, the last update text and a UTC offset in seconds. Gson maps the
 * annotated fields by their JSON keys, while sunriseTime and sunsetTime are filled later through
 * their setters. The colour getters rewrite raw 0x-prefixed values as #-prefixed strings. The
 * whole object, computed times included, can be parcelled or serialized.
 */
package com.solvivik.morecast.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppTemplateModelV3 implements Parcelable, Serializable {
    /**
     * Changing this value makes streams written with the earlier value fail to deserialize.
     */
    private static final long serialVersionUID = 1;

    //colors
    @Expose
    @SerializedName("font_color2")
    private String fontColor2;

    @Expose
    @SerializedName("font_color1")
    private String fontColor1;
    @Expose
    @SerializedName("tabbar_color")
    private String tabbarColor;
    @Expose
    @SerializedName("overlay_color")
    private String overlayColor;

    //times
    @Expose
    @SerializedName("utc_offset")
    private int utcOffsetSeconds;
    @Expose
    @SerializedName("last_update")
    private String lastUpdate;
    @Expose
    @SerializedName("sunset")
    private String sunsetString;
    @Expose
    @SerializedName("sunrise")
    private String sunriseString;

    /**
     * No JSON key maps to these fields. A value of -1 marks a time not yet set through
     * setSunriseTime or setSunsetTime.
     */
    private long sunriseTime = -1;
    private long sunsetTime = -1;

    //image
	@Expose
	@SerializedName("image_url")
	private String imageUrl;

	public AppTemplateModelV3() {

	}

    /**
     * Mirrors writeToParcel field by field: eight strings, then the offset as an int, then the
     * sunrise and sunset times as longs.
     */
    protected AppTemplateModelV3(Parcel in) {
        imageUrl = in.readString();
        fontColor1 = in.readString();
        fontColor2 = in.readString();
        overlayColor = in.readString();
        tabbarColor = in.readString();
        sunsetString = in.readString();
        sunriseString = in.readString();
        lastUpdate = in.readString();
        utcOffsetSeconds = in.readInt();
        sunriseTime = in.readLong();
        sunsetTime = in.readLong();
    }


    /**
     * Turns "0x" into "#", so "0xFF000000" becomes "#FF000000". Text without "0x" is returned
     * unchanged, and a null colour throws NullPointerException.
     */
    public String getFontColor2() {
		return fontColor2.replace("0x", "#");
	}

    public int getUtcOffsetSeconds() {
        return utcOffsetSeconds;
    }

    public void setUtcOffsetSeconds(int utcOffsetSeconds) {
        this.utcOffsetSeconds = utcOffsetSeconds;
    }

    public String getFontColor1() {
        return fontColor1.replace("0x", "#");
    }

    /**
     * Always prefixes "#" after removing "0x", so "0x1A2B3C" and "1A2B3C" both give "#1A2B3C". Any
     * alpha part is kept.
     */
    public String getTabbarColorNoAlpha() { return "#" + tabbarColor.replace("0x", "");}

    public String getLastUpdate(){
        return lastUpdate;
    }

    public String getSunsetString(){
        return sunsetString ;
    }

    public String getSunriseString(){
        return sunriseString;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Uses the same rule: "#" is prepended whether or not "0x" was present, and a null value
     * throws NullPointerException.
     */
    public String getOverlayColor() {
        return "#" + overlayColor.replace("0x", "");
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public void setSunriseTime(long sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public void setSunsetTime(long sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be written here and read in the Parcel constructor at the same position.
     * Otherwise every later field is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(fontColor1);
        dest.writeString(fontColor2);
        dest.writeString(overlayColor);
        dest.writeString(tabbarColor);
        dest.writeString(sunsetString);
        dest.writeString(sunriseString);
        dest.writeString(lastUpdate);
        dest.writeInt(utcOffsetSeconds);
        dest.writeLong(sunriseTime);
        dest.writeLong(sunsetTime);
    }

    /**
     * Android finds this field by name when unparcelling, so it must remain public, static and
     * named CREATOR.
     */
    public static final Creator<AppTemplateModelV3> CREATOR = new Creator<AppTemplateModelV3>() {
        @Override
        public AppTemplateModelV3 createFromParcel(Parcel in) {
            return new AppTemplateModelV3(in);
        }

        @Override
        public AppTemplateModelV3[] newArray(int size) {
            return new AppTemplateModelV3[size];
        }
    };

    @Override
    public String toString() {
        return "AppTemplateModelV3{" +
                "fontColor2='" + fontColor2 + '\'' +
                ", utcOffsetSeconds=" + utcOffsetSeconds +
                ", fontColor1='" + fontColor1 + '\'' +
                ", tabbarColor='" + tabbarColor + '\'' +
                ", lastUpdate='" + lastUpdate + '\'' +
                ", sunsetString='" + sunsetString + '\'' +
                ", sunriseString='" + sunriseString + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", overlayColor='" + overlayColor + '\'' +
                ", sunriseTime=" + sunriseTime +
                ", sunsetTime=" + sunsetTime +
                '}';
    }
}
