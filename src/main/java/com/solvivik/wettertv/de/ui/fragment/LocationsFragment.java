/*
 * Shows the user's saved favorite locations in a list and lets them pick, add or delete one.
 * onCreateView binds the views, starts reverse geocoding of the last known position, and then
 * either shows the cached favorites from DataProvider or requests them over the network. Network
 * results arrive as EventBus events, and these reach the fragment only between onResume and
 * onPause, while it is registered. The favorites event redraws the list, the geocode event names
 * the current-location entry, and failure events open error dialogs. Picking an entry saves it as
 * the home screen location and asks HomeActivity to reload.
 */
package com.solvivik.wettertv.de.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventDeleteLocationSuccess;
import com.solvivik.morecast.network.event.EventGetHomeScreenListDataSuccess;
import com.solvivik.morecast.network.event.EventGetReverseGeoCodeSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.model.Favorites;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.base.LocationModel;
import com.solvivik.morecast.network.model.search.SearchApiPoiItem;
import com.solvivik.morecast.network.request.DeleteUserLocation;
import com.solvivik.morecast.network.request.PostUserLocation;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.WetterTvApp;
import com.solvivik.wettertv.de.common.ErrorHandler;
import com.solvivik.wettertv.de.common.GeoCodeHelper;
import com.solvivik.wettertv.de.common.LocationUtils;
import com.solvivik.wettertv.de.common.TrackingManager;
import com.solvivik.wettertv.de.common.Utils;
import com.solvivik.wettertv.de.common.WetterTvLocationManager;
import com.solvivik.wettertv.de.common.font.TextViewProximaNovaRegular;
import com.solvivik.wettertv.de.ui.activity.HomeActivity;
import com.solvivik.wettertv.de.ui.activity.SearchActivity;
import com.solvivik.wettertv.de.ui.adapter.FavoriteListAdapter;
import com.solvivik.wettertv.de.ui.adapter.ISearchPlacesAdapterDelegate;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocationsFragment extends Fragment implements FavoriteListAdapter.IFavoritesListChangeListener, ISearchPlacesAdapterDelegate, View.OnClickListener {

    @BindView(R.id.rvFavoriteLocations)
    RecyclerView rvFavoriteLocation;
    private FavoriteListAdapter favoriteListAdapter;
    boolean deleteEnabled = false;
    private View header;
    private LinearLayout llCurrentPosition;
    private View rootView;
    private TextViewProximaNovaRegular deleteActionText;
    /**
     * Filled only by onReverseGeocodeSuccess, so it stays null until the first geocode result
     * arrives.
     */
    private String currentLocationName;
    private TextView myCurrentLocText;

    /**
     * ButterKnife fills these three fields as whole pixel sizes when bind runs in onCreateView.
     */
    @BindDimen(R.dimen.negative_padding_fab)
    int negativeFabPadding;
    @BindDimen(R.dimen.negative_padding_fab_full)
    int negativeFabPaddingFull;
    @BindDimen(R.dimen.default_padding)
    int defaultPadding;

    /**
     * Takes no arguments, so each call returns a new fragment with no extra arguments set.
     */
    public static LocationsFragment getInstance() {
        LocationsFragment locationsFragment = new LocationsFragment();

        return locationsFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        // Binding must happen before setUpViews, which uses the injected rvFavoriteLocation.
        ButterKnife.bind(this, rootView);

        TrackingManager.get().trackPage("Locations Screen");
        setUpViews();
        Location curr = WetterTvLocationManager.getInstance().getAndSaveLastKnownLocation();
        // A fix exactly at latitude 0 and longitude 0 is treated as no fix and is not geocoded. A
        // fix at (0, 12.3) is still geocoded.
        if(curr!=null && (curr.getLatitude()!=0 || curr.getLongitude()!=0)) {
            GeoCodeHelper.tryApiReverseGeocoding(curr.getLatitude(), curr.getLongitude());
        }

        // With no cached favorites and no network, nothing is requested, and the list stays empty
        // until an EventGetHomeScreenListDataSuccess arrives.
        if (DataProvider.get().getFavorites() == null) {
            //no favorites loaded yet
            if (WetterTvApp.isNetworkAvailable(getActivity())) {
                // The result is not returned here; it arrives later through onFavoritesUpdated.
                NetworkManager.get().loadFavoritesForWtv(LocationUtils.getCoordinateStringForUrl(WetterTvLocationManager.getInstance().getAndSaveLastKnownLocation()));
            }
        }
        else {
            Favorites favorites = DataProvider.get().getFavorites();
            showFavorites(favorites.getFavorites());
        }

        return rootView;
    }

    /**
     * The adapter reports back to this fragment through the listener and delegate callbacks it
     * implements.
     */
    private void setUpViews() {
        rvFavoriteLocation.setLayoutManager(new LinearLayoutManager(getActivity()));
        favoriteListAdapter = new FavoriteListAdapter(getActivity(), this, false);
        rvFavoriteLocation.setAdapter(favoriteListAdapter);
    }

    private void initHeader(Location curr) {
        myCurrentLocText = (TextView) header.findViewById(R.id.tvName);
        llCurrentPosition = (LinearLayout) header.findViewById(R.id.llCurrentPosition);
        llCurrentPosition.setOnClickListener(this);

    }


    /**
     * The list passed in is reordered in place before it reaches the adapter. The flag tells the
     * adapter whether index 0 holds the current-position entry.
     */
    private void showFavorites(List<LocationModel> favorites) {
        // Find out whether favorites contains the current position
        // and move it to the top of the list
        boolean isCurrent = isCurrentPositionSwapped(favorites);
        // Set up the adapter
        favoriteListAdapter.setData(favorites, isCurrent);
        favoriteListAdapter.notifyDataSetChanged();
    }

    /**
     * If several entries are marked as current, the last one is moved to the top. With none
     * marked, nothing is swapped.
     */
    private boolean isCurrentPositionSwapped(List<LocationModel> favorites) {
        int currentPosition = 0;
        boolean isSwapped = false;
        // The loop does not stop at the first match, so the last flagged index wins. With flags at
        // 2 and 4, items 0 and 4 trade places, and items 1 to 3 stay where they are. A flagged
        // item already at 0 still returns true, because swapping 0 with 0 changes nothing.
        for (int i = 0; i < favorites.size(); ++i) {
            if (favorites.get(i).isCurrentLocation()) {
                currentPosition = i;
                isSwapped = true;
            }
        }
        //Swap the items so that current always at top of the list
        if (isSwapped) {
            Collections.swap(favorites, 0, currentPosition);
        }
        return isSwapped;
    }

    @Override
    public void oneLocationLeft() {
        // Resets the delete button label from "done" back to the delete action.
        showDoneOnDeleteButton(false);
    }


    @Override
    public void onDeletePressed(boolean isDelete) {
        favoriteListAdapter.setDeleteEnabled(isDelete);
    }

    @Override
    public void onItemPressed(LocationModel locationModel) {
        //save to preferences
        PoiPinpointModel poi = new PoiPinpointModel();
        // The current-location entry gets the reverse-geocoded name in place of its stored
        // pinpoint name.
        if (locationModel.isCurrentLocation()){
            poi.setPinpointName(currentLocationName);
        } else {
            poi.setPinpointName(locationModel.getPinpointName());
        }
        poi.setCurrentLocation(locationModel.isCurrentLocation());
        poi.setPinpointCoordinate(locationModel.getPinpointCoordinate());
        WetterTvApp.get().getPreferenceHelper().saveSelectedHomeScreenLocation(poi);
        //reload data
        ((HomeActivity)getActivity()).reloadData();
    }

    @Override
    public void onAddButtonPressed() {
        // Started through the activity, so request code 10001 comes back to the activity's
        // onActivityResult and not to this fragment.
        getActivity().startActivityForResult(new Intent(getActivity(), SearchActivity.class), 10001);
    }

    @Override
    public void onItemDeletePressed(int position, LocationModel model) {
        // The row is removed from view at once, without waiting for the server; a failed delete is
        // only reported later by onEventNetworkRequestFailed. The range change rebinds the rows
        // after the removed one so their positions stay current.
        deleteLocation(model.getLocationId());
        favoriteListAdapter.notifyItemRemoved(position);
        favoriteListAdapter.notifyItemRangeChanged(position, favoriteListAdapter.getItemCount());
    }


    private void showDoneOnDeleteButton(boolean showDone) {
        // Returns without change while the label view is unset.
        if (deleteActionText == null) {
            return;
        }
        if (showDone) {
            deleteActionText.setText(getResources().getString(R.string.search_done));
        } else {
            deleteActionText.setText(getResources().getString(R.string.alert_action_delete));
        }
    }

    @Override
    public void onItemClicked(final SearchApiPoiItem item) {
        // Null or placeholder search results are ignored.
        if (item == null || item.isEmptyItem()){
            return;
        }
        final PoiPinpointModel poi = new PoiPinpointModel(item);
        //save to shared preferences and add to favorites
        addFavoriteAndShow(poi);

    }


    protected void addFavoriteAndShow(final PoiPinpointModel item) {
        Utils.log("LocationsFragment.addFavoriteAndShow");
        // Cleared so that a search result is never saved as the device's current location.
        item.setCurrentLocation(false);

        WetterTvApp.get().getPreferenceHelper().saveSelectedHomeScreenLocation(item);
        // A failure of this request shows the "Error adding location" dialog through
        // onEventNetworkRequestFailed.
        NetworkManager.get().addUserLocation(item.getName(), item.getPinpointOrPoiCoordinate().getCoordinateString(), item.getPinpointOrPoiName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llCurrentPosition) {
            // Set the current location as app's selected location
            PoiPinpointModel poi = new PoiPinpointModel();
            WetterTvApp.get().getPreferenceHelper().saveSelectedHomeScreenLocation(poi);
        } else if (v.getId() == R.id.tvDelete) {
            //user either deleting or pressed done
            if (deleteEnabled) {
                // The label shows "done" while deleteEnabled is true and the delete action
                // otherwise.
                showDoneOnDeleteButton(true);
            } else {
                showDoneOnDeleteButton(false);
            }
        }
    }

    /**
     * Only sends the request; the calling code updates the list.
     */
    protected void deleteLocation(final int id) {
        Utils.log("FavoriteListAdapterSearch.deleteLocation id: "+id);
        NetworkManager.get().deleteUserLocation(id);

    }

    private void showKeyboard() {

        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Subscribe
    public void onFavoritesUpdated(EventGetHomeScreenListDataSuccess event) {
        // Reads the favorites from DataProvider instead of the event.
        showFavorites(DataProvider.get().getFavorites().getFavorites());
    }

    @Subscribe
    public void onFavoriteDeleted(EventDeleteLocationSuccess event) {
    }

    @Subscribe
    public void onReverseGeocodeSuccess(EventGetReverseGeoCodeSuccess event) {
        Utils.log("Reverse Geocode");
        // The label is applied only once setUpViews has created the adapter. It is built as "City,
        // Country", for example "Wien, Austria", and the same string is stored in the location
        // manager.
        if (favoriteListAdapter != null) {
            currentLocationName = event.getData().getCity() + ", " + event.getData().getCountry();
            favoriteListAdapter.setCurrentLocationName(currentLocationName);
            favoriteListAdapter.notifyDataSetChanged();
            WetterTvLocationManager.getInstance().setGeocodedName(event.getData().getCity() + ", " + event.getData().getCountry());
        }

    }

    @Subscribe
    public void onEventNetworkRequestFailed(EventNetworkRequestFailed event) {
        // The failed request is identified by its exact class. DeleteUserLocation and
        // PostUserLocation get their own messages. Any other request gets a generic dialog, plus a
        // log line when the event carries a message.
        if (event.getRequestClass().equals(DeleteUserLocation.class)) {
            ErrorHandler.showErrorDialog(getActivity(), "Error deleting location" );
        } else if (event.getRequestClass().equals(PostUserLocation.class)) {
            ErrorHandler.showErrorDialog(getActivity(), "Error adding location");
        } else {
            ErrorHandler.showErrorDialog(getActivity(), "Something went wrong");
            if(event.getMessage()!=null){
                Utils.log(event.getRequestClass().getSimpleName()+": "+event.getMessage());
            }

        }
    }

    @Override
    public void onResume() {
        // Registering here and unregistering in onPause keeps the two calls paired, because
        // greenrobot EventBus throws if the same subscriber registers twice. It also means events
        // are not delivered while the fragment is paused.
        EventBus.getDefault().register(this);
        ((HomeActivity)getActivity()).setAddButtonVisibility(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        ((HomeActivity)getActivity()).setAddButtonVisibility(false);
        super.onPause();
    }
}
