/*
 * Drives the app from its launcher through onboarding to Home with HostApp, then checks ad
 * placement, tracking, legacy location migration and connectivity handling by reading what the
 * views hold and what each library writes to ShadowLog. A static Volley listener, registered by
 * home() on the request queue that NetworkManager.get() returns, records each queued URL and keeps
 * the set of requests not yet finished. settle() waits for that set to empty and then idles the
 * main looper, so assertions see backend data already laid out. Each test calls home() first,
 * since it also plants the GPS fix that onboarding reads. Reflection reaches private fields such
 * as the location singleton's manager and the Home page's Advantage view.
 */
package com.solvivik.wettertv.de;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.galvovik.advantage.Advantage;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.GoogleApiAvailability;
import com.intentsoftware.addapptr.AATKit;
import com.smartadserver.android.library.SASBannerView;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.wettertv.de.advertising.AdManager;
import com.solvivik.wettertv.de.common.PreferenceHelper;
import com.solvivik.wettertv.de.common.TrackingManager;
import com.solvivik.wettertv.de.common.WetterTvLocationManager;
import com.solvivik.wettertv.de.ui.activity.HomeActivity;
import com.solvivik.wettertv.de.ui.activity.LoadingActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Ads, tracking, legacy migration and connectivity, each run from the app's start as the app joins
 * them. The SDK stand-ins and Google Analytics (in dry-run mode: hits are built and handed to the
 * tracker, nothing is sent) are observed through their logs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class AdsTrackingTest {
    /**
     * Requests queued and not yet finished; settle() takes an empty set to mean the backend has
     * answered everything the app asked for. It is a concurrent set so that the listener and the
     * waiting test can use it together.
     */
    private static final Set<Request<?>> pending = ConcurrentHashMap.newKeySet();
    /**
     * Every URL queued since the last clear, in order. Unlike pending, nothing is removed when a
     * request finishes, so it keeps the whole history. Only the connectivity test clears it, just
     * before the tap whose requests it checks.
     */
    private static final List<String> requested = new CopyOnWriteArrayList<>();
    /**
     * A queued event adds to both collections and a finished event removes from pending only. Any
     * other event is ignored.
     */
    private static final RequestQueue.RequestEventListener requests = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            pending.add(request);
            requested.add(request.getUrl());
        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
            pending.remove(request);
        }
    };

    /**
     * Returns the message text of each entry ShadowLog holds for the tag, in the order they were
     * logged.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static long count(String tag, String text) {
        // Matches by substring, so one log line counts once however often the text appears in it.
        return logs(tag).stream().filter(message -> message.contains(text)).count();
    }

    /** The texts that the view and its children show. */
    private static String texts(View view) {
        // A hidden or gone view adds nothing, and neither does anything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // A TextView ends the descent and adds its text plus a space, so neighbouring texts
            // stay apart in the result.
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        // The instanceof check in the loop condition lets a plain View run zero times and return
        // an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Whether Analytics built a hit with all these parameters and handed it to the tracker. */
    private static boolean hit(String... parameters) {
        // Only Analytics' dry-run lines count. Each parameter must be followed by a comma in the
        // message, so it matches only a whole value: for example "t=screenview" does not match
        // "t=screenviewx".
        return logs("GAv4").stream().anyMatch(message -> message.startsWith("Dry run enabled. Would have sent hit")
                && List.of(parameters).stream().allMatch(parameter -> message.contains(parameter + ",")));
    }

    /**
     * Onboards at the place (the device is there too) and returns Home once its requests are answered.
     * The device's fix goes to the location manager that the app's location singleton holds since the
     * class's first app.
     */
    private static Activity home(String place, double latitude, double longitude) throws ReflectiveOperationException {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix is stamped with the current time.
        fix.setTime(System.currentTimeMillis());
        // The private field holds the LocationManager instance the app uses, so the fix is set on
        // the shadow of that same object and the app's lookup of the last known GPS location
        // returns it.
        Field locationManager = WetterTvLocationManager.class.getDeclaredField("locationManager");
        locationManager.setAccessible(true);
        shadowOf((LocationManager) locationManager.get(WetterTvLocationManager.getInstance()))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        pending.clear(); // an earlier test's app may have left requests unanswered
        // Removing before adding keeps the listener registered only once when the queue is the one
        // an earlier test already joined.
        NetworkManager.get().getRequestQueue().removeRequestEventListener(requests);
        NetworkManager.get().getRequestQueue().addRequestEventListener(requests);
        // start launches the splash and next returns the activity it opened, which is onboarding
        // on a first run.
        Activity onboarding = HostApp.next(HostApp.start(LoadingActivity.class, null));
        HostApp.onboard(onboarding, place);
        Activity home = HostApp.next(onboarding);
        // Home's own loads have to finish before the caller reads its views.
        settle();
        return home;
    }

    /** Lays out what a test left pending: the next test's app closes this one's screens. */
    @After
    public void idle() {
        // Runs what is still posted to the main looper, so no leftover work from this test runs
        // during the next one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until no backend request is in flight and what they brought is shown. */
    private static void settle() {
        // The assertion fails the test if the requests are not all answered within await's limit.
        // Idling only afterwards delivers their results to the views.
        assertTrue(HostApp.await(pending::isEmpty));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment page(Activity home) {
        // Returns null when no fragment is shown in the container.
        return ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static Advantage advantage(Fragment homeWeather) throws ReflectiveOperationException {
        // getDeclaredField looks only at the fragment's own class and throws if that class lacks
        // the field. The value is null when the page never created an Advantage view, which the
        // test for places outside DACH relies on.
        Field field = homeWeather.getClass().getDeclaredField("advantage");
        field.setAccessible(true);
        return (Advantage) field.get(homeWeather);
    }

    @Test
    public void dachBannerTriesAdvantageWhoseLicenceIsRefusedThenAatKitTakesTheContainerAndPauseResumeReachIt() throws Exception {
        Activity home = home("Wien", 48.2082, 16.3738);
        // Vienna resolves to Austria, one of the DACH countries whose banner first tries
        // Advantage.
        assertEquals("AT", DataProvider.get().getUserProfile().getRecentCountry());
        View container = home.findViewById(R.id.llBannerContainer);
        View sticky = AATKit.getPlacementView(WetterTvApp.get().getStickyBannerPlacementId());
        Advantage advantage = advantage(page(home));
        assertNotNull(advantage);
        // Advantage has been taken out of any parent and AATKit's sticky view put into the banner
        // container in its place.
        assertTrue(HostApp.await(() -> sticky.getParent() == container && advantage.getParent() == null));
        assertTrue(logs("WetterTV").contains("ADVANTAGE ERROR initialization failed. your provided license is not authenticated!"));
        assertEquals(View.VISIBLE, container.getVisibility());

        // getAdWebView is declared on Advantage's superclass, so looking it up on Advantage itself
        // with getDeclaredMethod would not find it.
        Method adWebView = Advantage.class.getSuperclass().getDeclaredMethod("getAdWebView");
        adWebView.setAccessible(true);
        WebView webView = (WebView) adWebView.invoke(advantage);
        // The activity's controller drives pause and then resume, as if the user left and came
        // back.
        HostApp.controllers.get(home).pause().resume();
        assertTrue(shadowOf(webView).wasOnPauseCalled() && shadowOf(webView).wasOnResumeCalled());
        // Both the ad WebView and AATKit must see the lifecycle change.
        assertTrue(logs("AATKit").containsAll(List.of("onActivityPause HomeActivity", "onActivityResume HomeActivity")));
        // Lets any requests the resume started finish before the next part.
        settle();

        // the health list's ad row takes the same way
        long refused = count("WetterTV", "ADVANTAGE ERROR");
        // This button opens the health screen, whose list holds an ad row.
        home.findViewById(R.id.llButtonSettings).performClick();
        assertTrue(HostApp.await(() -> home.findViewById(R.id.rvHealthWeather) != null));
        ((RecyclerView) home.findViewById(R.id.rvHealthWeather)).scrollToPosition(1); // the ad row below the health rows
        View medium = AATKit.getPlacementView(WetterTvApp.get().getMediumBannerPlacementId());
        // The medium placement's view must be in a parent that is attached to the window, meaning
        // the ad row was actually shown.
        assertTrue(HostApp.await(() -> medium.getParent() != null && ((View) medium.getParent()).isAttachedToWindow()));
        // A further refusal shows that Advantage was tried again for the row before AATKit took
        // it.
        assertTrue(count("WetterTV", "ADVANTAGE ERROR") > refused);

        // and the Smart AdServer banner, whose load fails, falls back to AATKit in its root
        LinearLayout root = new LinearLayout(home);
        // The banner view carries the id that loadSdoAd looks for inside the root it is given.
        SASBannerView sas = new SASBannerView(home);
        sas.setId(R.id.sasBanner);
        root.addView(sas);
        AdManager.getInstance().loadSdoAd(root, 24342, home);
        // The fallback moves AATKit's sticky view out of Home's container into the given root.
        assertTrue(HostApp.await(() -> sticky.getParent() == root));
    }

    @Test
    public void bannerOutsideDachIsAatKitsPlacementDirectly() throws Exception {
        Activity home = home("Paris", 48.8566, 2.3522);
        // Paris resolves to France, outside DACH.
        assertEquals("FR", DataProvider.get().getUserProfile().getRecentCountry());
        // No Advantage view was created for this page.
        assertNull(advantage(page(home)));
        assertTrue(AATKit.getPlacementView(WetterTvApp.get().getStickyBannerPlacementId()).getParent()
                == home.findViewById(R.id.llBannerContainer));
    }

    @Test
    public void fifthPageChangeShowsTheFullscreenAdAtMostTwiceThenPausesForADay() throws Exception {
        Activity home = home("Wien", 48.2082, 16.3738);
        int fullscreen = WetterTvApp.get().getFullscreenAdPlacementId();
        // The fullscreen placement is loaded at start, before any page change.
        assertTrue(logs("AATKit").contains("reloadPlacement " + fullscreen));
        PreferenceHelper preferences = WetterTvApp.get().getPreferenceHelper();
        // Holds the running total of shows after each round, not the shows within that round.
        long[] shown = new long[4];
        for (int round = 0; round < shown.length; round++) {
            if (round == 3) { // a day and an hour after the second one
                // Moving the stored last-show time back 25 hours makes the day-long pause appear
                // to have passed.
                preferences.setInterstitialLastTime(preferences.getInterstitialLastTime() - 25 * 3600_000L);
            }
            home.findViewById(R.id.llButtonHome).performClick(); // a fresh Home page counts its page changes
            shadowOf(Looper.getMainLooper()).idle();
            // Five page changes per round. The fifth is the one that triggers the fullscreen ad.
            for (int page = 1; page <= 5; page++) {
                home.findViewById(R.id.btnTabRight).performClick();
            }
            shown[round] = count("AATKit", "showPlacement " + fullscreen);
        }
        // Worked through: round 0 shows it (1), round 1 shows it again (2), round 2 is refused
        // because two shows were reached (2), round 3 shows it after the shifted time (3).
        assertArrayEquals(new long[]{1, 2, 2, 3}, shown);
    }

    @Test
    public void trackingReachesAnalyticsInfonlineAndSpringAndPlayServicesAreChecked() throws Exception {
        // Dry run has to be set before the app starts tracking, so every hit from onboarding on is
        // logged rather than sent.
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setDryRun(true);
        Activity home = home("Wien", 48.2082, 16.3738);
        String app = "tid=UA-00000000-1"; // analytics_app_tracker
        home.findViewById(R.id.btnTabRight).performClick();
        home.findViewById(R.id.btnTabRight).performClick(); // day 1 shows, day 2 is laid out
        home.findViewById(R.id.llButtonLocation).performClick();
        // Called directly, the way a widget tap would report itself.
        TrackingManager.get().trackWidgetClick("Widget Tap");
        // Each poll rescans the whole log, so the hits may arrive in any order.
        assertTrue(HostApp.await(() -> hit("t=screenview", "cd=Onboarding Screen", app) && hit("t=screenview", "cd=Now Screen", app)
                && hit("t=screenview", "cd=Day Screen 2", app) && hit("ec=UI Action", "el=Location tab click", "t=event", app)
                && hit("ec=Widget UI Action", "el=Widget Tap", "t=event", app)));
        // No hit was rejected.
        assertEquals(0, count("GAv4", "Discarding hit"));

        // The session is started and the page view reported in the order the app runs them.
        assertTrue(logs("IOLSession").containsAll(List.of("OEWA init YOUR_IOL_OFFER_ID LIN", "OEWA start", "OEWA event view Appeared")));
        assertTrue(logs("SpringMobile").contains("commit YOUR_SPRING_SITE_ID {cp=wetter.tv android home}"));
        AlertDialog playServices = (AlertDialog) ShadowDialog.getLatestDialog(); // the device lacks Play services
        assertEquals(home.getString(com.google.android.gms.R.string.common_google_play_services_install_title), shadowOf(playServices).getTitle());
        assertTrue(playServices.isShowing());

        // Pausing ends the session, so its terminate line is the most recent one logged.
        HostApp.controllers.get(home).pause();
        assertEquals("OEWA terminate", logs("IOLSession").get(logs("IOLSession").size() - 1));
        // Play services and the Play Store installed, signed with the certificate that Play services checks
        Method certificate = Class.forName("com.google.android.gms.common.zzd$zza").getDeclaredMethod("getBytes");
        Field google = Class.forName("com.google.android.gms.common.zzd$zzd").getDeclaredField("zzafK");
        certificate.setAccessible(true);
        google.setAccessible(true);
        // Play services and the Play Store are both installed, with the version code the client
        // library requires and the signature read above, so the availability check finds them.
        for (String name : List.of("com.google.android.gms", "com.android.vending")) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = name;
            installed.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            installed.signatures = new Signature[]{new Signature((byte[]) certificate.invoke(((Object[]) google.get(null))[0]))};
            installed.applicationInfo = new ApplicationInfo();
            installed.applicationInfo.packageName = name;
            installed.applicationInfo.enabled = true;
            shadowOf(home.getPackageManager()).installPackage(installed);
        }
        // Binding to this action then returns false instead of connecting.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Resetting makes getLatestDialog report only dialogs shown from here on.
        ShadowDialog.reset();
        HostApp.controllers.get(home).resume();
        // With Play services installed, resuming opens no install dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // Resuming starts a new session and reports the view again.
        assertEquals("OEWA event view Appeared", logs("IOLSession").get(logs("IOLSession").size() - 1));
    }

    @Test
    public void legacyLocationsAreConvertedAddedAndShownAndAFailedConversionIsRetriedOnTheNextStart() throws Exception {
        // The old preferences file that the app reads its saved locations from.
        SharedPreferences old = RuntimeEnvironment.getApplication().getSharedPreferences("ATWETTERTV", Context.MODE_PRIVATE);
        old.edit().putString("locations", "[{\"id\":\"4711\"}]").commit(); // an id the stand-in cannot convert
        Activity home = home("Wien", 48.2082, 16.3738);
        // The unconvertible id leaves migration unfinished, so it is tried again on the next
        // start.
        assertFalse(WetterTvApp.get().getPreferenceHelper().isLocationsDataMigrationDone());

        old.edit().putString("locations", "[{\"id\":\"10178\"},{\"id\":\"8001\"}]").commit(); // Berlin, Zürich
        // Home's controller is taken out of the map and the activity destroyed, so a new Home can
        // be started cleanly.
        HostApp.controllers.remove(home).pause().stop().destroy();
        // Onboarding is already done, so Home is started directly.
        home = HostApp.start(HomeActivity.class, null);
        settle();
        // Both ids converted, so migration is now marked done.
        assertTrue(WetterTvApp.get().getPreferenceHelper().isLocationsDataMigrationDone());
        home.findViewById(R.id.llButtonLocation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.rvFavoriteLocations);
        StringBuilder rows = new StringBuilder();
        // Each position is bound into a holder of its own, so the check does not depend on which
        // rows the list has laid out. Rows are joined with '|'.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
            list.getAdapter().bindViewHolder(row, position);
            rows.append(texts(row.itemView)).append('|');
        }
        // Passing the collected rows as the message shows what the list held if the check fails.
        assertTrue(rows + "", rows.indexOf("Berlin") >= 0 && rows.indexOf("Zürich") >= 0);
    }

    @Test
    public void connectivityChangesReachHomeAndTheNoNetworkDialogsOkReloadsIt() throws Exception {
        Activity home = home("Wien", 48.2082, 16.3738);
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be brought back later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A connectivity broadcast while online.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The broadcast now reports no active network.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
        // Going offline shows the no-network dialog.
        assertEquals(home.getString(R.string.dialog_no_network_title), shadowOf(offline).getTitle());
        assertTrue(offline.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Getting the network back closes the dialog.
        assertFalse(offline.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // Losing the network again shows a new dialog, not the closed one.
        assertTrue(again != offline && again.isShowing());
        shadowOf(connectivity).setActiveNetworkInfo(online); // the network is back when the user taps OK
        // Only the requests the OK tap causes are counted.
        requested.clear();
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK reloads the weather and the home screen list.
        assertTrue(requested.stream().anyMatch(url -> url.contains("/met/v2/pinpoint-info/")));
        assertTrue(requested.stream().anyMatch(url -> url.contains("/app/v3/homescreen/list/")));
    }
}
