/*
 * Runs the first-launch screen where the user picks a starting location, either by typing a place
 * name into a delayed search or by using the device's last known location. Typed text of three or
 * more characters triggers a network search, and the results fill the list; tapping a result
 * stores it in mSearchedLocation. Pressing the current-location row runs a permission check, reads
 * the last known location and reverse-geocodes it. mIsCurrentLocation decides which of the two
 * choices the continue button saves and posts. Network results arrive as EventBus events, which
 * are only delivered between onResume and onPause, and a successful post marks onboarding done and
 * opens HomeActivity.
 */
package com.solvivik.wettertv.de.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventAddLocationSuccess;
import com.solvivik.morecast.network.event.EventGetReverseGeoCodeSuccess;
import com.solvivik.morecast.network.event.EventGetSearchDataSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.model.search.SearchApiItemModel;
import com.solvivik.morecast.network.model.search.SearchApiPoiItem;
import com.solvivik.morecast.network.request.GetSearchData;
import com.solvivik.morecast.network.request.PostUserLocation;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.WetterTvApp;
import com.solvivik.wettertv.de.common.ErrorHandler;
import com.solvivik.wettertv.de.common.GeoCodeHelper;
import com.solvivik.wettertv.de.common.LocationUtils;
import com.solvivik.wettertv.de.common.TrackingManager;
import com.solvivik.wettertv.de.common.Utils;
import com.solvivik.wettertv.de.common.WetterTvLocationManager;
import com.solvivik.wettertv.de.ui.adapter.ISearchPlacesAdapterDelegate;
import com.solvivik.wettertv.de.ui.adapter.SearchLocationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OnboardingActivity extends AppCompatActivity implements MultiplePermissionsListener, PermissionListener, View.OnClickListener, ISearchPlacesAdapterDelegate, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Milliseconds, used both as the search delay after the last keystroke and as the wait before
     * search mode starts watching for the keyboard closing.
     */
    public static final long SEARCH_DELAY_GEOCODING_OFF = 1000;
    /**
     * Text shorter than this cancels any pending search instead of scheduling one.
     */
    public static final long SEARCH_MIN_STRING_LENGTH = 3;
    @BindView(R.id.btnContinue)
    Button mBtnContinue;
    @BindView(R.id.ll_current_location)
    LinearLayout mLlCurrentLocation;
    @BindView(R.id.et_location)
    EditText mEtLocation;
    @BindView(R.id.searchRecyclerView)
    RecyclerView mSearchRecyclerView;
    @BindView(R.id.rl_location)
    RelativeLayout mRlLocation;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.tv_welcome)
    TextView mTvWelcome;
    @BindView(R.id.tv_first_location)
    TextView mTvFirstLocation;
    @BindView(R.id.llOnboardingRoot)
    LinearLayout mRootView;
    @BindView(R.id.ivLocation)
    ImageView ivLocation;
    @BindView(R.id.ivCurrentLoc)
    ImageView ivCurrentLoc;
    @BindView(R.id.tvCurrentLoc)
    TextView tvCurrentLoc;

    private SearchLocationAdapter mAdapter;
    /**
     * While true, onGlobalLayout never leaves search mode; it becomes false only one delay after
     * search mode is entered.
     */
    private boolean isKeyboardHidden = true;

    /**
     * Set only in onPermissionsChecked after the current-location row is pressed; null if no last
     * known location was available.
     */
    private Location mCurrentLocation;
    private PoiPinpointModel mSearchedLocation;
    /**
     * Chooses the continue branch: reverse-geocode success sets it true and a tapped search result
     * sets it false, so the latest choice wins.
     */
    private boolean mIsCurrentLocation = false;

    /**
     * The field initializer ties this Handler to the thread that constructs the activity, which is
     * where the delayed search runnable then runs.
     */
    private Handler handler = new Handler();

    /**
     * Last text of at least three characters; the runnable reads it when it fires, not when it was
     * posted.
     */
    private String searchKeyword;
    /**
     * Stays null until a reverse geocode succeeds, and is then used as both names of the posted
     * current location.
     */
    private String reverseGeocodedName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        ButterKnife.bind(this);

        // Listeners are attached before the permission check; that first check only prompts,
        // because isLocationPressed is still false so onPermissionsChecked does nothing.
        setUpViewActions();
        setUpRecyclerView();
        initSearch();
        checkPermissions();
        TrackingManager.get().trackPage("Onboarding Screen");

    }

    private void setUpViewActions() {
        mBtnContinue.setOnClickListener(this);
        // Stays disabled until a search result is tapped or a reverse geocode succeeds, the two
        // places that enable it.
        mBtnContinue.setEnabled(false);
        mLlCurrentLocation.setOnClickListener(this);
        mLlCurrentLocation.setVisibility(View.VISIBLE);
        mEtLocation.setOnClickListener(this);

        // Every layout pass of the root then calls onGlobalLayout, which is how the keyboard
        // closing is detected.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void setUpRecyclerView() {
        // The list starts from an empty model; each search result replaces the adapter's data.
        mAdapter = new SearchLocationAdapter(new SearchApiItemModel(), this);
        mSearchRecyclerView.setAdapter(mAdapter);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void checkPermissions() {
        // The outcome of both location permissions arrives in onPermissionsChecked, and a needed
        // rationale goes to the list-based onPermissionRationaleShouldBeShown.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(this)
                .withErrorListener(null)
                .check();
    }

    private void initSearch() {
        mEtLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Each qualifying keystroke cancels the pending search and schedules a new one, so
                // typing "Wie" then "Wien" within one second sends only one search, for "Wien".
                if ((s != null) && (s.length() >= SEARCH_MIN_STRING_LENGTH)) {

                    handler.removeCallbacks(textChangeWaitRunnable);
                    handler.postDelayed(textChangeWaitRunnable, SEARCH_DELAY_GEOCODING_OFF);
                    searchKeyword = s.toString();
                } else {
                    handler.removeCallbacks(textChangeWaitRunnable);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_location:
                setSearchModeEnabled(true);
                break;
            case R.id.ll_current_location:
                // Set before checking permissions so the resulting onPermissionsChecked call reads
                // the location; it is never reset.
                isLocationPressed = true;
                if (WetterTvLocationManager.getInstance().isLocationServicesEnabled()) {
                    checkPermissions();
                } else {
                    // With location services off, the system location settings open instead, and
                    // no location is read on this press.
                    Intent intentLoc = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intentLoc);
                }
                break;
            case R.id.btnContinue:
                // A current-location choice with no stored location does nothing. Otherwise
                // mSearchedLocation was set by the tap that enabled the button.
                if (mIsCurrentLocation) {
                    if (mCurrentLocation != null) {
                        MapCoordinateModel model = new MapCoordinateModel()
                                .withLat(mCurrentLocation.getLatitude())
                                .withLon(mCurrentLocation.getLongitude());
                        addCurrentLocationFavoriteAndShow(model);
                    }
                } else {
                    addFavoriteAndShow(mSearchedLocation);
                }
                break;
        }

    }

    /**
     * Saves the choice as the home-screen location first, then posts it; leaving this screen waits
     * for EventAddLocationSuccess.
     */
    protected void addFavoriteAndShow(PoiPinpointModel item) {

        WetterTvApp.get().getPreferenceHelper().saveSelectedHomeScreenLocation(item);
        NetworkManager.get().addUserLocation(item.getName(), item.getPinpointOrPoiCoordinate().getCoordinateString(), item.getPinpointOrPoiName());
    }

    /**
     * Wraps the coordinates in a model flagged as the current location and named after the
     * reverse-geocoded name, then saves and posts it like a searched place.
     */
    protected void addCurrentLocationFavoriteAndShow(MapCoordinateModel item) {
        PoiPinpointModel poiPinpointModel = new PoiPinpointModel();
        poiPinpointModel.setPinpointName(reverseGeocodedName);
        poiPinpointModel.setCurrentLocation(true);
        poiPinpointModel.setPinpointCoordinate(item);
        WetterTvApp.get().getPreferenceHelper().saveSelectedHomeScreenLocation(poiPinpointModel);
        NetworkManager.get().addUserLocation(reverseGeocodedName, item.getCoordinateString(), reverseGeocodedName);
    }

    private Runnable textChangeWaitRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the keyword at run time, so a delayed run searches the most recent qualifying
            // text.
            search(searchKeyword.toString());
        }
    };

    private void search(String search) {
        // The last known location, which the location manager also saves, is sent as a coordinate
        // string along with the query.
        NetworkManager.get().getSearchData(search, true, LocationUtils.getCoordinateStringForUrl(WetterTvLocationManager.getInstance().getAndSaveLastKnownLocation()));
    }

    @Subscribe
    public void onSearchResultReceived(EventGetSearchDataSuccess event) {
        // A null or empty result list is replaced with one placeholder row, so the list never
        // shows blank after a search.
        if (event.getData().getPoiItems() == null || event.getData().getPoiItems().size() < 1) {
            ArrayList<SearchApiPoiItem> emptyResult = new ArrayList<>();
            emptyResult.add(new SearchApiPoiItem(getString(R.string.no_result)));
            event.getData().setPoiItems(emptyResult);
        }
        mAdapter.setData(event.getData());
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventNetworkRequestFailed(EventNetworkRequestFailed event) {
        // Only a failed location post is shown to the user; a failed search is just logged and the
        // list keeps its previous rows.
        if (event.getRequestClass().equals(PostUserLocation.class)) {
            Utils.log("PostUserLocation failed");
            ErrorHandler.showErrorDialog(this, "Failed to send location");
        } else if (event.getRequestClass().equals(GetSearchData.class)) {
            Utils.log("GetSearchData failed");
        }
    }

    @Subscribe
    public void onAddUserLocationSuccess(EventAddLocationSuccess event) {
        // The onboarding flag is stored before HomeActivity starts, and finish removes this screen
        // from the back stack.
        WetterTvApp.get().getPreferenceHelper().setOnboardingDone(true);
        Intent intent = new Intent(OnboardingActivity.this, HomeActivity.class);
        intent.putExtra("isOnboarding", true);
        startActivity(intent);
        finish();
    }

    @Subscribe
    public void onReverseGeocodeSuccess(EventGetReverseGeoCodeSuccess event) {
        // Builds "city, country", for example "Wien" and "Austria" give "Wien, Austria". Setting
        // this text also fires the TextWatcher, so a name of three or more characters schedules a
        // search for it.
        this.reverseGeocodedName = event.getData().getCity() + ", " + event.getData().getCountry();
        mEtLocation.setText(reverseGeocodedName);

        mBtnContinue.setEnabled(true);
        ivLocation.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_place_blue));
        mBtnContinue.setTextColor(ContextCompat.getColor(this, R.color.white));
        mBtnContinue.setBackground(ContextCompat.getDrawable(this, R.drawable.blue_rounded));
        mLlCurrentLocation.setBackgroundColor(ContextCompat.getColor(this, R.color.button_blue));
        ivCurrentLoc.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_my_location_white));
        tvCurrentLoc.setTextColor(ContextCompat.getColor(this, R.color.white));
        // Makes the continue button save the current location rather than any earlier tapped
        // result.
        mIsCurrentLocation = true;
    }

    @Override
    public void onResume() {
        // Registered only while resumed, so events that arrive while paused, for example while the
        // location settings screen is open, never reach this activity.
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onItemClicked(SearchApiPoiItem item) {
        // Placeholder rows from an empty search cannot be selected, as in SearchFragment.
        if (item.isEmptyItem()) {
            return;
        }
        // Setting the text fires the TextWatcher again and may schedule a search whose results
        // land in the now hidden list.
        mEtLocation.setText(item.getSearchResultListName());
        mBtnContinue.setEnabled(true);

        mBtnContinue.setEnabled(true);
        ivLocation.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_place_blue));
        mBtnContinue.setTextColor(ContextCompat.getColor(this, R.color.white));
        mBtnContinue.setBackground(ContextCompat.getDrawable(this, R.drawable.blue_rounded));

        // Leaves search mode, so the header and current-location row return and the list hides.
        setSearchModeEnabled(false);
        hideKeyboard();
        mIsCurrentLocation = false;
        // Stored for the continue button, and mIsCurrentLocation is cleared just above so that
        // this choice wins.
        mSearchedLocation = new PoiPinpointModel(item);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtLocation.getWindowToken(), 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onGlobalLayout() {
        // Compares the full root height with the visible frame. A 1920 px root with a 1080 px
        // visible frame gives 840, so the keyboard is open; a 1800 px frame gives 120, which is
        // below 200, so it is treated as closed.
        Rect r = new Rect();
        //r will be populated with the visible area of the window.
        mRootView.getWindowVisibleDisplayFrame(r);

        // A small difference means the soft keyboard has been closed
        int heightDiff = mRootView.getRootView().getHeight() - (r.bottom - r.top);
        // The threshold is in raw pixels, and search mode is only left once it has been armed.
        if (heightDiff < 200 && !isKeyboardHidden) {
            setSearchModeEnabled(false);
        }
    }

    /**
     * Switches the screen between the header with the current-location row and the full search
     * list.
     */
    private void setSearchModeEnabled(boolean search) {
        if (search) {
            mIvLogo.setVisibility(View.GONE);
            mTvFirstLocation.setVisibility(View.GONE);
            mTvWelcome.setVisibility(View.GONE);
            mLlCurrentLocation.setVisibility(View.GONE);
            mSearchRecyclerView.setVisibility(View.VISIBLE);
            // Arming the keyboard check one delay later means layout passes before the keyboard
            // appears, when the height difference is still small, do not close search mode at
            // once.
            mIvLogo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isKeyboardHidden = false;
                }
            }, SEARCH_DELAY_GEOCODING_OFF);
        } else {
            mIvLogo.setVisibility(View.VISIBLE);
            mTvFirstLocation.setVisibility(View.VISIBLE);
            mTvWelcome.setVisibility(View.VISIBLE);
            mLlCurrentLocation.setVisibility(View.VISIBLE);
            mSearchRecyclerView.setVisibility(View.GONE);
            isKeyboardHidden = true;
        }

    }

    /**
     * None of the single-permission callbacks do anything, because checkPermissions registers this
     * activity only as the multiple-permissions listener.
     */
    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {

    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

    }

    /**
     * Lets onPermissionsChecked ignore the check started from onCreate.
     */
    private boolean isLocationPressed = false;

    /**
     * Runs whatever the report says about granted permissions. A null last known location is only
     * logged and leaves the continue button disabled.
     */
    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (isLocationPressed) {
            mCurrentLocation = WetterTvLocationManager.getInstance().getAndSaveLastKnownLocation();
            if (mCurrentLocation != null) {
                // The result comes back later as EventGetReverseGeoCodeSuccess, which fills the
                // name and enables continuing.
                GeoCodeHelper.tryApiReverseGeocoding(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
            } else {
                Utils.log("Cant find location");
            }
        }

    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Hands the Dexter token to the shared helper, which decides whether the permission
        // request goes on.
        Utils.checkPermissions(token,this);
    }
}
