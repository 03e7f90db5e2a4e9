/*
 * Lets the user choose a home-screen location, either by typing a place name or by using the
 * device's current position. Typing three or more characters schedules a delayed network search,
 * and the results come back over EventBus into the list adapter. The current-location row checks
 * location services and permissions, then reverse-geocodes the last known position. The OK button
 * saves whichever choice is active and posts it as a user location; the success event returns
 * control to SearchActivity. Bus callbacks are registered only between onResume and onPause.
 */
package com.solvivik.wettertv.de.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventAddLocationSuccess;
import com.solvivik.morecast.network.event.EventGetHomeScreenListDataSuccess;
import com.solvivik.morecast.network.event.EventGetReverseGeoCodeSuccess;
import com.solvivik.morecast.network.event.EventGetSearchDataSuccess;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.model.search.SearchApiItemModel;
import com.solvivik.morecast.network.model.search.SearchApiPoiItem;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.WetterTvApp;
import com.solvivik.wettertv.de.common.GeoCodeHelper;
import com.solvivik.wettertv.de.common.LocationUtils;
import com.solvivik.wettertv.de.common.TrackingManager;
import com.solvivik.wettertv.de.common.Utils;
import com.solvivik.wettertv.de.common.WetterTvLocationManager;
import com.solvivik.wettertv.de.ui.activity.SearchActivity;
import com.solvivik.wettertv.de.ui.adapter.ISearchPlacesAdapterDelegate;
import com.solvivik.wettertv.de.ui.adapter.SearchLocationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchFragment extends Fragment implements View.OnClickListener, ISearchPlacesAdapterDelegate,
        MultiplePermissionsListener {

    @BindView(R.id.btnOk)
    Button mBtnOk;

    @BindView(R.id.ll_current_location)
    LinearLayout mLlCurrentLocation;

    @BindView(R.id.llOnboardingRoot)
    LinearLayout mRootView;

    @BindView(R.id.backButton)
    View backButton;

    @BindView(R.id.et_location)
    EditText mEtLocation;

    @BindView(R.id.ivLocation)
    ImageView ivLocation;

    @BindView(R.id.ivCurrentLoc)
    ImageView ivCurrentLoc;

    @BindView(R.id.tvCurrentLoc)
    TextView tvCurrentLoc;

    @BindView(R.id.searchRecyclerView)
    RecyclerView mSearchRecyclerView;

    private SearchLocationAdapter mAdapter;

    /**
     * Last known device position, read in onPermissionsChecked; the OK button builds the saved
     * coordinate from it when mIsCurrentLocation is true.
     */
    private Location mCurrentLocation;

    /**
     * Search result chosen in onItemClicked; the OK button saves it when mIsCurrentLocation is
     * false.
     */
    private PoiPinpointModel mSearchedLocation;

    /**
     * "City, Country" text built in onReverseGeocodeSuccess, used as the pinpoint name and as both
     * name arguments of addUserLocation.
     */
    private String reverseGeocodedName;

    /**
     * Delay in milliseconds after the last qualifying keystroke: typing "Ber" at 0 ms and "Berl"
     * at 400 ms cancels the first post, so one search for "Berl" fires at 1400 ms.
     */
    public static final long SEARCH_DELAY_GEOCODING_OFF = 1000;
    /**
     * Shorter input cancels any pending search instead of scheduling one.
     */
    public static final long SEARCH_MIN_STRING_LENGTH = 3;

    private String searchKeyword;

    private boolean isKeyboardHidden = true;
    /**
     * Picks the OK branch: set true by a successful reverse geocode, reset to false when a search
     * result is tapped, so the most recent choice wins.
     */
    private boolean mIsCurrentLocation = false;
    @BindView(R.id.rl_location)
    RelativeLayout mRlLocation;

    private TextView myCurrentLocText;

    // Delays the search request until typing pauses
    private Handler handler = new Handler();
    /**
     * Reads searchKeyword when it fires, not when posted, so it always searches the text stored by
     * the latest keystroke that rescheduled it.
     */
    private Runnable textChangeWaitRunnable = new Runnable() {
        @Override
        public void run() {
            search(searchKeyword.toString());
        }
    };

    /**
     * @return new instance of this fragment
     */
    public static SearchFragment getInstance() {
        SearchFragment searchFragment = new SearchFragment();
        return searchFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is not attached here because the fragment manager attaches the returned view;
        // binding must come before the setup calls, which use the bound fields.
        View rootView = inflater.inflate(R.layout.fragment_search_new, container, false);
        ButterKnife.bind(this, rootView);

        setUpRecyclerView();
        setUpViewActions();
        initSearch(rootView);

        TrackingManager.get().trackPage("Search Screen");

        return rootView;
    }

    private void setUpViewActions() {
        mBtnOk.setOnClickListener(this);
        // OK stays disabled until a search result is tapped or a reverse geocode succeeds.
        mBtnOk.setEnabled(false);
        mLlCurrentLocation.setOnClickListener(this);
        mEtLocation.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void setUpRecyclerView() {
        // Starts with an empty model; the list is filled only when onSearchResultReceived replaces
        // the data.
        mAdapter = new SearchLocationAdapter(new SearchApiItemModel(), this);
        mSearchRecyclerView.setAdapter(mAdapter);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void initSearch(View rootView) {
        mEtLocation.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each qualifying change removes the pending runnable before reposting it, so only
                // the pause after the last change triggers a request.
                if (s != null && s.length() >= SEARCH_MIN_STRING_LENGTH) {
                    handler.removeCallbacks(textChangeWaitRunnable);

                    handler.postDelayed(textChangeWaitRunnable,
                            SEARCH_DELAY_GEOCODING_OFF);

                    searchKeyword = s.toString();
                } else {
                    // Dropping below the minimum cancels the pending search but leaves earlier
                    // results in the adapter.
                    handler.removeCallbacks(textChangeWaitRunnable);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void search(String search) {
        // The request is asynchronous: the query goes out with the last known location's
        // coordinate string, and the answer arrives as EventGetSearchDataSuccess.
        NetworkManager.get().getSearchData(search, true,
                LocationUtils.getCoordinateStringForUrl(WetterTvLocationManager.getInstance()
                        .getAndSaveLastKnownLocation()));
    }

    /**
     * Method called when user search location and data received back
     */
    @Subscribe
    public void onSearchResultReceived(EventGetSearchDataSuccess event) {
        // Guards against results arriving after the fragment has left its activity.
        if (getActivity() != null && isAdded()) {

            // A null or empty result list is replaced by a single "no result" row, so the list
            // never shows blank.
            if (event.getData().getPoiItems() == null || event.getData().getPoiItems().size() < 1) {
                ArrayList<SearchApiPoiItem> list = new ArrayList<>();
                list.add(new SearchApiPoiItem(getString(R.string.no_result)));
                event.getData().setPoiItems(list);
            }

            mAdapter.setData(event.getData());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClicked(SearchApiPoiItem item) {

        // Tapping the placeholder row, or any item reporting isEmptyItem, does nothing.
        if (item != null && !item.isEmptyItem()) {
            mSearchedLocation = new PoiPinpointModel(item);
            mIsCurrentLocation = false;
            // setText fires the TextWatcher, so a name of three or more characters schedules
            // another search, although the list is hidden below.
            mEtLocation.setText(item.getSearchResultListName());
            mBtnOk.setEnabled(true);
            ivLocation.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_place_blue));
            mBtnOk.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            mBtnOk.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.blue_rounded));
            hideKeyboard();
            // make invisible
            setSearchModeEnabled(false);
        }
    }

    /**
     * Saves the current location as the selected home screen location and adds it as a user location
     *
     * @param item element
     */
    protected void addCurrentLocationFavoriteAndShow(MapCoordinateModel item) {
        // Create current location poi instance, save it to the preference helper and send it to the api
        final PoiPinpointModel poiPinpointModel = new PoiPinpointModel();
        // The name comes from the last reverse geocode; the coordinate comes from the position
        // read in onPermissionsChecked.
        poiPinpointModel.setPinpointName(reverseGeocodedName);
        poiPinpointModel.setCurrentLocation(true);
        poiPinpointModel.setPinpointCoordinate(item);
        // Stored locally before the network call, so the preference holds it even if the request
        // later fails.
        WetterTvApp.get().getPreferenceHelper().saveSelectedHomeScreenLocation(poiPinpointModel);

        // The geocoded name is passed as both the first and the third argument.
        NetworkManager.get().addUserLocation(reverseGeocodedName, item.getCoordinateString(),
                reverseGeocodedName);


    }

    /**
     * Saves the location as the selected home screen location and adds it as a user location
     *
     * @param item element
     */
    protected void addFavoriteAndShow(PoiPinpointModel item) {
        Utils.log("LocationsFragment.addFavoriteAndShow");

        // Clears the current-location flag so the saved item is treated as a searched place.
        item.setCurrentLocation(false);

        // Save this item to the preference helper as the selected home screen location
        WetterTvApp.get().getPreferenceHelper().saveSelectedHomeScreenLocation(item);

        hideKeyboard();

        NetworkManager.get().addUserLocation(item.getName(),
                item.getPinpointOrPoiCoordinate().getCoordinateString(),
                item.getPinpointOrPoiName());
    }

    private void checkPermissions() {
        // Requests coarse and fine location together; Dexter reports back through this fragment's
        // listener methods.
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(this)
                .withErrorListener(null)
                .check();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_location:
                setSearchModeEnabled(true);

                break;
            case R.id.ll_current_location:
                // If location services are off, the settings screen opens instead and no position
                // is read.
                if(WetterTvLocationManager.getInstance().isLocationServicesEnabled()) {
                    checkPermissions();
                }else{
                    // location services are off, open the location settings
                    Intent intentLoc = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intentLoc);
                }

                break;
            case R.id.btnOk:
                // use current location
                if (mIsCurrentLocation) {
                    // Only reached once a reverse geocode has succeeded, which needs a non-null
                    // mCurrentLocation.
                    MapCoordinateModel model = new MapCoordinateModel().withLat(mCurrentLocation.getLatitude())
                            .withLon(mCurrentLocation.getLongitude());
                    addCurrentLocationFavoriteAndShow(model);
                } else {
                    addFavoriteAndShow(mSearchedLocation);
                }

                break;
            case R.id.backButton:
                hideKeyboard();
                // Falls through into default, which only breaks.
                getActivity().onBackPressed();

            default:
                break;
        }
    }

    /**
     * Method that is called when the add favorite request is successfully executed and data returned
     */
    @Subscribe
    public void onAddUserLocationSuccess(EventAddLocationSuccess event) {
        // The cast requires the host activity to be a SearchActivity.
        Toast.makeText(getActivity(), "SUCCESS", Toast.LENGTH_LONG).show();

        ((SearchActivity) getActivity()).locationSelectionDone();
    }

    /**
     * Method called when geocoding name of location is fetched back.
     */
    @Subscribe
    public void onReverseGeocodeSuccess(EventGetReverseGeoCodeSuccess event) {
        // Concatenates the two fields, so a city "Graz" and country "Austria" give "Graz,
        // Austria"; setText then also fires the TextWatcher.
        reverseGeocodedName = event.getData().getCity() + ", " + event.getData().getCountry();
        mEtLocation.setText(reverseGeocodedName);

        mBtnOk.setEnabled(true);
        ivLocation.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_place_blue));
        mBtnOk.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        mBtnOk.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.blue_rounded));
        // Restyles the current-location row as selected; picking a search result afterwards does
        // not restore these colors.
        mLlCurrentLocation.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.button_blue));
        ivCurrentLoc.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_my_location_white));
        tvCurrentLoc.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

        // From here the OK button saves the device position rather than a searched place.
        mIsCurrentLocation = true;

    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity
                .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtLocation.getWindowToken(), 0);
        // Also sets the window's input mode, so the keyboard stays hidden when the window regains
        // focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void showKeyboard() {
        InputMethodManager lManager = (InputMethodManager) getActivity().getSystemService
                (Activity.INPUT_METHOD_SERVICE);

        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, rather
        // than always showing it.
        lManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Subscribe
    public void onFavoritesUpdated(EventGetHomeScreenListDataSuccess event) {

        // Only calls the data provider; the returned favorites are not used here.
        DataProvider.get().getFavorites();

    }

    @Override
    public void onResume() {

        // Registration is paired with unregister in onPause, so events posted while paused never
        // reach this fragment.
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {

        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Sets search mode UI elements depending on search parameter
     *
     * @param search search
     */
    private void setSearchModeEnabled(boolean search) {
        // Search mode shows the result list and hides the current-location row; leaving it does
        // the reverse.
        if (search) {
            mLlCurrentLocation.setVisibility(View.GONE);
            mSearchRecyclerView.setVisibility(View.VISIBLE);
            isKeyboardHidden = false;
        } else {
            mLlCurrentLocation.setVisibility(View.VISIBLE);
            mSearchRecyclerView.setVisibility(View.GONE);
            isKeyboardHidden = true;
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Hands the token to a shared helper, which decides whether the permission request
        // continues.
        Utils.checkPermissions(token, getActivity());
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // Runs whatever the report says, reading and saving the last known position; a null
        // position stops the flow here and logs it.
        mCurrentLocation = WetterTvLocationManager.getInstance().getAndSaveLastKnownLocation();

        if (mCurrentLocation != null) {
            GeoCodeHelper.tryApiReverseGeocoding(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        } else {
            Utils.log("Cant find location");
        }
    }
}
