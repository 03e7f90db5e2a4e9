/*
 * Application subclass that stores itself as a static instance in onCreate, then sets up the
 * AATKit ad SDK, the IOLSession library, preferences and the network layer, and forces the German
 * locale. Other code reaches it through get() or getAppCtx(), and get() returns null until
 * onCreate has run. It creates three AATKit placements whose ids stay -1 until then, and AdManager
 * reads them through the getters. It also tracks the current location, sending a local broadcast
 * when the location moves at least 500 m. It caches a persistent correlation id and keeps the
 * chosen IOLSession settings in static fields.
 */
package com.solvivik.wettertv.de;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;

import com.google.android.gms.iid.InstanceID;
import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.AATKitConfiguration;
import com.intentsoftware.addapptr.BannerPlacementLayout;
import com.intentsoftware.addapptr.PlacementSize;
import com.intentsoftware.addapptr.ad.VASTAdData;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.wettertv.de.common.PreferenceHelper;
import com.solvivik.wettertv.de.common.Utils;
import com.solvivik.wettertv.de.common.WetterTvLocationManager;
import com.solvivik.wettertv.de.widget.WidgetHelper;

import de.infonline.lib.IOLSession;
import de.infonline.lib.IOLSessionPrivacySetting;
import de.infonline.lib.IOLSessionType;

import java.util.Locale;

public class WetterTvApp extends Application implements AATKit.Delegate {
    /**
     * Set only by initIOLSessionType and null until then, like the two fields below.
     */
    private static IOLSessionPrivacySetting currentPrivacySetting = null;
    private static IOLSessionType currentSessionType = null;
    private static String currentUserInput = null;
    private static WetterTvApp sInstance;
    private String correlationId;
    /**
     * -1 means the width has not been measured yet; onCreate fills it from the display metrics.
     */
    private int displayWidth = -1;
    private int fullscreenAdPlacementId = -1;
    private Location mCurrentLocation;
    private Location mLastLocation;
    private int mediumBannerPlacementId = -1;
    private PreferenceHelper prefsHelper;
    private int stickyBannerPlacementId = -1;

    /**
     * Returns the instance that onCreate stored, or null before that. getAppCtx and AdManager's
     * static initializer depend on it being set.
     */
    public static synchronized WetterTvApp get() {
        WetterTvApp wetterTvApp;
        synchronized (WetterTvApp.class) {
            wetterTvApp = sInstance;
        }
        return wetterTvApp;
    }

    /**
     * Throws a NullPointerException if called before onCreate, because get() is still null then.
     */
    public static synchronized Context getAppCtx() {
        Context applicationContext;
        synchronized (WetterTvApp.class) {
            applicationContext = get().getApplicationContext();
        }
        return applicationContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before any other initialization, so code reached later in onCreate can already
        // use get().
        sInstance = this;
        this.prefsHelper = new PreferenceHelper(getBaseContext());
        AATKitConfiguration config = new AATKitConfiguration(this);
        config.setDelegate(this);
        // Initialized before the placements below are created; this class receives the SDK
        // callbacks as its delegate.
        AATKit.init(config);
        IOLSession.init(this);
        // The ids returned here are kept for the app's lifetime and fetched by AdManager; before
        // this point the fields hold -1.
        this.stickyBannerPlacementId = AATKit.createPlacement("smallBanner", PlacementSize.Banner320x53);
        this.mediumBannerPlacementId = AATKit.createPlacement("mediumBanner", PlacementSize.Banner300x250);
        this.fullscreenAdPlacementId = AATKit.createPlacement("fullscreenAd", PlacementSize.Fullscreen);
        // The flag stays true once set, so the interstitial counter is zeroed only on the first
        // run that finds the flag unset.
        if (!this.prefsHelper.isInterstitialCountReset()) {
            this.prefsHelper.setInterstitialCountReset(true);
            this.prefsHelper.setInterstitialCount(0L);
        }
        Location lastLoc = WetterTvLocationManager.getInstance().getActiveLocation();
        NetworkManager.get().init(this, lastLoc);
        setAppLanguageToGerman();
        // Measured only when no width has been set yet (-1). AdManager uses this width to shrink
        // banners that are wider than the screen.
        if (getDisplayWidth() == -1 && getResources() != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            setDisplayWidth(metrics.widthPixels);
        }
    }

    /**
     * Forces German for both Locale.getDefault() and this application's resources, whatever the
     * device language is.
     */
    private void setAppLanguageToGerman() {
        Locale locale = new Locale("de");
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.locale = locale;
        getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate loads classes that may sit in secondary dex
        // files.
        MultiDex.install(this);
    }

    public PreferenceHelper getPreferenceHelper() {
        return this.prefsHelper;
    }

    /**
     * Null input is ignored. Distance is measured against mLastLocation, not the current location.
     * E.g. a first fix A sets both fields to A and broadcasts. A fix B 200 m from A only replaces
     * mCurrentLocation. A fix C 600 m from A moves mLastLocation to B, makes C current and
     * broadcasts.
     */
    public void setCurrentLocation(Location currentLocation) {
        if (currentLocation != null) {
            if (this.mLastLocation == null || currentLocation.distanceTo(this.mLastLocation) >= 500.0f) {
                this.mLastLocation = this.mCurrentLocation == null ? currentLocation : this.mCurrentLocation;
                this.mCurrentLocation = currentLocation;
                Intent broadcastIntent = new Intent("com.solvivik.morecast.current_location_update");
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
                return;
            }
            this.mCurrentLocation = currentLocation;
        }
    }

    public Location getCurrentLocation() {
        return this.mCurrentLocation;
    }

    /**
     * The value is cached in memory after the first call, and an empty cached string counts as
     * missing. Otherwise it is loaded from preferences, or, when none is stored, taken from the
     * Play services InstanceID and saved so it survives restarts.
     */
    public String getCorrelationId() {
        if (this.correlationId == null || this.correlationId.equals("")) {
            if (this.prefsHelper.getCorrelationId() == null) {
                this.correlationId = InstanceID.getInstance(this).getId();
                this.prefsHelper.saveCorrelationId(this.correlationId);
            } else {
                this.correlationId = this.prefsHelper.getCorrelationId();
            }
        }
        return this.correlationId;
    }

    /**
     * True while the active network is connected or connecting, and false when there is no active
     * network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Sent through LocalBroadcastManager, so it reaches only receivers registered in this process.
     */
    public void sendReloadHSBroadcast() {
        Intent broadcastIntent = new Intent("com.solvivik.morecast.reload_homescreen");
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
        Utils.log("reload HomeScreen sendReloadHSBroadcast com.solvivik.morecast.reload_homescreen");
    }

    /**
     * Also a local broadcast, limited to receivers in this process.
     */
    public void sendReloadHandleUserBroadcast() {
        Intent broadcastIntent = new Intent("com.solvivik.morecast.handle_user");
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
        Utils.log("HANDLE USER BROADCAST SENT com.solvivik.morecast.handle_user");
    }

    public boolean isDebugBuild() {
        return getResources().getBoolean(R.bool.isDebug);
    }

    /**
     * Reads the widget's saved transparency index and white flag from preferences, then maps the
     * pair to a drawable resource through WidgetHelper.
     */
    public int getAppWidgetBackgroundResId(int appWidgetId) {
        int transparencyIndex = getPreferenceHelper().getWidgetTransparencyIndex(appWidgetId);
        boolean isWhiteSelected = getPreferenceHelper().isWidgetWhite(appWidgetId);
        int widgetResId = WidgetHelper.getWidgetBackgroundRes(transparencyIndex, isWhiteSelected);
        return widgetResId;
    }

    public int getDisplayWidth() {
        return this.displayWidth;
    }

    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    /**
     * Reads the unit from the user profile. When no profile is loaded yet, it falls back to index
     * 2, which the log calls km/h.
     */
    public int getUnitWindIndex() {
        int windIndex;
        if (DataProvider.get().getUserProfile() != null) {
            windIndex = DataProvider.get().getUserProfile().getUnitWindIndex();
        } else {
            Utils.log("UserProfile is Null! Fallback to kmh!");
            windIndex = 2;
        }
        return windIndex;
    }

    public static IOLSessionType getCurrentSessionType() {
        return currentSessionType;
    }

    /**
     * currentSessionType is null until initIOLSessionType has been called.
     */
    public static IOLSession getCurrentSession() {
        return IOLSession.getSessionForType(currentSessionType);
    }

    public static String getCurrentUserInput() {
        return currentUserInput;
    }

    public static IOLSessionPrivacySetting getCurrentPrivacySetting() {
        return currentPrivacySetting;
    }

    /**
     * Initializes the session for the given type first, then records the type, user id and privacy
     * setting in the static fields that the getters return.
     */
    public void initIOLSessionType(IOLSessionType sessionType, String userID, @NonNull IOLSessionPrivacySetting privacySetting) {
        IOLSession.getSessionForType(sessionType).initIOLSession(this, userID, false, privacySetting);
        currentUserInput = userID;
        currentSessionType = sessionType;
        currentPrivacySetting = privacySetting;
    }

    /**
     * Of the AATKit delegate callbacks, only this one and aatkitNoAd do anything, and both just
     * log the placement id.
     */
    @Override
    public void aatkitHaveAd(int placementId) {
        Utils.log("AATKIT HAVE AD " + placementId);
    }

    @Override
    public void aatkitHaveAdForPlacementWithBannerView(int placementId, BannerPlacementLayout bannerView) {
    }

    @Override
    public void aatkitHaveVASTAd(int placementId, VASTAdData data) {
    }

    @Override
    public void aatkitNoAd(int placementId) {
        Utils.log("AATKIT NO AD " + placementId);
    }

    @Override
    public void aatkitObtainedAdRules(boolean fromTheServer) {
    }

    @Override
    public void aatkitPauseForAd(int placementId) {
    }

    @Override
    public void aatkitResumeAfterAd(int placementId) {
    }

    @Override
    public void aatkitShowingEmpty(int placementId) {
    }

    @Override
    public void aatkitUnknownBundleId() {
    }

    @Override
    public void aatkitUserEarnedIncentive(int placementId) {
    }

    public int getStickyBannerPlacementId() {
        return this.stickyBannerPlacementId;
    }

    public int getMediumBannerPlacementId() {
        return this.mediumBannerPlacementId;
    }

    public int getFullscreenAdPlacementId() {
        return this.fullscreenAdPlacementId;
    }
}
