/*
 * Chooses and loads banner and interstitial ads from three networks, falling back from one to
 * another. loadAdvertising uses an Advantage banner only when the user's recent country is in the
 * DACH region, and uses an AATKit banner when that load fails or no profile exists. loadSdoAd
 * loads a Smart AdServer banner into R.id.sasBanner and falls back the same way. Fallbacks turn
 * the caller's format id into an AATKit placement id through a static map filled from WetterTvApp,
 * so the application's onCreate must run before this class is first used. Interstitials go through
 * AATKit's fullscreen placement, rate-limited by values kept in preferences.
 */
package com.solvivik.wettertv.de.advertising;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvovik.advantage.Advantage;
import com.galvovik.advantage.EventHandler;
import com.intentsoftware.addapptr.AATKit;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.WetterTvApp;
import com.solvivik.wettertv.de.common.LocaleManager;
import com.solvivik.wettertv.de.common.Utils;

import java.util.HashMap;
import java.util.Map;

public class AdManager {
    public static final String INTERSTITIAL_POSITION = "wettertvinterstitial";
    public static final String MEDIUM_BANNER_POSITION = "wettertvbanner";
    public static final String SMALL_BANNER_POSITION = "wettertvsticky";
    /**
     * Maps format ids to the AATKit placement ids created in WetterTvApp.onCreate. Only keys 24342
     * and 23060 exist, so fallbacks for other ids find no entry.
     */
    private static final Map<Integer, Integer> addAppTrMap = new HashMap<>();
    /**
     * Maps the same two format ids to Advantage position names.
     */
    private static final Map<Integer, String> advantageMap = new HashMap<>();
    private SASInterstitialView mInterstitialView;
    private final String TAG = AdManager.class.getSimpleName();
    public static final String TARGET = "";
    public static final int FORMAT_ID = 23060;
    public static final int INTERSTITIAL_FORMAT_ID = 24016;
    public static final String PAGE_ID = "(app)";
    public static final int SITE_ID = 54832;
    public static final int[] sdoBanners = {23060, 24013, 24291, 26139};
    /**
     * Built by initInterstitialView; its failure branch shows the AATKit fullscreen placement
     * instead.
     */
    SASAdView.AdResponseHandler interstitialResponseHandler;

    static {
        addAppTrMap.put(24342, WetterTvApp.get().getStickyBannerPlacementId());
        addAppTrMap.put(23060, WetterTvApp.get().getMediumBannerPlacementId());
        advantageMap.put(23060, MEDIUM_BANNER_POSITION);
        advantageMap.put(24342, SMALL_BANNER_POSITION);
    }

    /**
     * INSTANCE is created once, on the first getInstance() call, under the JVM's
     * class-initialization locking.
     */
    private static class AdManagerLazyHolder {
        private static final AdManager INSTANCE = new AdManager();
    }

    private AdManager() {
    }

    public static AdManager getInstance() {
        return AdManagerLazyHolder.INSTANCE;
    }

    /**
     * Overload that passes no listener.
     */
    public void loadSdoAd(View adRootView, int placementId, Activity activity) {
        loadSdoAd(adRootView, placementId, null, activity);
    }

    /**
     * Returns the Advantage banner so the caller can pass it to pauseAdvertisement and
     * resumeAdvertisement. It returns null when the AATKit fallback is used directly. placementID
     * must be one of the map keys.
     */
    public Advantage loadAdvertising(final LinearLayout adContainer, final Activity activity, final int placementID) {
        if (DataProvider.get().getUserProfile() == null || !LocaleManager.isDACHRegion(DataProvider.get().getUserProfile().getRecentCountry())) {
            loadAddApptrBanner(adContainer, activity, addAppTrMap.get(placementID).intValue());
            return null;
        }
        // The container stays hidden until Advantage reports a clean load, so a failed request
        // does not show an empty slot.
        adContainer.setVisibility(View.GONE);
        final Advantage banner = new Advantage(activity, "YOUR_ADVANTAGE_APP_KEY", "", advantageMap.get(placementID));
        adContainer.addView(banner);
        banner.setSSLEnabled(true);
        banner.showAd();
        banner.setEventHandler(new EventHandler() {
            @Override
            public void adLoaded(Advantage advantage, com.galvovik.advantage.util.Enum.LoadingStatus loadingStatus) {
                Utils.log("ADVANTAGE SUCCESS " + loadingStatus.name());
                // Any status other than LOAD_WITHOUT_ERROR is handled like an error: the banner is
                // removed and AATKit takes over the same container.
                if (loadingStatus.equals(com.galvovik.advantage.util.Enum.LoadingStatus.LOAD_WITHOUT_ERROR)) {
                    adContainer.setVisibility(View.VISIBLE);
                    return;
                }
                adContainer.removeView(banner);
                loadAddApptrBanner(adContainer, activity, addAppTrMap.get(placementID).intValue());
            }

            @Override
            public void adClosed(Advantage advantage) {
            }

            @Override
            public void adError(Advantage advantage, String error, com.galvovik.advantage.util.Enum.ErrorCategory errorCategory) {
                Utils.log("ADVANTAGE ERROR " + error);
                adContainer.removeView(banner);
                loadAddApptrBanner(adContainer, activity, addAppTrMap.get(placementID).intValue());
            }

            @Override
            public void adExpanded(Advantage advantage) {
            }

            @Override
            public void adResized(Advantage advantage) {
            }

            @Override
            public void adNotify(Object arg0) {
            }
        });
        return banner;
    }

    /**
     * Does nothing when adRootView is null. The root must contain R.id.sasBanner and, for the
     * fallback cast, must be a LinearLayout.
     */
    public void loadSdoAd(final View adRootView, final int placementId, final IAdManagerListener listener, final Activity activity) {
        if (adRootView != null) {
            final SASBannerView bannerView = (SASBannerView) adRootView.findViewById(R.id.sasBanner);
            adRootView.setVisibility(View.VISIBLE);
            // View changes in these callbacks are posted with runOnUiThread. The listener, by
            // contrast, is called directly on whichever thread delivers the callback.
            bannerView.loadAd(SITE_ID, PAGE_ID, placementId, true, TARGET, new SASAdView.AdResponseHandler() {
                @Override
                public void adLoadingCompleted(final SASAdElement bannerAd) {
                    Log.v(TAG, "SDO ad loading completed");
                    if (listener != null) {
                        listener.onLoadingSuccess();
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bannerView.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
                            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) layoutParams;
                            // Converts the ad's portrait size from dp to pixels, rounding with
                            // +0.5, and shrinks both sides by one factor when the width exceeds
                            // the screen. E.g. a 320x50 ad at density 3 gives a width of 960.5 px,
                            // wider than a 720 px screen, so the factor is 720/960.5 ≈ 0.75 and
                            // the result is about 720x112 px. Narrower ads keep a factor of 1.
                            float scale = activity.getResources().getDisplayMetrics().density;
                            int screenWidth = WetterTvApp.get().getDisplayWidth();
                            float finalScale = 1.0f;
                            if (((int) ((bannerAd.getPortraitWidth() * scale) + 0.5f)) > screenWidth) {
                                finalScale = screenWidth / ((bannerAd.getPortraitWidth() * scale) + 0.5f);
                            }
                            p.height = (int) (((bannerAd.getPortraitHeight() * scale) + 0.5f) * finalScale);
                            p.width = (int) (((bannerAd.getPortraitWidth() * scale) + 0.5f) * finalScale);
                            bannerView.setLayoutParams(p);
                        }
                    });
                }

                @Override
                public void adLoadingFailed(Exception e) {
                    Log.e(TAG, "SDO ad loading failed: " + e.getMessage());
                    // Falls back to AATKit in the same root view before telling the listener about
                    // the failure.
                    loadAddApptrBanner((LinearLayout) adRootView, activity, addAppTrMap.get(placementId).intValue());
                    if (listener != null) {
                        listener.onLoadingFailure();
                    }
                }
            });
        }
    }

    /**
     * Besides creating the Smart AdServer interstitial view, this reloads all three AATKit
     * placements.
     */
    public void initInterstitialView(final Activity activity) {
        this.mInterstitialView = new SASInterstitialView(activity);
        AATKit.reloadPlacement(WetterTvApp.get().getStickyBannerPlacementId());
        AATKit.reloadPlacement(WetterTvApp.get().getFullscreenAdPlacementId());
        AATKit.reloadPlacement(WetterTvApp.get().getMediumBannerPlacementId());
        this.mInterstitialView.addStateChangeListener(new SASAdView.OnStateChangeListener() {
            @Override
            public void onStateChanged(SASAdView.StateChangeEvent event) {
                // Only event types 0, 1 and 2 are logged, with the state names shown; any other
                // type is ignored.
                switch (event.getType()) {
                    case 0:
                        Log.i("Sample", "Interstitial MRAID state : EXPANDED");
                        return;
                    case 1:
                        Log.i("Sample", "Interstitial MRAID state : DEFAULT");
                        return;
                    case 2:
                        Log.i("Sample", "Interstitial MRAID state : HIDDEN");
                        return;
                    default:
                        return;
                }
            }
        });
        this.interstitialResponseHandler = new SASAdView.AdResponseHandler() {
            @Override
            public void adLoadingCompleted(SASAdElement bannerAd) {
                Log.i("Sample", "Interstitial loading completed");
            }

            @Override
            public void adLoadingFailed(Exception e) {
                // On failure the AATKit fullscreen placement is shown instead, posted to the UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AATKit.showPlacement(WetterTvApp.get().getFullscreenAdPlacementId());
                    }
                });
                Log.i("Sample", "Interstitial loading failed: " + e.getMessage());
            }
        };
    }

    public void loadInterstitialAdvantage(Activity activity) {
    }

    /**
     * Shows the fullscreen placement at most twice per 24-hour window. Each show increments the
     * stored count, and the second show records the time and resets the count. E.g. with an old
     * timestamp, call 1 shows (count 1), call 2 shows and stamps the current time (count 0), and
     * later calls are skipped until 86,400,000 ms have passed. A stored time of exactly 10 also
     * passes the check.
     */
    public void loadInterstitialAd() {
        if (System.currentTimeMillis() - WetterTvApp.get().getPreferenceHelper().getInterstitialLastTime() > 86400000L || WetterTvApp.get().getPreferenceHelper().getInterstitialLastTime() == 10) {
            AATKit.showPlacement(WetterTvApp.get().getFullscreenAdPlacementId());
            WetterTvApp.get().getPreferenceHelper().setInterstitialCount(WetterTvApp.get().getPreferenceHelper().getInterstitialCount() + 1);
            if (WetterTvApp.get().getPreferenceHelper().getInterstitialCount() == 2) {
                WetterTvApp.get().getPreferenceHelper().setInterstitialLastTime(System.currentTimeMillis());
                WetterTvApp.get().getPreferenceHelper().setInterstitialCount(0L);
            }
        }
    }

    private void loadAddApptrBanner(final LinearLayout view, final Activity activity, final int placementId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The container is made visible here because the Advantage path hides it until a
                // load succeeds.
                view.setVisibility(View.VISIBLE);
                View adView = AATKit.getPlacementView(placementId);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                // The placement view may still be attached to an earlier container. It is detached
                // first because addView throws for a view that already has a parent.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                view.addView(adView, llp);
                // Auto-reload is started on the shown placement with interval 30.
                AATKit.startPlacementAutoReload(placementId, 30);
            }
        });
    }

    /**
     * Detaches the placement's view from whatever container holds it; a view without a parent is
     * left alone.
     */
    public void removePlacementView(int placementId) {
        View adView = AATKit.getPlacementView(placementId);
        if (adView.getParent() != null) {
            ViewGroup adViewParent = (ViewGroup) adView.getParent();
            adViewParent.removeView(adView);
        }
    }

    /**
     * Accepts the null that loadAdvertising returns on the AATKit path, and then does nothing.
     */
    public void pauseAdvertisement(Advantage banner) {
        if (banner != null) {
            banner.setActivityState(Advantage.ActivityState.PAUSE);
        }
    }

    /**
     * Counterpart of pauseAdvertisement, which also ignores null.
     */
    public void resumeAdvertisement(Advantage banner) {
        if (banner != null) {
            banner.setActivityState(Advantage.ActivityState.RESUME);
        }
    }
}
