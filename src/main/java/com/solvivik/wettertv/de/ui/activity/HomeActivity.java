/*
 * Hosts the app's main screen: one fragment container that the bottom buttons or the drawer menu
 * switch between home weather, locations, radar and health views, with setActiveButton keeping the
 * icons, the drawer check and swipe-to-refresh in step. Data loads are started through
 * NetworkManager, and their results come back as EventBus events, which reach this activity only
 * between onStart and onStop. Update events call showData, which installs the home fragment once
 * DataProvider holds the extended now-week model and then hides the progress bar and the refresh
 * spinner. onResume reloads after more than five minutes away, unless isLoadingDone says fresh
 * data has just arrived from LoadingActivity.
 */
package com.solvivik.wettertv.de.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.GoogleApiAvailability;
import com.intentsoftware.addapptr.AATKit;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventLocationModelExtendedNowWeekUpdated;
import com.solvivik.morecast.network.event.EventLocationModelUpdated;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.event.EventUserProfileUpdated;
import com.solvivik.morecast.network.request.GetExtendedNowWeekModel;
import com.solvivik.morecast.network.request.GetHomeScreenListData;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.WetterTvApp;
import com.solvivik.wettertv.de.advertising.AdManager;
import com.solvivik.wettertv.de.common.ErrorHandler;
import com.solvivik.wettertv.de.common.FormatUtils;
import com.solvivik.wettertv.de.common.LocationUtils;
import com.solvivik.wettertv.de.common.TrackingManager;
import com.solvivik.wettertv.de.common.Utils;
import com.solvivik.wettertv.de.common.WetterTvLocationManager;
import com.solvivik.wettertv.de.migration.LegacyUserDataConverter;
import com.solvivik.wettertv.de.ui.fragment.FeedbackFragment;
import com.solvivik.wettertv.de.ui.fragment.HealthWeatherFragment;
import com.solvivik.wettertv.de.ui.fragment.HomeWeatherFragment;
import com.solvivik.wettertv.de.ui.fragment.LocationsFragment;
import com.solvivik.wettertv.de.ui.fragment.RadarFragment;

import de.infonline.lib.IOLSession;
import de.infonline.lib.IOLSessionPrivacySetting;
import de.infonline.lib.IOLSessionType;
import de.infonline.lib.IOLViewEvent;
import de.spring.mobile.SpringMobile;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements three listeners: onClick for the bottom buttons and the toolbar add icon, onRefresh
 * for the pull gesture, and onNavigationItemSelected for the drawer menu.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, NavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.ivAddToolbar) ImageView ivAddToolbar;
    @BindView(R.id.iv_home) ImageView ivHome;
    @BindView(R.id.iv_location) ImageView ivLocations;
    @BindView(R.id.iv_videos) ImageView ivVideos;
    @BindView(R.id.iv_health) ImageView ivHealth;
    @BindView(R.id.nav_view) NavigationView navigationView;
    private LinearLayout llButtonHome;
    private LinearLayout llButtonLocation;
    private LinearLayout llButtonRadar;
    private LinearLayout llButtonSettings;
    private View searchButton;
    private View progressBar;
    private View fragmentContainer;
    private SwipeRefreshLayout swipeRefreshContainer;
    /**
     * Set from the isLoadingDone extra in onCreate and consumed by the first onResume, which
     * clears it and skips the time-based reload once.
     */
    private boolean isLoadingDone = false;
    /**
     * Built with this activity when the instance is created; its onCreateAfter, onResumeAfter and
     * onStopBefore hooks run at the end of onCreate, at the end of onResume and before
     * super.onStop.
     */
    private ConnectionAwareHelperHomeScreen connectionAwareHelper = new ConnectionAwareHelperHomeScreen(this);

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        llButtonHome = (LinearLayout) findViewById(R.id.llButtonHome);
        llButtonHome.setOnClickListener(this);
        llButtonLocation = (LinearLayout) findViewById(R.id.llButtonLocation);
        llButtonLocation.setOnClickListener(this);
        llButtonRadar = (LinearLayout) findViewById(R.id.llButtonRadar);
        llButtonRadar.setOnClickListener(this);
        llButtonSettings = (LinearLayout) findViewById(R.id.llButtonSettings);
        llButtonSettings.setOnClickListener(this);
        ivAddToolbar.setOnClickListener(this);
        // Opens ShareActivity; showData makes this toolbar text visible once weather data exists.
        findViewById(R.id.tvShareToolbar).setOnClickListener(v -> startActivity(new Intent(this, ShareActivity.class)));
        progressBar = (View) findViewById(R.id.loadingProgressBar);
        fragmentContainer = findViewById(R.id.fragmentContainer);

        swipeRefreshContainer = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshContainer);
        swipeRefreshContainer.setOnRefreshListener(this);

        // Must come after swipeRefreshContainer is found, because setActiveButton calls
        // enableDisableSwipeRefresh on it; position 0 highlights home and allows pull-to-refresh.
        setActiveButton(0);
        //Oewa tracking
        startOEWA();
        setupDrawer();

        // Only a true boolean extra counts; a missing extra or a missing extras bundle leaves
        // isLoadingDone false, so the next onResume may reload.
        if(getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isLoadingDone"))
            isLoadingDone = true;

        // If we got data from Loading Activity/Onboarding Activity show it
        if (DataProvider.get().getLocationModelExtendedNowWeek() != null) {
            getSupportFragmentManager().beginTransaction().replace(
                    fragmentContainer.getId(), HomeWeatherFragment.getInstance(), "HomeWeatherFragment").commit();

        }

        // Coming from onboarding: load the user profile and weather data
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isOnboarding") && WetterTvApp.isNetworkAvailable(this)) {
            // After onboarding both a fresh profile and the weather model are requested; offline
            // nothing is requested, and the progress bar stays until showData sees data.
            NetworkManager.get().loadUserProfile();
            NetworkManager.get().loadExtendedNowWeekModelWithHealth(WetterTvLocationManager.getInstance().getActiveLocation());
        }

        // User Data Conversion from Legacy version
        if (!WetterTvApp.get().getPreferenceHelper().isLocationsDataMigrationDone()) {
            // The migration flag is written with the result in the callback, so a failed
            // conversion leaves it false and the conversion runs again on the next onCreate.
            LegacyUserDataConverter converter = new LegacyUserDataConverter();
            converter.convertLocations(new LegacyUserDataConverter.ILegacyUserDataConversiondone() {
                @Override
                public void conversionDone(boolean isSuccesful) {
                    Utils.log(isSuccesful ? "Migrate: result success" : "Migrate: result fail");
                    WetterTvApp.get().getPreferenceHelper().setLocationsDataMigrationDone(isSuccesful);
                    // The favorites load is put in the callback so it runs after conversion
                    // finishes, whatever the result was.
                    if (WetterTvApp.isNetworkAvailable(HomeActivity.this))
                        NetworkManager.get().loadFavoritesForWtv(LocationUtils.getCoordinateStringForUrl(WetterTvLocationManager.getInstance().getAndSaveLastKnownLocation()));
                }
            });
        } else {
            // Already migrated: favorites for the last known location are requested right away.
            if (WetterTvApp.isNetworkAvailable(this))
                NetworkManager.get().loadFavoritesForWtv(LocationUtils.getCoordinateStringForUrl(WetterTvLocationManager.getInstance().getAndSaveLastKnownLocation()));
        }

        connectionAwareHelper.onCreateAfter();

        // Builds a SpringMobile instance for this screen and commits a single content map whose cp
        // entry names the home page.
        SpringMobile spring = new SpringMobile("app", "YOUR_SPRING_SITE_ID", this.getApplicationContext());
        spring.setTimeout(10);
        Map<String, Object> content = new HashMap<>();
        content.put("cp", "wetter.tv android home");
        spring.commit(content);

        // When the model is already cached, this also shows the share button, hides the progress
        // bar and stops the spinner; otherwise it does nothing and waits for an update event.
        showData();
        AdManager.getInstance().initInterstitialView(this);
    }

    /**
     * Each bottom button replaces the container's fragment and then passes its index to
     * setActiveButton: home 0, locations 1, radar 2, health 3; the add icon opens SearchActivity
     * for a result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAddToolbar:
                // Request code 10001 is matched in onActivityResult to reload data after the
                // search screen returns successfully.
                startActivityForResult(new Intent(this, SearchActivity.class), 10001);
                break;

            case R.id.llButtonRadar:
                TrackingManager.get().trackClick("Videos tab click");
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, RadarFragment.getInstance(), null).commit();
                setActiveButton(2);
                break;

            case R.id.llButtonHome:
                TrackingManager.get().trackClick("Home tab click");
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, HomeWeatherFragment.getInstance(), null).commit();
                setActiveButton(0);
                break;

            case R.id.llButtonLocation:
                TrackingManager.get().trackClick("Location tab click");
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, LocationsFragment.getInstance(), null).commit();
                setActiveButton(1);
                break;

            case R.id.llButtonSettings:
                TrackingManager.get().trackClick("Health tab click");
                // Health creates its fragment with newInstance, while the other tabs use
                // getInstance.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, HealthWeatherFragment.newInstance(), null).commit();
                setActiveButton(3);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK for request 10001 triggers a reload; a cancel or any other request code
        // just goes on to super.
        if (requestCode == 10001) {
            if (resultCode == RESULT_OK) {
                reloadData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads the weather and favorites data from the server if the network is available.
     */
    public void reloadData() {
        // Offline the call does nothing and leaves the spinner alone; online the spinner is turned
        // on here and turned off by showData when the model event arrives, or by the failure
        // handler.
        if (WetterTvApp.isNetworkAvailable(this)) {
            swipeRefreshContainer.setRefreshing(true);
            NetworkManager.get().loadExtendedNowWeekModelWithHealth(WetterTvLocationManager.getInstance().getActiveLocation());
            NetworkManager.get().loadFavoritesForWtv(LocationUtils.getCoordinateStringForUrl(WetterTvLocationManager.getInstance().getAndSaveLastKnownLocation()));
        }
    }

    /**
     * Each case sets all four tab icons, one blue and three grey, checks the matching drawer item,
     * and enables pull-to-refresh only for home (0); any other position changes nothing.
     */
    public void setActiveButton(int position) {
        switch (position) {
            case 0:
                ivHome.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_home_blue));
                ivLocations.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_place_grey));
                ivVideos.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_videos_grey));
                ivHealth.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_healthweather_grey));
                navigationView.setCheckedItem(R.id.nav_home);
                enableDisableSwipeRefresh(true);
                break;
            case 1:
                ivLocations.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_place_blue));
                ivHome.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_home_grey));
                ivVideos.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_videos_grey));
                ivHealth.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_healthweather_grey));
                navigationView.setCheckedItem(R.id.nav_location);
                enableDisableSwipeRefresh(false);
                break;
            case 2:
                ivHome.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_home_grey));
                ivLocations.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_place_grey));
                ivVideos.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_videos_blue));
                ivHealth.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_healthweather_grey));
                navigationView.setCheckedItem(R.id.nav_videos);
                enableDisableSwipeRefresh(false);
                break;
            case 3:
                ivHome.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_home_grey));
                ivLocations.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_place_grey));
                ivVideos.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_videos_grey));
                ivHealth.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_healthweather_blue));
                navigationView.setCheckedItem(R.id.nav_health);
                enableDisableSwipeRefresh(false);
                break;
        }
    }

    @Override
    public void onRefresh() {
        Utils.log("HomeActivity onrefresh");
        if (WetterTvApp.isNetworkAvailable(this)) {
            NetworkManager.get().loadExtendedNowWeekModelWithHealth(WetterTvLocationManager.getInstance().getActiveLocation());
        } else {
            swipeRefreshContainer.setRefreshing(false);
        }
    }

    public void enableDisableSwipeRefresh(boolean enable) {
        swipeRefreshContainer.setEnabled(enable);
    }

    /**
     * Checks if the ExtendedWeekData is ready and initializes the corresponding Fragment
     */
    private void showData() {
        // A null model means data has not arrived yet; the call then does nothing and the loading
        // state stays.
        if (DataProvider.get().getLocationModelExtendedNowWeek() != null) {

            // Every update event reaches this point, so it also resets the bottom tab to home and
            // replaces whatever fragment was showing with the home one.
            getSupportFragmentManager().beginTransaction().replace(
                    fragmentContainer.getId(), HomeWeatherFragment.getInstance(), "HomeWeatherFragment").commit();

            setActiveButton(0);
            findViewById(R.id.tvShareToolbar).setVisibility(View.VISIBLE); // the share screen shows this weather
            Utils.hideLoadingAnimated(progressBar, fragmentContainer);
            progressBar.setVisibility(View.GONE);
            // Ends a refresh started by the pull gesture, by reloadData or by onRefresh.
            swipeRefreshContainer.setRefreshing(false);

        }
    }

    /**
     * Must run after ButterKnife.bind because it uses navigationView; the toggle puts the drawer
     * button on the toolbar, and syncState matches its icon to the drawer's current state.
     */
    public void setupDrawer() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it leave the
        // activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * EVENT RECEIVER for error responses from the network.
     * Shows an error dialog when the weather or home screen list request failed.
     */
    @Subscribe
    public void onEventNetworkRequestFailed(EventNetworkRequestFailed event) {
        // The spinner is stopped for every failed request, but only weather-model and home screen
        // list failures log an error and show a dialog.
        swipeRefreshContainer.setRefreshing(false);
        if (event.getRequestClass().equals(GetExtendedNowWeekModel.class)) {
            Utils.logError("Error " + event.getRequestClass().toString() + " " + event.getStatusCode());
            ErrorHandler.showErrorDialog(this, "Could not reach server");
        } else if (event.getRequestClass().equals(GetHomeScreenListData.class)) {
            Utils.logError("Error " + event.getRequestClass().toString() + " " + event.getStatusCode());
            ErrorHandler.showErrorDialog(this, "Could not reach server");
        }
    }

    /**
     * Updates the LocationModel just displayed.
     */
    @Subscribe
    public void onLocationModelUpdated(EventLocationModelUpdated locationEvent) {
        showData();
    }

    /**
     * Updates the Extended LocationModel just displayed.
     */
    @Subscribe
    public void onExtendedLocationModelUpdated(EventLocationModelExtendedNowWeekUpdated locationEvent) {
        showData();
    }

    @Subscribe
    public void onUserProfileUpdated(EventUserProfileUpdated userProfileEvent) {
        // Units are reloaded before showData, so the home fragment it puts in place comes after
        // the new unit settings are read.
        FormatUtils.reloadUnits();
        showData();
    }

    @Override
    protected void onStart() {
        // Registering here and unregistering in onStop limits event delivery to the visible
        // period; events posted while stopped never reach this activity.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AATKit.onActivityPause(this);
        //terminate IOLSession
        IOLSession.getSessionForType(IOLSessionType.OEWA).terminateSession();
    }

    @Override
    protected void onStop() {
        // The stop time saved here is what onResume compares against to decide whether the data is
        // stale.
        WetterTvApp.get().getPreferenceHelper().saveLastOnPauseTime();
        EventBus.getDefault().unregister(this);
        connectionAwareHelper.onStopBefore();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Check that Google Play services are available, otherwise show the error dialog
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != 0) {
            // Any result other than 0 (success) shows the library's resolution dialog; the status
            // is queried again for the dialog, and 4 is the request code passed with it.
            Dialog d = GoogleApiAvailability.getInstance().getErrorDialog(this, GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this), 4);
            d.show();
        }

        AATKit.onActivityResume(this);

        // The first resume after arriving from LoadingActivity with fresh data skips the check and
        // clears the flag, so later resumes check again.
        if (isLoadingDone) {
            isLoadingDone = false;
        } else {
            // if we have been paused for more than 5 minutes, reload the data
            long now = System.currentTimeMillis();
            long lastOnPause = WetterTvApp.get().getPreferenceHelper().getLastOnPauseTime();
            long delta = 300000; // 5 minutes in millis
            // Example: resuming six minutes after the last stop gives a diff of 360000 > 300000,
            // so the profile and the weather reload; after four minutes the diff is 240000 and
            // nothing is requested.
            long diff = (now - lastOnPause);

            if (WetterTvApp.isNetworkAvailable(this) && diff > delta) {
                NetworkManager.get().loadUserProfile();
                NetworkManager.get().loadExtendedNowWeekModelWithHealth(WetterTvLocationManager.getInstance().getActiveLocation());
            }
        }

        connectionAwareHelper.onResumeAfter();
        //initiate and start IOLSession
        IOLSession.getSessionForType(IOLSessionType.OEWA).startSession();
        // The OEWA session starts on every resume and is terminated in onPause, so it covers only
        // foreground time; startOEWA in onCreate set the session type up beforehand.
        IOLSession.getSessionForType(IOLSessionType.OEWA).logEvent(new IOLViewEvent(IOLViewEvent.IOLViewEventType.Appeared));
    }

    /**
     * GONE hides the add icon and also frees its space in the toolbar layout.
     */
    public void setAddButtonVisibility(boolean visible) {
        ivAddToolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // The first four entries mirror the bottom buttons; feedback replaces the fragment without
        // calling setActiveButton, so the previous tab stays highlighted and keeps its swipe
        // state.
        if (id == R.id.nav_home) {
            setActiveButton(0);
            TrackingManager.get().trackClick("Home menu click");
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, HomeWeatherFragment.getInstance(), null).commit();
        } else if (id == R.id.nav_location) {
            setActiveButton(1);
            TrackingManager.get().trackClick("Location menu click");
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, LocationsFragment.getInstance(), null).commit();
        } else if (id == R.id.nav_videos) {
            setActiveButton(2);
            TrackingManager.get().trackClick("Videos menu click");
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, RadarFragment.getInstance(), null).commit();
        } else if (id == R.id.nav_health) {
            setActiveButton(3);
            TrackingManager.get().trackClick("Health menu click");
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, HealthWeatherFragment.newInstance(), null).commit();
        } else if (id == R.id.nav_feedbakc) {
            TrackingManager.get().trackClick("Feedback menu click");
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, FeedbackFragment.getInstance(), null).commit();
        } else if (id == R.id.nav_agb) {
            TrackingManager.get().trackClick("AGB menu click");
            // These pages open outside the app via ACTION_VIEW, with this activity kept
            // underneath.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://content.example/docs/terms.pdf"));
            startActivity(browserIntent);
        } else if (id == R.id.nav_impressum) {
            TrackingManager.get().trackClick("Impressum menu click");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.weather-site.example/de/impressum/"));
            startActivity(browserIntent);
        } else if (id == R.id.nav_web) {
            TrackingManager.get().trackClick("Website menu click");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.weather-site.example/"));
            startActivity(browserIntent);
        } else if (id == R.id.nav_facebook) {
            TrackingManager.get().trackClick("Facebook menu click");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/weatherpage/"));
            startActivity(browserIntent);
        } else if (id == R.id.nav_share) {
            // Sends the store link as text/html through a chooser, so the user picks the target
            // app.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/html");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Wetter.tv app");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.weatherapp&hl=en");
            startActivity(Intent.createChooser(sharingIntent, "Sharing Option"));
        }
        // Every branch, unknown ids included, closes the drawer, and returning true marks the item
        // as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Called from onCreate so the OEWA session type is set up with the application before onResume
     * starts the session.
     */
    public void startOEWA() {
        WetterTvApp application = (WetterTvApp) this.getApplication();
        application.initIOLSessionType(IOLSessionType.OEWA, "YOUR_IOL_OFFER_ID", IOLSessionPrivacySetting.LIN);
    }

}
