/*
 * Keeps in-memory state shared across the app through a lazily created singleton: the loaded
 * location list, a photo's place name and position, two bitmaps and an overlay color string.
 * Callers set and read these fields directly with no validation, and findLocationByPoiId searches
 * the loaded list.
 */
package com.solvivik.wettertv.de.common;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Log;

import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.base.LocationModel;

import java.util.Iterator;
import java.util.List;

public class DataHelper {

	protected static DataHelper instance = null;
	
	private List<LocationModel> currLocationModels;
	private String photoLocationName;
	private Location photoLocation;
	private Bitmap croppedBitmap;
	private Bitmap shareBitmap;
	
	/**
	 * Default hex color string returned until setBackgroundOverlayColor replaces it; the getter
	 * logs each read.
	 */
	private String backgroundOverlayColor = "#151515";

	/**
	 * Synchronized so two threads calling this at once cannot create two instances.
	 */
	synchronized public static DataHelper getInstance() {
		if (instance == null) {
			instance = new DataHelper();
		}
		return instance;
	}
	
	public void setCurrLocationModels(List<LocationModel> data) {
		currLocationModels = data;
	}
	
	public List<LocationModel> getCurrLocationModels() {
		return currLocationModels;
	}

	/**
	 * Both a null list and an empty list count as not loaded.
	 */
	public boolean isDataLoaded() {
		if (currLocationModels == null || currLocationModels.size() == 0) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Makes two passes over the list. The first looks for a full equalsModel match against a
	 * pinpoint built from poiId and poiName. If none matches, the second matches on poi id alone.
	 * Returns null if nothing is loaded or neither pass matches.
	 */
	public LocationModel findLocationByPoiId(String poiId, String poiName) {
		LocationModel lm;
		if (isDataLoaded()) {
			PoiPinpointModel poi = new PoiPinpointModel();
			poi.setPoiId(poiId);
			poi.setName(poiName);
			for (Iterator<LocationModel> iterator = currLocationModels.iterator(); iterator
					.hasNext();) {
				lm = iterator.next();
				if (new PoiPinpointModel(lm).equalsModel(poi)) {
					return lm;
				}
			}
		}
		if (isDataLoaded()) {
			for (Iterator<LocationModel> iterator = currLocationModels.iterator(); iterator
					.hasNext();) {
				lm = iterator.next();
				// Null ids are skipped, and a null poiId never matches here.
				if (lm.getPoiId()!=null && lm.getPoiId().equals(poiId)) {
					return lm;
				}
			}
		}
		return null;
	}

	public String getPhotoLocationName() {
		return photoLocationName;
	}

	public void setPhotoLocationName(String photoLocationName) {
		this.photoLocationName = photoLocationName;
	}

	public Location getPhotoLocation() {
		return photoLocation;
	}

	public void setPhotoLocation(Location photoLocation) {
		this.photoLocation = photoLocation;
	}

	public Bitmap getCroppedBitmap() {
		return croppedBitmap;
	}

	public void setCroppedBitmap(Bitmap croppedBitmap) {
		this.croppedBitmap = croppedBitmap;
	}

	public Bitmap getShareBitmap() {
		return shareBitmap;
	}

	public void setShareBitmap(Bitmap shareBitmap) {
		this.shareBitmap = shareBitmap;
	}
	
	public String getBackgroundOverlayColor() {
		Log.i("WetterTV", "DataHelper.getBackgroundOverlayColor: Color: " + backgroundOverlayColor);
		return backgroundOverlayColor;
	}

	public void setBackgroundOverlayColor(String color) {
		this.backgroundOverlayColor = color;
	}
}
