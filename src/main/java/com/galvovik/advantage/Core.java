/*
 * Hosts one ad inside a RelativeLayout and moves it through a single state field (LOADING,
 * DEFAULT, RESIZED, EXPANDED, HIDDEN, OFFLINE, ERROR). That state decides whether closing,
 * teardown, broadcast injection and visibility reporting go ahead. Requests that change the ad on
 * screen are packed into Bundles and sent as numbered messages to an AdMessageHandler: expand,
 * resize, video, dialogs, the native browser and the resized or expanded close paths. Changes in
 * state, size, orientation, volume and visibility are pushed to whichever plugin is active. Site
 * id, position name and a live Activity must be set before showAd or showInterstitial. showAd and
 * showOfflineAd refuse a HIDDEN instance, and the license and advertising-info callbacks ignore
 * it.
 */
package com.galvovik.advantage;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvovik.advantage.Advantage.OnCustomUrlListener;
import com.galvovik.advantage.Advantage.OnSocialAdListener;
import com.galvovik.advantage.PermittedAndSupportedFeatures.PermittedAndSupportedFeature;
import com.galvovik.advantage.bridge.BaseBridge;
import com.galvovik.advantage.models.ExpandProperties;
import com.galvovik.advantage.models.OrientationProperties;
import com.galvovik.advantage.models.Position;
import com.galvovik.advantage.models.ResizeProperties;
import com.galvovik.advantage.models.Size;
import com.galvovik.advantage.models.VisibilityResult;
import com.galvovik.advantage.util.Enum.AdTypes;
import com.galvovik.advantage.util.Enum.ErrorCategory;
import com.galvovik.advantage.util.Enum.LoadingStatus;
import com.galvovik.advantage.util.Enum.PlacementTypes;
import com.galvovik.advantage.util.Enum.States;
import com.galvovik.advantage.util.Log;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Ad container view that hosts the ad web view, an optional second web view for two-part ads, the
 * close area, a default background and a loading animation. Loading runs showAd/showInterstitial →
 * initAd → fetchLicense → onLicenseReceived → onAuthenticated → targeting fetch →
 * loadUrlInWebView. UI changes are pushed to the UI thread through post, runOnUiThread or the
 * message handler, while visibility checks run on a separate executor thread.
 */
@SuppressLint({"JavascriptInterface", "AddJavascriptInterface" })
class Core extends RelativeLayout implements
        ViewTreeObserver.OnScrollChangedListener,
        AdvertisingInfoTask.AdvertisingInfoListener,
        LicenseRequestTask.LicenseListener {

    // Reports the outcome of close(). onCloseFailed fires when the current state cannot be closed
    // or when close throws. onClosed runs from the Runnable sent with the handler message for
    // interstitial, resized and expanded closes. The inline DEFAULT/LOADING/ERROR path calls
    // destroy directly and invokes neither callback.
    protected interface CloseCallback {
        void onClosed();
        void onCloseFailed();
    }

    // Supplies the screen density, the permissions holder and the string encryption and decryption
    // used for social data. It is assigned only in initViews.
    private DeviceBridge helper;
    // Bridge built around this Core. initAd hands it to the two built-in plugins it creates.
    private AdBridge toolBox;

    // Holds a license only after isLicenseValid accepted it, or the social license swapped in by
    // the targeting callback. Its ad server URL is overwritten in place just before the ad request
    // is loaded.
    private License license;
    // Plugins in registration order, with no entry equal to one already listed. initAd replays
    // their JavaScript interfaces onto a recreated web view, and isCustomProtocol checks their
    // service URLs.
    private ArrayList<BaseBridge> registeredPlugins;
    // Starts as LOADING, and setState ignores null, so this field is never null. Almost every
    // entry point branches on it.
    private States state = States.LOADING;
    // Receives every numbered request message built in this class, codes 1000 to 1008. It is
    // created in initViews and never replaced.
    private AdMessageHandler handler;

    // Target of every dispatch call: state, size, flag, visibility, audio, configuration and
    // commands. While it is null those events are dropped. Only setActivePlugin assigns it.
    private BaseBridge activePlugin;
    // Both exist only between scheduleVisibilityChecking and shutdownVisibilityChecking. The task
    // calls checkVisibility on an executor thread, not the UI thread.
    private ScheduledThreadPoolExecutor visibilityExecutor;
    private ScheduledFuture visibilityTask;

    // Created in initViews and attached top-right by initAd. It is hidden again whenever custom
    // close is switched on.
    private CloseArea closeArea;
    // Stays null until setLoadingAnimationImageViewResourceId runs. initAd then adds it centred on
    // top of the other children.
    private AnimatedImageView loadingAnimationImageView;
    // Bottom layer behind the web view. initAd builds a plain LinearLayout only when none was
    // supplied through setDefaultBackgroundViewGroup.
    private ViewGroup defaultBackgroundViewGroup;

    // Assigned from outside through setDialog. handleVisibilityChanged shows or hides it when
    // useDialog is set, and otherwise cancels it when this view stops being visible.
    private Dialog dialog;
    private AdListener dialogCallback;

    // Main ad web view. initAd swaps in a new instance once this one's destroyed flag is set.
    private AdWebView adWebView;
    // Second web view, chosen over the main one by getActiveWebView and injectScript whenever the
    // ad type is TWO_PART.
    private AdWebView twoPartAdWebView;
    private String webViewContent = null;

    private OrientationProperties orientationProperties;
    // Expand and resize properties are reset to fresh defaults by every initAd. expand and resize
    // read them when packing their messages.
    private ExpandProperties expandProperties;
    private ResizeProperties resizeProperties;
    private ResizeProperties defaultResizeProperties;
    // These two values are only stored and returned here. The threshold starts at 150, and
    // setVerticalScrollingThreshold puts back 150 for any negative value.
    private boolean allowAdWebViewToHandleScrollEvent = true;
    private int verticalScrollingThreshold = 150;

    // initAd sets the placement to INTERSTITIAL or INLINE from the interstitial flag and resets
    // the ad type to NONE.
    private PlacementTypes placementType;
    private AdTypes adType;

    // Held weakly so this view does not keep the Activity alive. setActivity leaves it untouched
    // when given null.
    private WeakReference<Activity> activityRef = null;

    private boolean debugEnabled = false;
    private boolean useCustomClose;

    // Inputs for the license request and the ad server URL. initAd refuses to start while site id
    // or position name is null.
    private String licenseKey;
    private String positionName;
    private String siteId;

    // Ancestor that handleParallax measures the ad against. startParallax sets it and stopParallax
    // clears it.
    private View parallaxView = null;
    // Result of the most recent getScrollableParent walk. It is reported in every VisibilityResult
    // and reset by stopParallax.
    private boolean insideScrollableView = false;

    // Publisher key/value pairs appended to every ad request after the targeting pairs, without
    // the license key prefix. Its getter creates the map on first use.
    private Map<String, String> publisherAdserverParameters;

    private int loadingAnimationResourceId = 0;

    private boolean parallaxCalled = false; // only used when Core is detached or attached from/to window!
    // Keeps startParallax from adding the scroll listener twice. Together with parallaxCalled it
    // lets onAttachedToWindow restart parallax after the view was detached.
    private boolean parallaxStarted = false;
    // Tracks whether messageReceiver is registered, so registerReceiver and unregisterReceiver act
    // at most once each until the flag flips back.
    private boolean receiverRegistered = false;
    // URL prefixes that isCustomProtocol intercepts. Null turns interception off, and
    // stopAllObservers sets it back to null.
    private List<String> customProtocols = null;
    private OnCustomUrlListener onCustomUrlListener = null;
    private OnSocialAdListener onSocialAdListener = null;
    // Parsed from the decrypted data passed to showAd or showInterstitial. It is null when no such
    // data was given.
    private License socialLicense = null;

    // Filled asynchronously by AdvertisingInfoTask and may stay null. onAuthenticated treats null
    // as tracking not limited when it decides on basic targeting.
    private AdvertisingIdClient.Info advertisingInfo = null;

    // Built-in plugins, each created and registered by the first initAd and kept for every later
    // load.
    private AdvantagePlugin mraidPlugin;
    private MraidScriptInjector sensorPlugin;

    // interstitial is set by showInterstitial and selects the placement type and the close path.
    // useDialog decides whether visibility changes show or hide the dialog. preloadEnabled goes to
    // the license request. lastVolume takes part in the basic-targeting decision.
    boolean initialized = false;
    boolean lastVolume = true;
    Size viewSize = new Size();
    boolean volumeObserverEnabled = false;
    boolean preloadEnabled = false;
    boolean interstitial = false;
    boolean useDialog = false;

    // Site id and position name may be null here, but initAd refuses to start until both are
    // non-null.
    Core(Activity activity, String advantageKey, String siteId, String positionName) {
        super(activity);
        setLicenseKey(advantageKey);
        this.setActivity(activity);
        setSiteId(siteId);
        setPositionName(positionName);
        // initViews relies on the Activity context passed to super. It starts the advertising id
        // lookup and creates the helper, handler, plugin list, close area and main web view.
        initViews();
    }

    // Inflation constructor: it records no Activity, site id or position name, and stores a
    // placeholder license key until setLicenseKey replaces it.
    Core(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLicenseKey("from attributes");
        initViews();
    }

    // region Private Methods

    private String buildAdServerParameters(Map<String, String> params) {
        // Joins the targeting map, then the publisher map, into key=value pairs separated by the
        // license separator; it returns null when there is no license or separator. Example:
        // separator ';', key prefix 'kv_%KEY%', params {age=30}, publisher {page=home},
        // encodeTargeting not 'Y' gives 'kv_age=30;page=home' once the trailing ';' is cut. Within
        // each map, pairs follow that map's iteration order.
        if (getLicense() == null || getLicense().getAdServerSeparator() == null) {
            Log.l("getAdServerParametersAsString(): no license or license.adserverSeparator set.");
            return null;
        }
        StringBuilder serverParamsBuilder = new StringBuilder();
        if (params != null) {
            for (Entry<String, String> entry : params.entrySet()) {
                try {
                    String prefix = getLicense().getKeyPrefix();
                    // A missing prefix, or one without the %KEY% placeholder, falls back to the
                    // bare key.
                    if (TextUtils.isEmpty(prefix) || !prefix.contains("%KEY%")) {
                        prefix = "%KEY%";
                    }
                    // With encodeTargeting 'Y' the pairs stay raw, because
                    // appendAdServerParameters encodes the whole joined string once. Otherwise
                    // each key and value is URL-encoded in UTF-8. A pair whose building throws is
                    // logged and the loop moves on.
                    if (getLicense().getEncodeTargeting().equalsIgnoreCase("Y")) {
                        serverParamsBuilder.append(prefix.replace("%KEY%", entry.getKey())).append("=").append(entry.getValue())
                                .append(getLicense().getAdServerSeparator());
                    } else {
                        serverParamsBuilder.append(URLEncoder.encode(prefix.replace("%KEY%", entry.getKey()), "UTF-8")).append("=")
                                .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append(getLicense().getAdServerSeparator());
                    }
                } catch (UnsupportedEncodingException e) {
                    Log.e("getAdServerParametersAsString() Exception: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("getAdServerParametersAsString() Exception: " + e.getMessage());
                }
            }
        }
        // Publisher pairs get no key prefix. A key present in both maps appears twice, with the
        // targeting pair first.
        if (getPublisherAdserverParameters() != null) {
            for (Entry<String, String> entry : getPublisherAdserverParameters().entrySet()) {
                try {
                    if (getLicense().getEncodeTargeting().equalsIgnoreCase("Y")) {
                        serverParamsBuilder.append(entry.getKey()).append("=").append(entry.getValue())
                                .append(getLicense().getAdServerSeparator());
                    } else {
                        serverParamsBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                                .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append(getLicense().getAdServerSeparator());
                    }
                } catch (Exception e) {
                    Log.e("getAdServerParametersAsString() Exception: " + e.getMessage());
                }
            }
        }
        // Exactly one trailing separator is removed, so 'a=1;b=2;' becomes 'a=1;b=2'.
        if (serverParamsBuilder.toString().endsWith(getLicense().getAdServerSeparator())) {
            serverParamsBuilder = new StringBuilder(serverParamsBuilder.substring(0, serverParamsBuilder.length() - getLicense().getAdServerSeparator().length()));
        }
        return serverParamsBuilder.toString();
    }

    // Adds '?' only when the URL has none and the license enables query strings. It then prefixes
    // the parameters with a separator unless the URL already ends with one. Example: URL '/ad',
    // separator '&', parameters 'a=1&b=2' → '/ad?' → '/ad?&a=1&b=2'. With encodeTargeting 'Y' the
    // leading separator is encoded along with the pairs. On an exception the URL as built so far
    // is returned.
    private String appendAdServerParameters(Map<String, String> params, String adRequestUrl) {
        try {
            if (getLicense() != null && !TextUtils.isEmpty(adRequestUrl)) {
                String adRequestParam = buildAdServerParameters(params);
                if (!TextUtils.isEmpty(adRequestParam)) {
                    if (!adRequestUrl.contains("?") && getLicense().isQueryStringEnabled()) {
                        adRequestUrl += "?";
                    }
                    if (!adRequestUrl.endsWith(getLicense().getAdServerSeparator())) {
                        adRequestParam = getLicense().getAdServerSeparator() + adRequestParam;
                    }
                    adRequestUrl += (getLicense().getEncodeTargeting().equalsIgnoreCase("Y") ? URLEncoder.encode(adRequestParam, "UTF-8") : adRequestParam);
                }
            }
        } catch (Exception e) {
            Log.w("Could not parse the Ad URL properly!");
        }
        return adRequestUrl;
    }

    // Accepts only a non-null, authenticated license. Otherwise it logs the license's error text,
    // or nothing extra when the license itself is null.
    private boolean isLicenseValid(License license) {
        if (license != null && license.isAuthenticated()) {
            return true;
        } else {
            Log.e("Your request is not authenticated. " + (license != null ? license.getError() : ""));
            return false;
        }
    }

    // Runs only after onLicenseReceived stored a valid license. The optional plugin is registered
    // before the targeting fetch starts.
    private void onAuthenticated(BaseBridge plugin) {
        Log.i("onAuthenticationSuccessful(): authentication and initialization successful.");
        if (plugin != null) {
            registerPlugin(plugin);
        }
        // start fetching parameters
        boolean basicTargeting = lastVolume && (getAdvertisingInfo() == null || !getAdvertisingInfo().isLimitAdTrackingEnabled());
        // basicTargeting is true only when lastVolume is set and ad tracking is not limited.
        // Missing advertising info counts as not limited. The flag is passed to startFetch as its
        // second argument.
        new TargetingParams(this).startFetch(new TargetingParams.ParamsCallback() {
            @Override
            public void onFetchComplete(TargetingParams adParams) {
                // A result arriving after the state left LOADING is dropped, for example after
                // close moved it to HIDDEN.
                if (getState().equals(States.LOADING)) {
                    // should check social target and replace the LICENSE!
                    if (getSocialLicense() != null && getSocialLicense().isLicenseValid() && getLicense().isSocialUrlEnabled()) {
                        // The social license replaces the main one only when it is valid and the
                        // main license, read before the swap, enables social URLs.
                        setLicense(getSocialLicense());
                    }

                    // The request URL is built from the license's ad server URL plus app id, site
                    // id and position name. It is stored back into the license before the
                    // parameters are appended.
                    String adServerUrl = DeviceBridge.parseAdServerUrl(getLicense().getAdServerUrl(), getLicense().getAppId(), getSiteId(), getPositionName());
                    getLicense().setAdServerUrl(adServerUrl);
                    String adServerRequest = appendAdServerParameters(adParams, getLicense().getAdServerUrl());
                    loadUrlInWebView(adServerRequest);
                }
            }
        }, basicTargeting);

        // Hiding the close area and registering the receiver lets scripts sent through
        // broadcastMessage reach this ad from now on.
        getCloseArea().hideCloseArea();
        registerReceiver();
    }

    // Starts the asynchronous license request with this Core as listener, so the result arrives in
    // onLicenseReceived. preloadEnabled, position name and site id travel with it. Exceptions
    // while starting the task are only logged.
    private void fetchLicense(BaseBridge plugin) {
        try {
            if (TextUtils.isEmpty(getLicenseKey())) {
                Log.e("You should set a valid license key first!");
                this.onAuthenticationFailed();
            }
            new LicenseRequestTask(getContext(),
                    getLicenseKey(),
                    plugin,
                    preloadEnabled,
                    getPositionName(),
                    getSiteId(),
                    this).execute();
        } catch (Exception e) {
            Log.e("Could not fetch a valid license!");
        }
    }

    private int getLoadingAnimationImageViewResourceId() {
        return loadingAnimationResourceId;
    }

    // Walks up from the active web view. It returns the first ancestor that can scroll vertically
    // in either direction and sets insideScrollableView to true. If there is none, it returns the
    // topmost View ancestor with the flag false, or the web view itself when it has no parent. It
    // returns null only when there is no active web view.
    private View getScrollableParent() {
        View parent = getActiveWebView();
        if (parent != null) {
            while (parent.getParent() != null && parent.getParent() instanceof View) {
                parent = ((View) parent.getParent());
                if (parent.canScrollVertically(-1) || parent.canScrollVertically(1)) {
                    setInsideScrollableView(true);
                    return parent;
                }
            }
            setInsideScrollableView(false);
        } else {
            return null;
        }
        return parent;
    }

    private License getSocialLicense() {
        return socialLicense;
    }

    // The advertising id lookup starts first so it can finish while the license is being
    // requested. debugEnabled is still false here, so the background gets the non-debug colour.
    // The close area and web view are created now but only attached in initAd's posted runnable.
    private void initViews() {
        new AdvertisingInfoTask(getContext(), this).execute();
        helper = new DeviceBridge(getContext());
        toolBox = new AdBridge(this);
        handler = new AdMessageHandler(this);
        registeredPlugins = new ArrayList<>();
        setBackgroundColor(ColorHelper.blueOrTransparent(isDebugEnabled()));
        setCloseArea(new CloseArea(getContext(), this));
        setAdWebView(new AdWebView(getContext(), this));
    }

    // Returns false, with nothing changed, when site id or position name is null or the Activity
    // is missing. Empty strings are only logged and accepted.
    private boolean initAd() {
        if (getSiteId() == null) {
            Log.e("SiteId is null. SiteId cannot be null. SiteId must be set before calling showAd() or showInterstitial().");
            return false;
        } else {
            if (getSiteId().isEmpty()) {
                Log.i("SiteId is empty (empty string).");
            }
        }
        if (getPositionName() == null) {
            Log.e("PositionName is null. PositionName cannot be null. PositionName must be set before calling showAd() or showInterstitial().");
            return false;
        } else {
            if (getPositionName().isEmpty()) {
                Log.i("PositionName is empty (empty String).");
            }
        }

        if (getActivity() == null) {
            Log.e("The Activity instance cannot be null!");
            return false;
        } else {
            // Activity.isDestroyed exists from API 17, so older devices skip this check.
            if (Build.VERSION.SDK_INT >= 17 && getActivity().isDestroyed()) {
                Log.e("Current Activity has already been destroyed, Initialization failed!");
                return false;
            }
        }

        // A JavaScript interface belongs to one WebView instance, so a replacement web view needs
        // every listed plugin's interface added again.
        if (getAdWebView().destroyed) {
            setAdWebView(new AdWebView(getContext(), this));
            for (BaseBridge plugin : registeredPlugins) {
                getAdWebView().addJavascriptInterface(plugin.getExpandListener(), plugin.getMraidVersion());
            }
            Log.i("Re-register Plugin(s) ...");
        }

        if (interstitial) {
            setPlacementType(PlacementTypes.INTERSTITIAL);
        } else {
            setPlacementType(PlacementTypes.INLINE);
        }
        // Every load starts with ad type NONE, custom close off and default expand and resize
        // properties. setExpandProperties also copies the default useCustomClose.
        setAdType(AdTypes.NONE);
        setUseCustomClose(false);
        setExpandProperties(new ExpandProperties());
        setResizeProperties(new ResizeProperties());

        getAdWebView().setWebViewClient(new AdWebViewClient(this));
        getAdWebView().setWebChromeClient(new BrowserChromeClient());
        getAdWebView().setHorizontalScrollBarEnabled(false);
        getAdWebView().setVerticalScrollBarEnabled(false);
        getAdWebView().setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);

        // The built-in plugins are created only once per Core; later initAd calls keep the
        // existing instances.
        if (mraidPlugin == null) {
            mraidPlugin = new AdvantagePlugin(getToolBox());
            registerPlugin(mraidPlugin);
        }
        if (sensorPlugin == null) {
            sensorPlugin = new MraidScriptInjector(getToolBox());
            registerPlugin(sensorPlugin);
        }
        // The state must be LOADING so the targeting callback will load the ad. Clicking the close
        // area runs close(null), which follows the state-based paths.
        setState(States.LOADING);
        getCloseArea().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close(null);
            }
        });
        // A publisher-supplied background is kept. Only its absence creates a LinearLayout
        // coloured by the debug flag.
        if (getDefaultBackgroundViewGroup() == null) {
            LinearLayout rl = new LinearLayout(getContext());
            rl.setBackgroundColor(ColorHelper.blueOrWhite(isDebugEnabled()));
            setDefaultBackgroundViewGroup(rl);
        }
        // Views are attached on the UI thread in this order: background, web view, close area,
        // loading animation. The order sets the stacking, with the animation on top. The
        // getParent() checks keep repeated initAd calls from adding a child twice. Each step has
        // its own try, so one failure does not block the rest.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getDefaultBackgroundViewGroup() != null) {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        getDefaultBackgroundViewGroup().setLayoutParams(lp);
                        if (getDefaultBackgroundViewGroup().getParent() == null) {
                            addView(getDefaultBackgroundViewGroup());
                        }
                    }
                } catch (Exception e) {
                    Log.w("initAd(): could not add default background view to core. Exception=" + e.getMessage());
                }
                try {
                    if (getAdWebView() != null && getAdWebView().getParent() == null) {
                        addView(getAdWebView());
                    }
                } catch (Exception e) {
                    Log.w("initAd(): could not add adwebview to core. Exception=" + e.getMessage());
                }
                try {
                    if (getCloseArea() != null) {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        getCloseArea().setLayoutParams(lp);
                        getCloseArea().hideCloseArea();
                        if (getCloseArea().getParent() == null) {
                            addView(getCloseArea());
                        }
                    }
                } catch (Exception e) {
                    Log.w("initAd(): could not add the close area to core. Exception=" + e.getMessage());
                }
                try {
                    // The animation exists only if setLoadingAnimationImageViewResourceId ran
                    // before this runnable, and it is made visible again on each load.
                    if (getLoadingAnimationImageView() != null) {
                        getLoadingAnimationImageView().setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        getLoadingAnimationImageView().setLayoutParams(lp);
                        if (getLoadingAnimationImageView().getParent() == null) {
                            addView(getLoadingAnimationImageView());
                        }
                    }
                } catch (Exception e) {
                    Log.w("initAd(): could not add loading animation to core. Exception=" + e.getMessage());
                }
            }
        });
        return true;
    }

    // An interstitial is torn down through handler message 1004 before onError logs the
    // LICENSE_NOT_AUTHENTICATED category. An inline ad is only reported.
    private void onAuthenticationFailed() {
        Log.e("onAuthenticationUnSuccessful(): initialization failed.");
        if (interstitial) {
            this.sendDestroyMessage();
        }
        this.onError("initialization failed. your provided license is not authenticated!", ErrorCategory.LICENSE_NOT_AUTHENTICATED);
    }
    // endregion

    // region Setters

    private void setActivity(Activity activity) {
        // A null Activity is ignored, so an earlier reference, if any, stays in place.
        if (activity != null) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    private void setAdWebView(AdWebView adWebView) {
        this.adWebView = adWebView;
    }

    private void setAdvertisingInfo(AdvertisingIdClient.Info info) {
        this.advertisingInfo = info;
    }

    private void setCloseArea(CloseArea ca) {
        this.closeArea = ca;
    }

    private void setInsideScrollableView(boolean value) {
        this.insideScrollableView = value;
    }

    private void setLicense(License license) {
        this.license = license;
    }

    private void setLoadingAnimationImageView(AnimatedImageView v) {
        loadingAnimationImageView = v;
    }

    private void setSocialLicense(License license) {
        this.socialLicense = license;
    }
    // endregion

    // region Handler messages methods

    private void sendPreloadMessage() {
        // Message 1003 carries no data. Nothing is sent while the handler is null.
        if (handler != null) {
            Message m = handler.obtainMessage(1003);
            handler.sendMessage(m);
        }
    }

    private void sendDestroyMessage() {
        // Same destroy code, 1004, that close uses for interstitials, but sent without a Runnable.
        if (handler != null) {
            Message m = handler.obtainMessage(1004);
            handler.sendMessage(m);
        }
    }
    // endregion

    // region Protected Methods

    private void createLoadingAnimationView() {
        // Builds a fresh view each time from the stored resource id. Storing it is all that
        // happens here; initAd attaches it.
        AnimatedImageView animationView = new AnimatedImageView(getContext());
        animationView.setBackgroundResource(getLoadingAnimationImageViewResourceId());
        setLoadingAnimationImageView(animationView);
    }

    private void stopAllObservers() {
        // All steps share one try, so an exception in an early step skips the later ones. Turning
        // the volume observer off also unregisters it.
        try {
            shutdownVisibilityChecking();
            stopParallax();
            unregisterReceiver();
            setVolumeObserverEnabled(false);
            setCustomProtocols(null);
            setOnCustomUrlListener(null);
        } catch (Exception e) {
            Log.e("stopAllObservers(): (re)moving listener(s) failed. Exception=" + e.getMessage());
        }
    }

    private void destroyViews() {
        // Teardown runs on the UI thread through the Activity. Without an Activity nothing is
        // removed and only a warning is logged.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Children are removed first, and the web view is destroyed only if not
                        // already destroyed. Its destroyed flag then makes the next initAd create
                        // a new one. Core leaves its parent only when a web view existed.
                        removeAllViews();
                        AdWebView adWebView = getAdWebView();
                        if (adWebView != null) {
                            adWebView.removeAllViews();
                            if (!adWebView.destroyed) {
                                adWebView.destroy();
                            }

                            // remove Core from its parent
                            if (getParent() != null && getParent() instanceof ViewGroup) {
                                ((ViewGroup) getParent()).removeView(Core.this);
                            }

                            requestLayout();
                        }
                    } catch (Exception e) {
                        Log.e("destroyViews(): destroying the active WebView failed. " + e.getMessage());
                    }
                }
            });
        } else {
            Log.w("Could not destroy the current instance completely, because Activity instance is NULL");
        }
    }

    private void handleParallax() {
        // Positions are measured on the calling thread, and the scroll itself is posted to the UI
        // thread. Without an Activity, web view or parallax view nothing happens.
        try {
            if (getActivity() != null && getAdWebView() != null && parallaxView != null) {
                final int[] adlocation = new int[2];
                final int[] infoBarLocation = new int[2];
                getAdWebView().getLocationOnScreen(adlocation);
                parallaxView.getLocationOnScreen(infoBarLocation);
                Rect rectInfoBar = new Rect(infoBarLocation[0], infoBarLocation[1],
                        infoBarLocation[0] + parallaxView.getWidth(), infoBarLocation[1] + parallaxView.getHeight());
                final Rect rectFollowBanner = new Rect(adlocation[0], adlocation[1],
                        adlocation[0] + getAdWebView().getWidth(), adlocation[1] + getAdWebView().getHeight());
                // scroll the ad content by its offset to the scrollable parent
                final int scrollDistance = rectFollowBanner.top - rectInfoBar.top + rectFollowBanner.height();

                // scrollDistance = ad top − parallax view top + ad height. Example: ad at y=900,
                // 250 px high, parent at y=100 gives 1050. After the page scrolls the ad up to
                // y=500 it becomes 650, so the content offset follows the ad's position inside its
                // parent.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getAdWebView().scrollTo(0, scrollDistance);
                    }
                });
            }
        } catch (Exception e) {
            Log.e("Core.handleParallax(): " + e.getMessage());
        }
    }

    // PX divides by 1, and every other measure divides by screen density, truncating. Example: a
    // 720×500 px web view at density 2.0 reports 360×250.
    protected Size measureSize(com.galvovik.advantage.util.Enum.SizeMeasures sm) {
        float dpi;
        if (sm.equals(com.galvovik.advantage.util.Enum.SizeMeasures.PX)) {
            dpi = 1.0f;
        } else {
            dpi = getHelper().getDensity();
        }
        return new Size(((int) (getActiveWebView().getWidth() / dpi)), ((int) (getActiveWebView().getHeight() / dpi)));
    }

    protected void onAdClosed() {
        Log.i("ADvantage is closed");
    }

    // Does nothing while the state is null or LOADING. A non-VISIBLE state of this view overrides
    // the passed value, so a child turning visible inside a GONE Core is still handled as GONE.
    protected void handleVisibilityChanged(int v) {

        try {
            if (getState() == null || getState().equals(States.LOADING)) {
                return;
            }
            if (getVisibility() != View.VISIBLE) {
                v = getVisibility();
            }

            if (v == View.VISIBLE) {
                if (useDialog) {
                    try {
                        getDialog().show();
                    } catch (Exception e) {
                        Log.e("handleVisibilityChanged(): could not show dialog. Exception=" + e.getMessage());
                    }
                }
            } else {
                // With useDialog the dialog is only hidden and can be shown again. Without it, a
                // showing dialog is cancelled.
                if (useDialog) {
                    try {
                        getDialog().hide();
                    } catch (Exception e) {
                        Log.e("handleVisibilityChanged(): could not hide dialog. Exception=" + e.getMessage());
                    }
                } else {
                    if (getDialog() != null && getDialog().isShowing()) {
                        try {
                            getDialog().cancel();
                        } catch (Exception e) {
                            Log.e("handleVisibilityChanged(): could not cancel dialog. Exception=" + e.getMessage());
                        }
                    }
                }
            }

            // The active plugin gets true only for VISIBLE. INVISIBLE and GONE both report false.
            if (getActivePlugin() != null) {
                getActivePlugin().dispatchFlag((v == View.VISIBLE));
            }

        } catch (Exception e) {
            Log.e("handleVisibilityChanged(): " + e.getMessage());
        }
    }

    protected void updateExpandedViewPosition(int x, int y) {
        // x and y go straight into the dialog window's layout attributes. Nothing changes unless
        // the dialog is showing and has a window.
        try {
            if (getDialog() != null && getDialog().isShowing()) {
                Window dialogWindow = getDialog().getWindow();
                if (dialogWindow != null) {
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.y = y;
                    lp.x = x;
                    getDialog().getWindow().setAttributes(lp);
                }
            }
        } catch (Exception e) {
            Log.w("updateExpandedViewPosition(): " + e.getMessage());
        }
    }

    // The plugin is told on the next global layout rather than at once, so it sees the layout that
    // follows the configuration change. The listener removes itself after one run.
    protected void informPluginOrientationChanged(final Configuration configuration) {
        if (configuration == null || getActivePlugin() == null) {
            return;
        }
        final ViewTreeObserver observer = this.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {
                    getActivePlugin().dispatchConfigurationChanged(configuration);
                    // An expanded ad swaps its web view's layout width and height. Example:
                    // 1080×600 becomes 600×1080. Any other state keeps its size.
                    if (getState().equals(States.EXPANDED)) {
                        try {
                            WebView wv = getActiveWebView();
                            if (wv != null) {
                                int nHeight = wv.getLayoutParams().height;
                                wv.getLayoutParams().height = wv.getLayoutParams().width;
                                wv.getLayoutParams().width = nHeight;
                                wv.invalidate();
                                wv.requestLayout();
                            }
                        } catch (Exception ex) {
                            Log.e("informPluginOrientationChanged() : " + ex.getMessage());
                        }
                    }
                    // removeOnGlobalLayoutListener needs API 16, which is why NewApi is suppressed
                    // on this method.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    // Closing depends on the state. DEFAULT, LOADING and ERROR move straight to HIDDEN and are
    // torn down: an interstitial through handler message 1004, the same code sendDestroyMessage
    // sends, and an inline ad through destroy. RESIZED and EXPANDED are handed to the handler as
    // messages 1000 and 1001. Every other state, including HIDDEN and OFFLINE, fails.
    protected void close(final CloseCallback callback) {
        try {
            switch (getState()) {
                case ERROR:
                case LOADING:
                case DEFAULT:
                    // The state must be HIDDEN before destroy runs, because destroy refuses any
                    // other state.
                    setState(States.HIDDEN);
                    informPluginStateChanged(States.HIDDEN);
                    if (interstitial) {
                        Message m = handler.obtainMessage(1004, new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onClosed();
                                }
                            }
                        });
                        handler.sendMessage(m);
                    } else {
                        destroy();
                    }
                    break;
                // RESIZED and EXPANDED leave the state unchanged here. Only the message and its
                // Runnable are handed to the handler.
                case RESIZED: {
                    Message m = handler.obtainMessage(1000, new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onClosed();
                            }
                        }
                    });
                    handler.sendMessage(m);
                    break;
                }
                case EXPANDED: {
                    Message m = handler.obtainMessage(1001, new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onClosed();
                            }
                        }
                    });
                    handler.sendMessage(m);
                    break;
                }
                default:
                    Log.i("Close(): could not close the instance with the following state: " + getState().name());
                    if (callback != null) {
                        callback.onCloseFailed();
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e("Could not close the current instance. " + e.getMessage());
            if (callback != null) {
                callback.onCloseFailed();
            }
        }
    }

    // A null size, or no active plugin, is ignored.
    protected void informPluginSizeChanged(Size size) {
        if (size != null && getActivePlugin() != null) {
            getActivePlugin().dispatchSize(size);
        }
    }

    // Logs the status with the current position name and site id; nothing else changes.
    protected void logLoadingStatus(LoadingStatus status) {
        Log.i("ADvantage is loaded. state is: " + status);
        Log.i("ADvantage is loaded. positions is: " + getPositionName());
        Log.i("ADvantage is loaded. siteid is: " + getSiteId());
    }

    // Only notifies the plugin. Callers such as close set the state through setState first.
    protected void informPluginStateChanged(States newState) {
        if (newState == null || getActivePlugin() == null) {
            return;
        }
        getActivePlugin().dispatchStates(newState);
    }


    // getActiveWebView is read inside the Runnable, so the ad type current when it runs picks the
    // web view. Exceptions thrown inside the Runnable are not caught here; only a failure to post
    // it, such as a missing Activity, reports CONTENT_LOAD_FAILED.
    protected void loadUrlInWebView(final String url) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActiveWebView().loadUrl(url);
                }
            });
        } catch (Exception e) {
            this.onError("Could not load a given URL from ad-server.", ErrorCategory.CONTENT_LOAD_FAILED);
        }
    }

    // Interstitials close on any error, going through close's LOADING, DEFAULT or ERROR path.
    // Inline ads only log it.
    protected void onError(String msg, ErrorCategory category) {
        Log.e("Core.onError() - error: " + category + " msg: " + msg);
        if (interstitial) {
            close(null);
        }
    }

    // The arguments are stored under keys that differ from their names: buttonText under
    // dialog_type, agreeText under dialog_title, disagreeText under dialog_text. The callback
    // travels in the Bundle as a Serializable, and message 1008 carries it to the handler.
    protected void showDialog(String buttonText, String agreeText, String disagreeText, AdListener callBack) {
        Message msg = handler.obtainMessage(1008);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_type", buttonText);
        bundle.putString("dialog_title", agreeText);
        bundle.putString("dialog_text", disagreeText);
        bundle.putSerializable("dialog_callback", callBack);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    // The plugin is added to the list immediately, and its JavaScript interface, named by
    // getMraidVersion(), is added later on the UI thread. A plugin already listed is skipped and
    // the call still returns true; false comes only from a null plugin or an exception. Without an
    // Activity the plugin is listed but gets no interface here. initAd re-adds interfaces for all
    // listed plugins whenever it recreates a destroyed web view.
    protected boolean registerPlugin(final BaseBridge plugin) {
        boolean result = false;
        if (plugin != null) {
            try {
                if (!registeredPlugins.contains(plugin)) {
                    // run on UI-Thread!
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @SuppressLint({ "JavascriptInterface", "AddJavascriptInterface" })
                            @Override
                            public void run() {
                                try {
                                    if (plugin.getExpandListener() != null && plugin.getMraidVersion() != null
                                            && getAdWebView() != null) {
                                        getAdWebView().addJavascriptInterface(plugin.getExpandListener(), plugin.getMraidVersion());
                                        Log.i("Registered Plugin (uniqueId: " + plugin.getBaseUrl() + " and with JSBridge)!");
                                    } else {
                                        Log.i("Registered Plugin (uniqueId: " + plugin.getBaseUrl() + " and without JSBridge)!");
                                    }
                                } catch (Exception e) {
                                    Log.e("Could not register a given plug-in on UI-thread. " + e.getMessage());
                                }
                            }
                        });
                    }
                    this.registeredPlugins.add(plugin);
                }
                result = true;
            } catch (Exception e) {
                Log.e("Could not register a given Plug-In. " + e.getMessage());
            }
        }
        return result;
    }

    // Returns false when no plugin is active. Otherwise it returns whatever the plugin's
    // dispatchCommand reports.
    protected boolean callBackHandler(String func, HashMap<String, String> params) {
        boolean callHandled = false;
        if (getActivePlugin() != null) {
            Log.l("callBackHandler(): core calls handleCommand() on for active plugin (" + getActivePlugin().getBaseUrl() + ")");
            callHandled = getActivePlugin().dispatchCommand(func, params);
        }
        return callHandled;
    }

    // The pair is used from the next ad request on. Reusing a name replaces its earlier value.
    public void addAdserverParameter(String name, String value) {
        getPublisherAdserverParameters().put(name, value);
    }

    protected void onExpanded() {
        Log.i("ADvantage is expanded");
    }

    // Empty URLs and URLs matching a custom protocol are not opened. isCustomProtocol has already
    // passed a matching URL to the custom URL listener. Anything else goes to the handler as
    // message 1002 under open_url.
    protected void openNativeBrowser(String url) {
        try {
            if (!isCustomProtocol(url) && !TextUtils.isEmpty(url)) {
                Message msg = handler.obtainMessage(1002);
                Bundle bundle = new Bundle();
                bundle.putString("open_url", url);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Log.e("Could not open native browser due to " + e.getMessage());
        }
    }

    protected void onResized() {
        Log.i("ADvantage is resized");
    }

    protected boolean isCustomProtocol(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            if (getCustomProtocols() != null) {
                try {
                    for (String prefix : getCustomProtocols()) {
                        if (!TextUtils.isEmpty(prefix) && prefix.length() >= 3) {
                            if (url.startsWith(prefix)) {
                                boolean isPluginProtocol = false;
                                if (getRegisteredPlugin() != null) {
                                    for (BaseBridge plugin : getRegisteredPlugin()) {
                                        if (plugin.getServiceUrl().startsWith(prefix)) {
                                            isPluginProtocol = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isPluginProtocol) {
                                    if (getOnCustomUrlListener() != null) {
                                        getOnCustomUrlListener().onCustomUrlChanged(url);
                                    }
                                    return true;
                                }
                            }
                        }
                    }
                } catch (Exception innerEx) {
                    Log.e("Couldn't find the custom protocol. " + innerEx.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // The target reaches the listener encrypted by the helper. It is used only when the current
    // license enables social URLs; otherwise it is logged and dropped.
    protected void handleSocialTarget(String target) {
        try {
            if (TextUtils.isEmpty(target)) {
                Log.w("Can not handle an empty social target.");
            } else {
                if (getLicense() != null && getLicense().isSocialUrlEnabled()) {
                    if (getOnSocialAdlListener() != null) {
                        getOnSocialAdlListener().onSocialAdReceived(getHelper().encryptString(target));
                    } else {
                        Log.w("Social target listener is NOT set correctly!");
                    }
                } else {
                    Log.i("This account is not authorized to use Social Ad. Please contact our sales team!");
                }
            }
        } catch (Exception e) {
            Log.e("Could not handle the social target. " + e);
        }
    }

    protected boolean isDebugEnabled() {
        return debugEnabled;
    }

    // Closes with a callback that calls dispose again. On that second call the state is HIDDEN, so
    // the recursion stops. When close fails, only the state is logged.
    public void dispose() {
        try {
            if (getState() != null && !getState().equals(States.HIDDEN)) {
                close(new CloseCallback() {
                    @Override
                    public void onClosed() {
                        dispose();
                    }

                    @Override
                    public void onCloseFailed() {
                        Log.i("Could not dispose the current instance. current state: " + getState());
                    }
                });
            }
        } catch (Exception e) {
            Log.e("dispose(): " + e.getMessage());
        }
    }

    // Packs width, height, custom close and modal flag into message 1005. The URL key is left out
    // entirely when url is null.
    protected void expand(String url) {
        if (getExpandProperties() == null) {
            Log.e("expand(): No ExpandProperties set. Quitting...");
            return;
        }

        Message msg = handler.obtainMessage(1005);
        Bundle bundle = new Bundle();
        bundle.putInt("expand_width", getExpandProperties().width);
        bundle.putInt("expand_height", getExpandProperties().height);
        bundle.putBoolean("expand_usecustomclose", getExpandProperties().useCustomClose);
        bundle.putBoolean("expand_isModal", getExpandProperties().isModal);
        if (url != null) {
            bundle.putString("expand_url", url);
            Log.l("expand() with url=" + url);
        }
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    // Reflects the last getScrollableParent walk. stopParallax resets it to false.
    protected boolean isInsideScrollableView() {
        return insideScrollableView;
    }

    // Copies every resize property into message 1006. The custom close position travels as a
    // Serializable.
    protected void resize() {
        ResizeProperties mResizeProperties = getResizeProperties();
        if (mResizeProperties == null) {
            Log.e("resize(): No ResizeProperties set. Quitting...");
            return;
        }
        Message msg = handler.obtainMessage(1006);
        Bundle bundle = new Bundle();
        bundle.putInt("resize_width", mResizeProperties.width);
        bundle.putInt("resize_height", mResizeProperties.height);
        bundle.putInt("resize_offsetx", mResizeProperties.offsetX);
        bundle.putInt("resize_offsety", mResizeProperties.offsetY);
        bundle.putSerializable("resize_customcloseposition", mResizeProperties.customClosePosition);
        bundle.putBoolean("resize_allowoffscreen", mResizeProperties.allowOffscreen);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    // The video URL is passed to the handler as message 1007 without checks, so null or empty
    // values go through too.
    protected void playVideo(String videoUrl) {
        Message msg = handler.obtainMessage(1007);
        Bundle bundle = new Bundle();
        bundle.putString("video_url", videoUrl);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    // The finally block marks the receiver as registered even when registration threw.
    // unregisterReceiver clears the flag the same way.
    protected void registerReceiver() {
        try {
            // LocalBroadcastManager delivers only within this app process. Every Core listens for
            // the same action, so one broadcastMessage reaches each registered instance, this one
            // included.
            if (messageReceiver != null && !receiverRegistered) {
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(messageReceiver,
                        new IntentFilter("advantage_broadcast_action"));
            }
        } catch (Exception e) {
            Log.e("Could not register the receiver. " + e.getMessage());
        } finally {
            receiverRegistered = true;
        }
    }

    // Empty scripts are ignored. The script is wrapped in a JavaScript try/catch, so a script
    // error only logs a console warning. Whether the web view is destroyed is checked when the
    // posted Runnable runs, not when it is queued.
    protected void injectScript(final String scriptContent) {
        try {
            if (!TextUtils.isEmpty(scriptContent)) {
                AdWebView adWebView;
                // A TWO_PART ad receives scripts in its second web view; every other type uses the
                // main one.
                if (getAdType().equals(AdTypes.TWO_PART))
                    adWebView = getTwoPartAdWebView();
                else
                    adWebView = getAdWebView();

                if (adWebView != null) {
                    final AdWebView wv = adWebView;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                if (!wv.destroyed){
                                    // evaluateJavascript exists from KitKat. Older versions run
                                    // the same code through a javascript: URL.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        wv.evaluateJavascript("try{ " + scriptContent + " } catch(err){console.warn(err);}", null);
                                    } else {
                                        wv.loadUrl("javascript:try{ " + scriptContent + " } catch(err){console.warn(err);}");
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("Could not inject the script to the active webview. " + e.getMessage());
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            Log.e("Could not inject the script to the active webview. " + e.getMessage());
        }
    }
    // endregion

    // region Getters
    protected BaseBridge getActivePlugin() {
        return activePlugin;
    }

    // A TWO_PART ad returns the second web view even when it is still null.
    protected WebView getActiveWebView() {
        if (getAdType() != null && getAdType().equals(AdTypes.TWO_PART))
            return getTwoPartAdWebView();
        return getAdWebView();
    }

    // Reads the Activity through the weak reference, so the result is null once the Activity has
    // been collected.
    protected Activity getActivity() {
        return activityRef.get();
    }

    protected AdTypes getAdType() {
        return adType;
    }

    protected AdWebView getAdWebView() {
        return adWebView;
    }

    @Nullable
    protected AdvertisingIdClient.Info getAdvertisingInfo() {
        return advertisingInfo;
    }

    public boolean getAllowAdWebViewToHandleScrollEvent() {
        return allowAdWebViewToHandleScrollEvent;
    }

    protected CloseArea getCloseArea() {
        return closeArea;
    }

    protected List<String> getCustomProtocols() {
        return customProtocols;
    }

    protected ViewGroup getDefaultBackgroundViewGroup() {
        return defaultBackgroundViewGroup;
    }

    protected ResizeProperties getDefaultResizeProperties() {
        return defaultResizeProperties;
    }

    protected Dialog getDialog() {
        return dialog;
    }

    protected AdListener getDialogCallback() {
        return dialogCallback;
    }

    protected ExpandProperties getExpandProperties() {
        return expandProperties;
    }

    protected DeviceBridge getHelper() {
        return helper;
    }

    protected License getLicense() {
        return license;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    protected AnimatedImageView getLoadingAnimationImageView() {
        return loadingAnimationImageView;
    }

    protected OnCustomUrlListener getOnCustomUrlListener() {
        return onCustomUrlListener;
    }

    protected OnSocialAdListener getOnSocialAdlListener() {
        return onSocialAdListener;
    }

    protected OrientationProperties getOrientationProperties() {
        return orientationProperties;
    }

    protected PlacementTypes getPlacementType() {
        return placementType;
    }

    public String getPositionName() {
        return positionName;
    }

    protected Map<String, String> getPublisherAdserverParameters() {
        // Created on first access, so callers always get a map to read or modify.
        if (publisherAdserverParameters == null) {
            publisherAdserverParameters = new HashMap<>();
        }
        return publisherAdserverParameters;
    }

    // Both getters return the same live list, not a copy, so changes through either affect
    // registration.
    protected List<BaseBridge> getRegisteredPlugin() {
        return registeredPlugins;
    }

    protected ArrayList<BaseBridge> getRegisteredPlugins() {
        return registeredPlugins;
    }

    protected int getRequestedOrientation() {
        // Returns -2 when there is no Activity.
        return (getActivity() != null) ? getActivity().getRequestedOrientation() : -2;
    }

    protected ResizeProperties getResizeProperties() {
        return resizeProperties;
    }

    public String getSiteId() {
        return siteId;
    }

    protected States getState() {
        return state;
    }

    protected AdBridge getToolBox() {
        return toolBox;
    }

    protected AdWebView getTwoPartAdWebView() {
        return twoPartAdWebView;
    }

    protected boolean getUseCustomClose() {
        return useCustomClose;
    }

    public int getVerticalScrollingThreshold() {
        return verticalScrollingThreshold;
    }

    protected String getWebViewContent() {
        return webViewContent;
    }
    // endregion

    // region Receiver Registration
    BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Messages are dropped while OFFLINE, ERROR, LOADING or HIDDEN. Every other state
                // injects the string extra as a script into the active web view.
                switch (getState()) {
                    case OFFLINE:
                    case ERROR:
                    case LOADING:
                    case HIDDEN:
                        Log.i("Could not inject the received message, because the state is: " + getState().name());
                        return;
                    default:
                        if (intent.getExtras() != null && intent.getExtras().containsKey("advantage_broadcast_message")) {
                            injectScript(intent.getStringExtra("advantage_broadcast_message"));
                            return;
                        } else {
                            Log.i("The received intent doesn't contain the required extra information!");
                        }
                        break;
                }
            } catch (Exception e) {
                Log.i("Could not inject the received message, " + e.getMessage());
            }
        }
    };

    protected void unregisterReceiver() {
        try {
            // The flag is cleared in finally even if unregistering throws, so registerReceiver
            // will try again.
            if (messageReceiver != null && receiverRegistered) {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(messageReceiver);
            }
        } catch (Exception e) {
            Log.e("Could not unregister the receiver. " + e.getMessage());
        } finally {
            receiverRegistered = false;
        }
    }

    protected void broadcastMessage(String scriptContent) {
        // An empty script is not sent. Delivery reaches every receiver registered for the action,
        // including this Core's own.
        if (!TextUtils.isEmpty(scriptContent)) {

            try {
                Intent intent = new Intent("advantage_broadcast_action");
                intent.putExtra("advantage_broadcast_message", scriptContent);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            } catch (Exception e) {
                Log.e("Could not broadcast the given message. " + e.getMessage());
            }
        }
    }
    // endregion

    // region ContentObserver for media volume
    VolumeObserver volumeObserver;

    protected void registerVolumeObserver() {
        try {
            // Nothing is registered unless setVolumeObserverEnabled(true) set the flag. A second
            // call while an observer exists only logs.
            if (!isVolumeObserverEnabled()) {
                return;
            }

            if (volumeObserver == null) {
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one. Otherwise the exception is caught and logged.
                volumeObserver = new VolumeObserver(getContext(), new Handler()) {
                    @Override
                    public void onChange(boolean selfChange) {
                        super.onChange(selfChange);
                        if (Core.this.getActivePlugin() != null) {
                            int currentVolume = DeviceBridge.getAudioInfo(Core.this.getContext()).getVolume();
                            // The inherited volume field holds the last value sent. Audio info
                            // goes to the plugin only when the level differs, so unrelated setting
                            // changes send nothing.
                            if (volume != currentVolume) {
                                Core.this.getActivePlugin().dispatchAudioInfo(DeviceBridge.getAudioInfo(Core.this.getContext()));
                                volume = currentVolume;
                            }
                        }
                    }
                };
                // Watching all of Settings.System with descendants makes any system setting change
                // call onChange. The volume comparison above filters them.
                getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
            } else {
                Log.d("This content observer is already registered");
            }
        } catch (Exception e) {
            Log.e("Could not register the content observer!");
        }
    }

    public boolean isVolumeObserverEnabled() {
        return volumeObserverEnabled;
    }

    protected void unregisterVolumeObserver() {
        try {
            // The field is cleared so the next registerVolumeObserver creates and registers a new
            // observer.
            if (volumeObserver != null) {
                getContext().getContentResolver().unregisterContentObserver(volumeObserver);
                volumeObserver = null;
            } else {
                Log.d("This content observer is already unregistered");
            }
        } catch (Exception e) {
            Log.e("Could not unregister the content observer!");
        }
    }
    // endregion

    // region Visibility Checking
    protected synchronized void checkVisibility() {
        // synchronized, so runs on this Core from the executor and from any direct caller never
        // overlap. Without an active plugin nothing is measured.
        try {
            if (getActivePlugin() == null) {
                return;
            }
            // Visibility is reported only for DEFAULT, RESIZED and EXPANDED. LOADING, HIDDEN,
            // OFFLINE and ERROR send nothing.
            if (States.DEFAULT.equals(getState()) || States.RESIZED.equals(getState()) || States.EXPANDED.equals(getState())) {
                try {
                    Rect dialogRect = new Rect();
                    final int[] adlocation = new int[2];
                    getActiveWebView().getLocationOnScreen(adlocation);
                    final int[] viewLocation = new int[2];
                    // The reference frame is the screen rectangle of the view getScrollableParent
                    // returns; the visible display frame is used when it returns null.
                    View scrollViewParent = getScrollableParent();
                    if (scrollViewParent != null) {
                        scrollViewParent.getLocationOnScreen(viewLocation);
                        dialogRect = new Rect(viewLocation[0], viewLocation[1],
                                viewLocation[0] + scrollViewParent.getWidth(), viewLocation[1] + scrollViewParent.getHeight());
                    } else {
                        getWindowVisibleDisplayFrame(dialogRect);
                    }
                    Rect rectFollowWebView = new Rect(adlocation[0], adlocation[1],
                            adlocation[0] + getActiveWebView().getWidth(), adlocation[1] + getActiveWebView().getHeight());
                    Rect intersectRect = new Rect();
                    // Rect.intersects needs a real overlap, so merely touching edges counts as not
                    // visible. The flag is sent on every tick before the percentage is worked out.
                    boolean isVisible = Rect.intersects(dialogRect, rectFollowWebView) && getActiveWebView().getVisibility() == View.VISIBLE;
                    getActivePlugin().dispatchFlag(isVisible);
                    float percentage = 0f;
                    if (isVisible) {
                        intersectRect.left = Math.max(dialogRect.left, rectFollowWebView.left);
                        intersectRect.right = Math.min(dialogRect.right, rectFollowWebView.right);
                        intersectRect.bottom = Math.min(dialogRect.bottom, rectFollowWebView.bottom);
                        intersectRect.top = Math.max(dialogRect.top, rectFollowWebView.top);

                        // Visible area divided by full area, times 100. Example: a 300×250 px web
                        // view at (0,900) in a frame (0,0)–(1080,1000) overlaps 300×100, giving
                        // 30000/75000×100 = 40. When not visible the overlap rect stays empty and
                        // the percentage stays 0.
                        percentage = (intersectRect.width() * intersectRect.height()) / (float) (rectFollowWebView.width() * rectFollowWebView.height()) * 100f;
                    }

                    float dpi = getHelper().getDensity();
                    // Offsets from the frame and sizes are converted to dp by dividing by density
                    // and truncating. Example at density 2 with the case above: position (0,450),
                    // visible 150×50, full 150×125. A hidden ad reports visible 0×0.
                    Position position = new Position(
                            ((int) ((rectFollowWebView.left - dialogRect.left) / dpi)),
                            ((int) ((rectFollowWebView.top - dialogRect.top) / dpi)),
                            ((int) ((intersectRect.right - intersectRect.left) / dpi)),
                            ((int) ((intersectRect.bottom - intersectRect.top) / dpi)),
                            ((int) (getActiveWebView().getWidth() / dpi)),
                            ((int) (getActiveWebView().getHeight() / dpi)));
                    getActivePlugin().dispatchVisibility(new VisibilityResult(isVisible, isInsideScrollableView(), percentage, position,
                                    ((int) (dialogRect.width() / dpi)),
                                    ((int) (dialogRect.height() / dpi))
                            )
                    );
                } catch (Exception e) {
                    Log.e("checkVisibility(): " + e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.e("Could not start visibility checking. " + e.getMessage());
        }
    }

    protected void shutdownVisibilityChecking() {
        try {
            // shutdownNow interrupts a running check, and the task is cancelled only when an
            // executor existed. The field is set to null so the next schedule builds a new pool.
            if (visibilityExecutor != null) {
                visibilityExecutor.shutdownNow();
                visibilityExecutor = null;
                if (visibilityTask != null && !visibilityTask.isCancelled()) {
                    visibilityTask.cancel(true);
                }
            }
        } catch (Exception e) {
            Log.e("Could not shutdown visibility checking thread pool. " + e);
        }
    }

    protected void scheduleVisibilityChecking() {
        try {
            // Any earlier executor is shut down first, so only one schedule runs per Core.
            if (visibilityExecutor != null) {
                shutdownVisibilityChecking();
            }
            // The first check runs after 1200 ms. Later ones start DialogConfig.dialogDelay ms
            // after the previous one ends. A fixed-delay task never overlaps itself.
            visibilityExecutor = new ScheduledThreadPoolExecutor(5);
            visibilityTask = visibilityExecutor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    checkVisibility();
                }
            }, 1200L, DialogConfig.dialogDelay, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Log.e("Could not schedule visibility checking thread pool. " + e);
        }
    }

    protected void startParallax() {
        try {
            // Returns at once while parallax is running. Otherwise it resets any previous listener
            // and state before looking for a scrollable parent again.
            if (parallaxStarted)
                return;
            Log.i("Parallax is starting...");
            stopParallax();
            parallaxView = this.getScrollableParent();

            // Positions the content once immediately, then again on every scroll change through
            // onScrollChanged. Without a scrollable ancestor no listener is added.
            if (parallaxView != null && isInsideScrollableView()) {
                handleParallax();
                getViewTreeObserver().addOnScrollChangedListener(this);
                Log.i("Parallax is started.");
                parallaxStarted = true;
            }
        } catch (Exception e) {
            Log.e("Could not start the Parallax banner. " + e);
        } finally {
            // parallaxCalled is set even when no scrollable parent was found. onAttachedToWindow
            // can then retry after the next layout.
            parallaxCalled = true;
        }
    }

    protected void stopParallax() {
        // Removing a listener that was never added has no effect; an exception from a dead
        // observer is only printed. The finally block always resets the parallax view, the scroll
        // flag and parallaxStarted.
        Log.i("Stopping Parallax listener...");
        try {
            getViewTreeObserver().removeOnScrollChangedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parallaxView = null;
            setInsideScrollableView(false);
            parallaxStarted = false;
        }
    }

    @Override
    public void onAdvertisingInfoFetched(@Nullable AdvertisingIdClient.Info info) {
        // Results arriving after the instance was closed to HIDDEN are ignored. A null info is
        // stored as is.
        if (States.HIDDEN.equals(state)) {
            Log.w("This ADvantage instance has been disposed!");
            return;
        }
        setAdvertisingInfo(info);
    }

    @Override
    protected void onAttachedToWindow() {
        try {
            Log.i("Core is attached to window (Parallax called: " + parallaxCalled + "). core layout is changing...");
            // After a detach stopped parallax, this waits for the first layout change, when
            // positions and ancestors are known again. It then restarts parallax and removes its
            // one-shot listener.
            if (parallaxCalled && !parallaxStarted) {
                this.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        Log.i("Core is attached to window. core layout is changed.");
                        startParallax();
                        Core.this.removeOnLayoutChangeListener(this);
                    }
                });
            }
        } catch (Exception e) {
            Log.w("Could not start the parallax observers when view is attached from the window");
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        Log.l("onConfigurationChanged(): " + newConfig.orientation);
        // Forwards the change to the active plugin; the orientation values are not examined here.
        informPluginOrientationChanged(newConfig);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            Log.i("Core is detached from window.");
            // The scroll listener is removed while detached, and parallaxCalled stays true so
            // reattaching restarts it.
            if (parallaxCalled && parallaxStarted) {
                stopParallax();
                parallaxCalled = true;
            }
        } catch (Exception e) {
            Log.w("Could not stop the parallax observers when view is detached from the window");
        } finally {
            super.onDetachedFromWindow();
        }
    }

    @Override
    public void onLicenseReceived(License license, BaseBridge plugin) {
        // A license that arrives after the instance was closed is ignored. A valid one is stored
        // before onAuthenticated starts the targeting fetch.
        if (States.HIDDEN.equals(state)) {
            Log.w("This ADvantage instance has been disposed!");
            return;
        }

        if (isLicenseValid(license)) {
            setLicense(license);
            onAuthenticated(plugin);
        } else {
            onAuthenticationFailed();
        }
    }

    @Override
    public void onScrollChanged() {
        // Every scroll change in the view tree recomputes the parallax offset.
        handleParallax();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.l("Core.onSizeChanged(): width= " + w + ", height= " + h);
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        handleVisibilityChanged(visibility);
    }

    // Tears down only in HIDDEN; close sets that state before calling here. Any other non-null
    // state returns early without onAdClosed. A null state skips teardown but still reports the ad
    // closed.
    protected void destroy() {
        if (getState() != null) {
            if (!getState().equals(States.HIDDEN)) {
                Log.i("Could not destroy the current instance, because current state is not equals to 'HIDDEN'");
                return;
            }
            stopAllObservers();
            destroyViews();
        } else {
            Log.e("destroy(): (re)moving views failed. getState()=null");
        }
        onAdClosed();
        System.gc();
    }

    // endregion

    // region publisher public API
    public boolean removeAdserverParameter(String name) {
        // Returns true only when the name was present and has been removed.
        if (getPublisherAdserverParameters().containsKey(name)) {
            getPublisherAdserverParameters().remove(name);
            return true;
        }
        return false;
    }

    protected void setActivePlugin(BaseBridge plugin) {
        // Null is accepted and logged; while no plugin is active, dispatches are skipped.
        this.activePlugin = plugin;
        if (plugin != null) {
            Log.i("setActivePlugin(): active plugin set. (UniqueId=" + plugin.getBaseUrl() + ")");
        } else {
            Log.w("Could not recognize the active plug-in!");
        }
    }

    protected void setAdType(AdTypes adType) {
        this.adType = adType;
    }

    public void setAllowAdWebViewToHandleScrollEvent(boolean allowAdWebViewToHandleScrollEvent) {
        this.allowAdWebViewToHandleScrollEvent = allowAdWebViewToHandleScrollEvent;
    }

    public void setAllowAdWebViewToHandleScrollEvent(boolean allowAdWebViewToHandleScrollEvent,
                                                     int verticalScrollingThreshold) {
        // Sets the flag first, then the threshold, which turns any negative value into 150.
        setAllowAdWebViewToHandleScrollEvent(allowAdWebViewToHandleScrollEvent);
        setVerticalScrollingThreshold(verticalScrollingThreshold);
    }

    public void setCloseIndicator(int indicatorResourceId) {
        try {
            // Only forwards the resource to the close area; failures are logged.
            if (getCloseArea() != null) {
                getCloseArea().setCloseImageResource(indicatorResourceId);
            }
        } catch (Exception e) {
            Log.w("setCloseIndicator(): Exception=" + e.getMessage());
        }
    }

    protected void setCustomProtocols(List<String> customUrl) {
        // Null stops all interception in isCustomProtocol.
        this.customProtocols = customUrl;
    }

    protected void setDebugEnable(boolean debugEnable) {
        // Log.init receives the flag. The views are then recoloured on the UI thread: this view,
        // both web views, the close area, and the dialog's view found by DialogConfig.dialogIdKey,
        // which is coloured by the current state.
        this.debugEnabled = debugEnable;

        try {
            // set debugging mode
            Log.init(this.debugEnabled);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setBackgroundColor(ColorHelper.blueOrTransparent(isDebugEnabled()));
                            if (getAdWebView() != null) {
                                getAdWebView().updateBackgroundColor();
                            }

                            if (getTwoPartAdWebView() != null) {
                                getTwoPartAdWebView().updateBackgroundColor();
                            }

                            if (getCloseArea() != null) {
                                getCloseArea().applyBackground();
                            }

                            if (getDialog() != null) {
                                if (getDialog().findViewById(DialogConfig.dialogIdKey) != null) {
                                    getDialog().findViewById(DialogConfig.dialogIdKey).setBackgroundColor(ColorHelper.stateColor(isDebugEnabled(), getState()));
                                }
                            }
                        } catch (Exception e) {
                            Log.l("Could not change the view's background color. " + e.getMessage());
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.l("Could not change the debugging state. " + e.getMessage());
        }
    }

    public void setDefaultBackgroundViewGroup(ViewGroup defaultBackgroundViewGroup) {
        // The group must not be null, because its tag is set before it is stored.
        defaultBackgroundViewGroup.setTag("DEFAULT_BG");
        this.defaultBackgroundViewGroup = defaultBackgroundViewGroup;
    }

    protected void setDefaultResizeProperties(ResizeProperties defaultResizeProperties) {
        this.defaultResizeProperties = defaultResizeProperties;
    }

    protected void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    protected void setDialogCallback(AdListener callback) {
        this.dialogCallback = callback;
    }

    protected void setExpandProperties(ExpandProperties expandProperties) {
        this.expandProperties = expandProperties;
        // The properties must not be null, since useCustomClose is read from them. It may hide a
        // visible close area.
        this.setUseCustomClose(expandProperties.useCustomClose);
    }

    protected void setHeight(final int height) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The height is given in dp and converted to pixels with truncation:
                            // 100 dp at density 2.625 → 262.5 → 262 px. The web view is set to
                            // MATCH_PARENT so it follows the new height.
                            getLayoutParams().height = (int) (height * getHelper().getDensity());
                            getAdWebView().getLayoutParams().height = LayoutParams.MATCH_PARENT;
                            getAdWebView().requestLayout();
                            requestLayout();
                        } catch (Exception e) {
                            Log.e("setHeight(): " + e.getMessage());
                        }
                    }
                });
            } else {
                Log.e("setHeight(): Could not find the current Activity instance.");
            }
        } catch (Exception e) {
            Log.e("setHeight(): " + e.getMessage());
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The web view receives the same width and height as this view. Example: MATCH_PARENT ×
        // 250 px is copied as is. A web view without layout params gets plain
        // ViewGroup.LayoutParams.
        super.setLayoutParams(params);
        try {
            if (params != null) {
                if (getAdWebView().getLayoutParams() == null) {
                    getAdWebView().setLayoutParams(new ViewGroup.LayoutParams(params.width, params.height));
                } else {
                    getAdWebView().getLayoutParams().height = params.height;
                    getAdWebView().getLayoutParams().width = params.width;
                }
                getAdWebView().requestLayout();
            }
        } catch (Exception e) {
            Log.w("Core.setLayoutParams(): " + e.getMessage());
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void setLayoutTransition(LayoutTransition transition) {
        // The supplied transition is ignored and null is always passed on, so this layout never
        // animates child changes.
        super.setLayoutTransition(null);
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    // Builds a new animation view on every call. initAd is what adds it, so set this before
    // showing the ad.
    public void setLoadingAnimationImageViewResourceId(int resourceId) {
        this.loadingAnimationResourceId = resourceId;
        createLoadingAnimationView();
    }

    protected void setOnCustomUrlListener(OnCustomUrlListener onCustomUrlListener) {
        this.onCustomUrlListener = onCustomUrlListener;
    }

    public void setOnSocialAdListener(OnSocialAdListener onSocialAdListener) {
        this.onSocialAdListener = onSocialAdListener;
    }

    protected void setOrientationProperties(OrientationProperties orientationProperties) {
        this.orientationProperties = orientationProperties;
    }

    public void setPermittedAndSupportedFeature(final PermittedAndSupportedFeature feature,
                                                boolean isGranted) {
        // The permission is stored only when the helper has a permissions holder.
        if (helper.getPermissions() != null) {
            helper.getPermissions().setFeaturePermitted(feature, isGranted);
        }
    }

    protected void setPlacementType(PlacementTypes placementType) {
        this.placementType = placementType;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    protected void setRequestedOrientation(int requestedOrientation) {
        // Without an Activity the request is ignored; an exception from the Activity is logged.
        if (this.getActivity() != null) {
            try {
                getActivity().setRequestedOrientation(requestedOrientation);
            } catch (Exception e) {
                Log.e(e.getMessage());
            }
        }
    }

    protected void setResizeProperties(ResizeProperties resizeProperties) {
        this.resizeProperties = resizeProperties;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    protected void setState(States newState) {
        // Null is ignored, so the previous state stays. The plugin is not notified here.
        if (newState != null) {
            this.state = newState;
        }
    }

    protected void setTwoPartAdWebView(AdWebView adWebView) {
        this.twoPartAdWebView = adWebView;
    }

    protected void setUseCustomClose(boolean useCustomClose) {
        this.useCustomClose = useCustomClose;

        // Turning custom close on hides a visible close area. Turning it off does not show it
        // again.
        if (useCustomClose && getCloseArea() != null && getCloseArea().getVisibility() == View.VISIBLE) {
            getCloseArea().hideCloseArea();
        }
    }

    public void setVerticalScrollingThreshold(int verticalScrollingThreshold) {
        // Zero is accepted. Any negative value resets to the 150 default.
        if (verticalScrollingThreshold >= 0) {
            this.verticalScrollingThreshold = verticalScrollingThreshold;
        } else {
            this.verticalScrollingThreshold = 150;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        try {
            // With a parent, onVisibilityChanged reaches handleVisibilityChanged; without one,
            // the change is forwarded here directly.
            if (getParent() == null) {
                handleVisibilityChanged(visibility);
            }
        } catch (Exception e) {
            Log.w("Could not call onVisibilityChanged(): " + e.getMessage());
        }
    }

    public void setVolumeObserverEnabled(boolean value) {
        // The flag is set before the call because registerVolumeObserver returns early while it is
        // false.
        volumeObserverEnabled = value;
        if (value) {
            registerVolumeObserver();
        } else {
            unregisterVolumeObserver();
        }
    }

    public void showAd() {
        showAd(null, null);
    }

    // HIDDEN is final for showAd. A resized or expanded ad has its showing dialog cancelled before
    // initialisation starts again.
    public void showAd(BaseBridge plugin, String socialLicenseData) {
        Log.i("Northwind Labs Ltd. (ADvanatge " + DeviceBridge.formatVersionString(null) + ")");
        if (getState() != null) {
            switch (getState()) {
                case HIDDEN:
                    Log.e("showAd(): state is HIDDEN. Ad already closed. It has to be recreated before calling showAd() again.");
                    return;
                case RESIZED:
                case EXPANDED:
                    if (getDialog() != null && getDialog().isShowing()) {
                        try {
                            getDialog().cancel();
                        } catch (Exception e) {
                            Log.e("showAd(): could not cancel dialog. Exception=" + e.getMessage());
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // On failure onError reports INITIALIZATION_FAILED, which also closes the ad when the
        // interstitial flag is set.
        if (initAd()) {
            // The social data is decrypted and parsed into the social license. Without data, any
            // earlier social license is cleared so it cannot carry over to this load.
            if (!TextUtils.isEmpty(socialLicenseData)) {
                // the license will be replaced
                setSocialLicense(License.fromJson(getHelper().decryptString(socialLicenseData)));
            } else {
                setSocialLicense(null);
            }
            fetchLicense(plugin);
        } else {
            this.onError("Initialization failed.", ErrorCategory.INITIALIZATION_FAILED);
        }
    }

    public void showAd(String socialLicenseData) {
        showAd(null, socialLicenseData);
    }

    public void showInterstitial() {
        showInterstitial(null, null);
    }

    public void showInterstitial(BaseBridge plugin, String socialLicenseData) {
        // The flag is set before initAd, which reads it to choose the placement type. It stays
        // set even when initialisation fails, so a second call is rejected.
        if (interstitial) {
            Log.e("showInterstitial(): preload already showing. It has to be recreated before calling showInterstitial() again.");
            return;
        } else {
            interstitial = true;
        }

        if (initAd()) {
            if (!TextUtils.isEmpty(socialLicenseData)) {
                // the license should be replaced
                setSocialLicense(License.fromJson(getHelper().decryptString(socialLicenseData)));
            } else {
                setSocialLicense(null);
            }
            // Preload message 1003 goes to the handler before the license request starts.
            sendPreloadMessage();
            fetchLicense(plugin);
        } else {
            Log.e("showInterstitial(): initialization failed.");
        }
    }

    public void showInterstitial(String socialLicenseData) {
        showInterstitial(null, socialLicenseData);
    }

    // HIDDEN is refused. For inline ads a showing dialog is cancelled, and the state becomes
    // OFFLINE, which the broadcast receiver ignores.
    public void showOfflineAd(final String content) {
        if (getState() != null && getState().equals(States.HIDDEN)) {
            Log.e("State is HIDDEN. Ad already closed. It has to be recreated before calling showOfflineAd() again.");
            return;

        } else {
            if (!interstitial) {
                if (getDialog() != null && getDialog().isShowing()) {
                    try {
                        getDialog().cancel();
                    } catch (Exception e) {
                        Log.e("showOfflineAd(): could not cancel dialog. Exception=" + e.getMessage());
                    }
                }
            }
            setState(States.OFFLINE);
            post(new Runnable() {
                @Override
                public void run() {
                    // A plain WebView, without the ad web view client, chrome client or plugin
                    // interfaces, replaces the ad web view in the layout. The adWebView field
                    // still refers to the removed view.
                    WebView wv = new WebView(getContext());
                    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    wv.setLayoutParams(lp);
                    wv.setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
                    try {
                        removeView(getAdWebView());
                        addView(wv);
                    } catch (Exception e) {
                        Log.e("showOfflineAd(): (Ad)WebView replacement failed. Exception=" + e.getMessage());
                    }
                    // content is passed to loadUrl, so it is treated as a URL, including a data or
                    // javascript URL.
                    wv.loadUrl(content);
                }
            });
        }
    }
    // endregion
}
