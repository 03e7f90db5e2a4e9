/*
 * Shows a list of favourite locations, a live widget preview and a save button. The list header
 * holds the search entry and the transparency controls. Favourites are requested through
 * NetworkManager, and the replies come back as EventBus events, which this fragment receives only
 * between onStart and onStop. Tapping a row sets the adapter's selection and the preview's
 * location name. The transparency buttons and the color toggle change state held by the preview.
 * On save, the selection and the preview state go to the hosting activity, which must be a
 * MorecastAppWidgetConfigureActivity.
 */
package com.solvivik.wettertv.de.widget;

import android.app.Fragment;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventAddLocationSuccess;
import com.solvivik.morecast.network.event.EventGetHomeScreenListDataSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.common.LocationUtils;
import com.solvivik.wettertv.de.common.Utils;
import com.solvivik.wettertv.de.common.WetterTvLocationManager;
import com.solvivik.wettertv.de.ui.activity.SearchActivity;
import com.solvivik.wettertv.de.ui.adapter.FavoriteLocationsWidgetAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MorecastAppWidgetConfigureFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Argument key under which newInstance stores the widget layout id.
	 */
	private static final String LAYOUT_ID_KEY = "layout_id_key";

	private ListView lvFavorites;

	private int widgetLayoutId;
	/**
	 * Set once a search returns RESULT_OK; passed to the adapter with new data, and makes the list
	 * scroll to the adapter's selection.
	 */
	private boolean addedNewLocation = false;

	private FavoriteLocationsWidgetAdapter mAdapter;
	private LinearLayout llWidgetColor;
	private WidgetLayoutPreview widgetLayoutPreview;
	private TextView tvTransparencyPercentage;

	private View moreTransparency;
	private View lessTransparency;
	private LinearLayout llNavSearchLocation;
	private ImageView saveButton;
	private View loadingContainer;

	public MorecastAppWidgetConfigureFragment() {
	}

	/**
	 * The layout id travels in the arguments Bundle, which the framework restores with the
	 * fragment.
	 */
	public static MorecastAppWidgetConfigureFragment newInstance(int widgetLayoutId) {
		MorecastAppWidgetConfigureFragment myFragment = new MorecastAppWidgetConfigureFragment();

		Bundle args = new Bundle();
		args.putInt(LAYOUT_ID_KEY, widgetLayoutId);
		myFragment.setArguments(args);

		return myFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_widget_configure, container, false);

		// Retrieve widget layout id passed along
		Bundle args = getArguments();
		// Without the argument, widgetLayoutId stays 0.
		if(args != null && args.containsKey(LAYOUT_ID_KEY)){
			widgetLayoutId = args.getInt(LAYOUT_ID_KEY);
		}

		saveButton = (ImageView) rootView.findViewById(R.id.saveButton);
		lvFavorites = (ListView) rootView.findViewById(R.id.lvFavorites);

		// Because this is added as a header view, ListView positions count it as position 0, so
		// row positions in onItemClick are shifted by one.
		View header = inflater.inflate(R.layout.widget_configure_header, null);
		lvFavorites.addHeaderView(header);

		llNavSearchLocation = (LinearLayout) header.findViewById(R.id.llNavSearchLocation);
		llNavSearchLocation.setOnClickListener(this);
		loadingContainer = rootView.findViewById(R.id.loadingContainer);
		// The loading container is shown whenever the adapter is empty.
		lvFavorites.setEmptyView(loadingContainer);

		saveButton.setOnClickListener(this);

		// Starts empty; rows arrive in onLoadFavoritesSuccess.
		mAdapter = new FavoriteLocationsWidgetAdapter(getActivity(), new ArrayList<>());
		lvFavorites.setAdapter(mAdapter);
		lvFavorites.setOnItemClickListener(this);

		// Any exception while reading the wallpaper is only logged, and the layout keeps its own
		// background.
		try {
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
			Drawable wallpaperDrawable = wallpaperManager.getDrawable();
			rootView.setBackgroundDrawable(wallpaperDrawable);
		} catch(Exception e) {
			Utils.logException(e);
		}


		widgetLayoutPreview = (WidgetLayoutPreview) rootView.findViewById(R.id.widgetLayoutPreview);
		// The preview must have its layout before updateTransparencyValue reads its transparency
		// name.
		widgetLayoutPreview.setWidgetLayoutId(widgetLayoutId);

		tvTransparencyPercentage = (TextView) header.findViewById(R.id.tvTransparencyPercentage);
		updateTransparencyValue();

		lessTransparency = header.findViewById(R.id.lessTransparency);
		moreTransparency = header.findViewById(R.id.moreTransparency);
		lessTransparency.setOnClickListener(this);
		moreTransparency.setOnClickListener(this);

		llWidgetColor = (LinearLayout) rootView.findViewById(R.id.llWidgetColor);
		llWidgetColor.setOnClickListener(this);

		loadFavorites();

		return rootView;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null && getActivity().isFinishing()) {
			return;
		}
	}

	/**
	 * Hides the list, shows the loader and requests the favourites using the coordinates of the
	 * last known location; the result comes back as an EventBus event.
	 */
	private void loadFavorites() {
		// If this is called from addFavorite, it really loads all favorites
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		lvFavorites.setVisibility(View.INVISIBLE);
		loadingContainer.setVisibility(View.VISIBLE);
		Utils.log("MorecastAppWidgetConfigureFragment.loadFavorites: GetHomeScreenData");
		NetworkManager.get().loadFavorites(LocationUtils.getCoordinateStringForUrl(WetterTvLocationManager.getInstance().getAndSaveLastKnownLocation()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.saveButton:
				onSaveClicked();
				break;
			case R.id.lessTransparency:
				widgetLayoutPreview.decreaseSelectedTransparencyIndex();
				updateTransparencyValue();
				break;
			case R.id.moreTransparency:
				widgetLayoutPreview.increaseSelectedTransparencyIndex();
				updateTransparencyValue();
				break;
			case R.id.llNavSearchLocation:
				Utils.log("widgetadded_new_location");
				startSearch();
				break;
			case R.id.llWidgetColor:
				// Toggles the color: passes 0 (dark) when the preview is white now, and 1 (white)
				// otherwise.
				setWidgetColor(widgetLayoutPreview.isWhite() ? 0 : 1);
				break;
			default:
				break;
		}
	}

	private void updateTransparencyValue() {
		tvTransparencyPercentage.setText(widgetLayoutPreview.getSelectedTransparencyName());
	}

	/**
	 * Needs a selected row; without one, only a toast is shown and the activity is not told
	 * anything.
	 */
	private void onSaveClicked() {

		PoiPinpointModel selectedItem = mAdapter.getSelectedItem();
		if (mAdapter.hasSelectedItem() && selectedItem != null) {
			boolean isCurrentLocation = mAdapter.isSelectedItemCurrentLocation();
			String locationModelId = mAdapter.getSelectedItemLocationId();
			((MorecastAppWidgetConfigureActivity) getActivity()).onDoneClicked(selectedItem, widgetLayoutPreview.getSelectedTransparencyIndex(), isCurrentLocation, locationModelId, widgetLayoutPreview.isWhite());
		} else {
			Toast.makeText(getActivity(), "Error, select location", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * The position includes the header row; the preview name changes only when the adapter yields
	 * a model for it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mAdapter.setSelectedPosition(position);
		PoiPinpointModel poiPinpointModel = mAdapter.getSelectedItem();
		if (poiPinpointModel != null) {
			widgetLayoutPreview.updateLocation(poiPinpointModel.getDisplayName());
		}
	}

	private void startSearch() {
		Intent searchIntent = new Intent(new Intent(getActivity(),
				SearchActivity.class));
		// onActivityResult checks only resultCode, not this request code.
		startActivityForResult(searchIntent, 10001);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The place added in SearchActivity is in the favourites now; its success event came
		// while this screen was stopped and unregistered.
		if (resultCode == android.app.Activity.RESULT_OK) {
			addedNewLocation = true;
			loadFavorites();
		}
	}

	/**
	 * Only the value 1 means white; any other value gives the dark style. The preview background
	 * is redrawn right after.
	 */
	public void setWidgetColor(int isWhite) {
		if(isWhite == 1) {
			widgetLayoutPreview.setWhite(true);
		} else {
			widgetLayoutPreview.setWhite(false);
		}

		widgetLayoutPreview.updateBackgroundTransparencyAndColor();
	}


	// EVENTBUS OBSERVERS

	@Subscribe
	public void onAddFavoriteSuccess(EventAddLocationSuccess event) {
		// Reloads the list and sends a local broadcast with the reload_homescreen action to other
		// receivers in the app.
		loadFavorites();

		Intent refreshIntent = new Intent("com.solvivik.morecast.reload_homescreen");
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(refreshIntent);
	}

	@Subscribe
	public void onLoadFavoritesSuccess(EventGetHomeScreenListDataSuccess event) {
		// An event can still arrive while the activity is finishing; then the views are left
		// alone.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		// The event array is copied into a new ArrayList so the adapter gets a mutable list.
		mAdapter.setData(new ArrayList<>(Arrays.asList(event.getData())), addedNewLocation);
		if(addedNewLocation) {
			lvFavorites.setSelection(mAdapter.getSelectionPosition());
		}

		// Hides the loader and shows the list only after data has arrived.
		loadingContainer.setVisibility(View.GONE);
		lvFavorites.setVisibility(View.VISIBLE);

	}

	@Subscribe
	public void onRequestFailed(EventNetworkRequestFailed event) {
		// Failures are only logged, and only when they carry a message; the loader stays visible.
		if (event.getMessage() != null)
			Utils.log(event.getRequestClass().getSimpleName() + ": " + event.getMessage());
	}

	@Override
	public void onStart() {
		// Registration is paired with onStop, so the @Subscribe methods run only while the
		// fragment is started.
		EventBus.getDefault().register(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
}
