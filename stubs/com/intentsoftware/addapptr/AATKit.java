// Stand-in for AATKit (com.intentsoftware.addapptr), an ad-mediation SDK no registry serves.
// An ad service is not rebuilt: placements get ids and a placement view but never an ad.
// Each call is logged under the tag "AATKit".
package com.intentsoftware.addapptr;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.View;

import com.intentsoftware.addapptr.ad.VASTAdData;

import java.util.ArrayList;
import java.util.List;

public final class AATKit {
    private static final String TAG = "AATKit";
    private static Application application;
    private static final List<String> placementNames = new ArrayList<>();
    private static final List<View> placementViews = new ArrayList<>();

    public interface Delegate {
        void aatkitHaveAd(int placementId);

        void aatkitHaveAdForPlacementWithBannerView(int placementId, BannerPlacementLayout bannerView);

        void aatkitHaveVASTAd(int placementId, VASTAdData data);

        void aatkitNoAd(int placementId);

        void aatkitObtainedAdRules(boolean fromTheServer);

        void aatkitPauseForAd(int placementId);

        void aatkitResumeAfterAd(int placementId);

        void aatkitShowingEmpty(int placementId);

        void aatkitUnknownBundleId();

        void aatkitUserEarnedIncentive(int placementId);
    }

    private AATKit() {
    }

    public static void init(AATKitConfiguration config) {
        application = config.application;
        Log.d(TAG, "init");
    }

    /** Returns the same id for the same name; a new id and placement view for a new name. */
    public static synchronized int createPlacement(String name, PlacementSize size) {
        int id = placementNames.indexOf(name);
        if (id < 0) {
            placementNames.add(name);
            placementViews.add(new BannerPlacementLayout(application));
            id = placementNames.size() - 1;
        }
        Log.d(TAG, "createPlacement " + name + " " + size + " -> " + id);
        return id;
    }

    public static void onActivityResume(Activity activity) {
        Log.d(TAG, "onActivityResume " + activity.getClass().getSimpleName());
    }

    public static void onActivityPause(Activity activity) {
        Log.d(TAG, "onActivityPause " + activity.getClass().getSimpleName());
    }

    public static boolean reloadPlacement(int placementId) {
        Log.d(TAG, "reloadPlacement " + placementId);
        return false;
    }

    public static boolean showPlacement(int placementId) {
        Log.d(TAG, "showPlacement " + placementId);
        return false;
    }

    public static synchronized View getPlacementView(int placementId) {
        return placementViews.get(placementId);
    }

    public static void startPlacementAutoReload(int placementId, int seconds) {
        Log.d(TAG, "startPlacementAutoReload " + placementId + " " + seconds);
    }
}
