/*
 * Backs a list of saved locations, drawing each name and a check mark on the selected row. setData
 * and setSearchData replace or extend the list, sort it and can move the selection onto a given
 * item. getView draws rows. For a row with no display name but a pinpoint coordinate, it starts
 * one reverse-geocoding request at a time, and onGeoCodeResult writes the answer back onto that
 * item on the UI thread. The selection getters index the list with selectedPosition and fall back
 * to the search result when that fails.
 */
package com.solvivik.wettertv.de.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.base.LocationModel;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.common.GeoCoderHelper;
import com.solvivik.wettertv.de.common.IconUtils;
import com.solvivik.wettertv.de.common.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class FavoriteLocationsWidgetAdapter extends ArrayAdapter<LocationModel> implements GeoCoderHelper.GeoCodeListener {
	private Activity activity;
	private PoiPinpointModel mSearchData;
	private ArrayList<LocationModel> mData;
	
	/**
	 * -1 means nothing is selected; hasSelectedItem checks only for this value.
	 */
	private int selectedPosition = -1;

	/**
	 * The item handed to the geocoder, kept so onGeoCodeResult knows which model to name.
	 */
	private LocationModel currentLocation;
	/**
	 * Set once a request starts and cleared only in onGeoCodeResult, so at most one request is
	 * outstanding.
	 */
	private boolean geoCodingInProcess = false;

	public FavoriteLocationsWidgetAdapter(Activity activity, ArrayList<LocationModel> data) {
		super(activity, 0, 0, data);
		this.activity = activity;
		mData = data;
	}

	public int getCount() {
		return mData == null ? 0 : mData.size();
	}
	
	public void setData(ArrayList<LocationModel> data, boolean selectLast) {
		// Removes only the first featured item and breaks at once, which also stops the loop from
		// running over the changed list; the caller's list itself is modified.
		int positionToRemove = 0;
		for(LocationModel item : data) {
			if(item.isFeatured()) {
				data.remove(positionToRemove);
				break;
			}
			positionToRemove ++;
		}

		LocationModel newLocationHelper = null;
		// The last element is remembered before sorting so its new index can be found afterwards;
		// with an empty list, data.get(-1) throws.
		if (selectLast) {
			newLocationHelper = data.get(data.size() - 1);
		}

		Utils.log("FavoriteLocationsWidgetAdapter setData: " + data.size());

		mData = data;
		// Sorting uses LocationModel's natural order, so earlier indexes no longer hold and
		// selectedPosition has to be recomputed.
		Collections.sort(mData);

		if (selectLast && newLocationHelper != null) {
			this.selectedPosition = mData.indexOf(newLocationHelper);
		}
		notifyDataSetChanged();
	}
	
	public ArrayList<LocationModel> getData() {
		return mData;
	}

	public void setSearchData(PoiPinpointModel item) {
		// Wraps the search result as a LocationModel with location id 1, using either its pinpoint
		// coordinate or its POI coordinate and id. The item is then appended, sorted in and
		// selected.
		LocationModel helper = new LocationModel();
		helper.setName(item.getDisplayName());
		if (item.isPinPoint()) {
			helper.setPinpointCoordinate(item.getPinpointCoordinate());
		}else {
			helper.setPoiCoordinate(item.getPoiCoordinate());
			helper.setPoiId(item.getId());
		}
		helper.setLocationId(1);
		mSearchData = item;
		mData.add(helper);
		Collections.sort(mData);
		this.selectedPosition = mData.indexOf(helper);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// Ids are the position shifted down by one, so position 0 gets id -1.
		return position - 1l;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(final int index, View contentView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (contentView == null) {
			contentView = LayoutInflater.from(this.activity).inflate(R.layout.item_favorite_location_widget, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) contentView.findViewById(R.id.tvName);
			holder.ivSelected = (ImageView) contentView.findViewById(R.id.ivSelected);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		// With an empty list, only the search result's name is shown and no selection mark is set.
		if (mData != null && mData.size() > 0) {
			try {
				LocationModel item = mData.get(index);
				if (item != null && (item.getDisplayName() == null || item.getDisplayName().length() < 1)) {
					// While a request is pending, other unnamed rows are drawn without one and get
					// their turn on a later redraw.
					if (!this.geoCodingInProcess) {
						this.currentLocation = item;
						if (this.currentLocation.getPinpointCoordinate() != null) {
							Utils.log("Calling Geoconding for Current Location in widget adapter. Index: " + index);
							Utils.log("Calling Geoconding for Current Location in widget adapter. currentLocation.getPinpointCoordinate().getLat(): " + this.currentLocation.getPinpointCoordinate().getLat());
							Utils.log("Calling Geoconding for Current Location in widget adapter. currentLocation.getPinpointCoordinate().getLon(): " + this.currentLocation.getPinpointCoordinate().getLon());

							GeoCoderHelper.get().startGeoCoding(this.currentLocation.getPinpointCoordinate().getLat(), this.currentLocation.getPinpointCoordinate().getLon(), this);
							this.geoCodingInProcess = true;
						}
					}
				}

				holder.tvName.setText(IconUtils.getDisplayNameWithCurrentLocationIcon(this.activity, item));


			} catch (Exception e) {
				if (mSearchData != null) {
					holder.tvName.setText(mSearchData.getDisplayName());
				}
			}

			if (index == selectedPosition) {
				holder.ivSelected.setVisibility(View.VISIBLE);
			} else {
				holder.ivSelected.setVisibility(View.GONE);
			}

		} else {
			if (mSearchData != null) {
				holder.tvName.setText(mSearchData.getDisplayName());
			}
		}
		
		return contentView;
	}
	
	public void setSelectedPosition(int pos) {
		// The incoming position is one higher than the adapter index, e.g. from a list with a
		// leading row. 0 and count + 1 are ignored; pos 3 selects index 2.
		if (pos == 0) { return; }
		if (pos == getCount() + 1) { return; }
		selectedPosition = pos - 1;
		notifyDataSetChanged();
	}

	public int getSelectionPosition() {
		return selectedPosition;
	}
	
	public PoiPinpointModel getSelectedItem() {
		try {
			// With selectedPosition -1 or out of range, get throws, so the search result is
			// returned instead, or null if there is none.
			return new PoiPinpointModel(mData.get(selectedPosition));
		} catch (Exception e) {
			if (mSearchData != null) {
				return mSearchData;
			}
		}
		return null;
	}

	public String getSelectedItemLocationId() {
		try {
			// The current location yields an empty string and any other item yields its id as
			// text; a failure is logged and gives null.
			return mData.get(selectedPosition).isCurrentLocation() ? "" : mData.get(selectedPosition).getLocationId() + "";
		} catch (Exception e) {
			Utils.logException(e);
		}
		return null;
	}

	public boolean hasSelectedItem() {
		if (selectedPosition != -1) {
			return true;
		}else {
			return false;
		}
	}

	public boolean isSelectedItemCurrentLocation() {
		try{
			return mData.get(selectedPosition).isCurrentLocation();
		}catch (Exception e) {
		}
		return false;
	}

	@Override
	public void onGeoCodeResult(final String result) {
		// The callback may arrive off the UI thread, so the model change and redraw are posted to
		// it.
		this.activity.runOnUiThread(new Runnable() {
			public void run() {
				if (FavoriteLocationsWidgetAdapter.this.currentLocation != null) {
					FavoriteLocationsWidgetAdapter.this.currentLocation.setPinpointName(result);
					FavoriteLocationsWidgetAdapter.this.notifyDataSetChanged();
					FavoriteLocationsWidgetAdapter.this.geoCodingInProcess = false;
				}
			}
		});
	}
	
	class ViewHolder {
		public TextView tvName;
		public ImageView ivSelected;
	}
}
