/*
 * Holds the minimum and maximum zoom of a map, read from JSON by Gson and passed between Android
 * components as a Parcelable or a Serializable.
 */
package com.solvivik.morecast.network.model.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.utils.NetworkUtils;

import java.io.Serializable;

public class MapZoomModel implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("max")
	private int max;
	@Expose
	@SerializedName("min")
	private int min;

	public int getMax() {
		return max;
	}

	public int getMin() {
		return min;
	}

	@Override
	public String toString() {
		return "MapZoomModel " + "- max: " + max + " min: " + min;
	}

	/**
	 * Returns max widened to double and then narrowed to float, so a max of 11 gives 11.0f; min
	 * appears only in the log line.
	 */
	public float getStartZoom() {
		double startZoom = max;

		NetworkUtils.log("getStartZoom: " + startZoom + " min: " + min + " max: " + max);
		return (float) startZoom;
	}

	public MapZoomModel() {

	}

	public static final Creator<MapZoomModel> CREATOR = new Creator<MapZoomModel>() {
		@Override
		public MapZoomModel createFromParcel(Parcel in) {
			return new MapZoomModel(in);
		}

		@Override
		public MapZoomModel[] newArray(int size) {
			return new MapZoomModel[size];
		}
	};


	/**
	 * Reads max then min, the same order writeToParcel writes them; swapping either side would
	 * exchange the two values.
	 */
	protected MapZoomModel(Parcel in) {
		max = in.readInt();
		min = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(max);
		dest.writeInt(min);
	}
}
