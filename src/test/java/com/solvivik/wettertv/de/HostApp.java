package com.solvivik.wettertv.de;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.facebook.internal.FacebookInitProvider;
import com.solvivik.morecast.backend.BackendServer;
import com.solvivik.morecast.network.NetworkPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of a run, done before WetterTvApp starts: the backend stand-in is running, its URL
 * is the network library's server URL, and the device has a location fix that the app may use.
 * Tests and Launch name it with @Config(application = HostApp.class).
 */
public class HostApp extends WetterTvApp {
    private static BackendServer backend;
    /** The device's last known location: -Dlocation=lat,lon, else Wien. */
    private static final String[] LOCATION = System.getProperty("location", "48.2082,16.3738").split(",");
    private static final String NETWORK_PREFERENCES = "solvivik_network_preferences";
    private static SharedPreferences previousNetworkPreferences;
    static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    @Override
    public void onCreate() {
        for (ActivityController<? extends Activity> controller : controllers.values()) {
            try {
                controller.pause().stop().destroy(); // the previous run's screens close with it
            } catch (IllegalStateException windowOfThePreviousLooper) {
                // closed already; only its window could not be detached
            }
        }
        controllers.clear();
        // The network library's stored sign-in survives a restart, as the app's data does on a device.
        SharedPreferences.Editor network = getSharedPreferences(NETWORK_PREFERENCES, MODE_PRIVATE).edit();
        for (Map.Entry<String, ?> entry : previousNetworkPreferences == null ? new HashMap<String, Object>().entrySet()
                : previousNetworkPreferences.getAll().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Long) {
                network.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Boolean) {
                network.putBoolean(entry.getKey(), (Boolean) value);
            } else {
                network.putString(entry.getKey(), (String) value);
            }
        }
        network.commit();
        previousNetworkPreferences = getSharedPreferences(NETWORK_PREFERENCES, MODE_PRIVATE);
        new NetworkPreferences(this).setServerUrl(backend().getBaseUrl());
        // As on a device: INTERNET is granted at install, location by the user.
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(LOCATION[0]));
        fix.setLongitude(Double.parseDouble(LOCATION[1]));
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // This machine only: a request to any other host goes to a closed local port, so the Facebook
        // SDK's own calls (app settings at start-up, its event log) and the ad SDK's licence request
        // reach nothing, and the licence is refused.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Arrays.asList("127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost()) || !uri.getScheme().startsWith("http")
                        ? Proxy.NO_PROXY : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        // A device creates the manifest's content providers before the app starts (Robolectric only on a first query).
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        super.onCreate();
    }

    static synchronized BackendServer backend() {
        try {
            if (backend == null) {
                backend = BackendServer.start(0);
            }
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and its clock) until the condition holds; false after 15 s. */
    static boolean await(BooleanSupplier condition) {
        return await(condition, 15_000);
    }

    static boolean await(BooleanSupplier condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    /** Brings the activity up as the system would, and keeps its controller for next(). */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Waits for the activity to start another one and brings that one up; a finishing one goes away. */
    static Activity next(Activity from) {
        Intent[] started = new Intent[1];
        if (!await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null)) {
            return null;
        }
        try {
            Activity activity = start(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]);
            if (from.isFinishing() && controllers.containsKey(from)) {
                controllers.remove(from).pause().stop().destroy();
            }
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The controller of a screen that start() or next() brought up, to move it through its lifecycle. */
    static ActivityController<? extends Activity> controller(Activity activity) {
        return controllers.get(activity);
    }

    /** The user presses Back; a screen that finishes on it goes away. */
    static void back(Activity activity) {
        activity.onBackPressed();
        if (activity.isFinishing()) {
            controllers.remove(activity).pause().stop().destroy();
        }
    }

    /** Closes a finished activity as the system does and hands its result to the one that started it for one. */
    static void back(Activity finished, Activity caller) {
        controllers.remove(finished).pause().stop().destroy();
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The user's part of onboarding: types the place, picks the first match, continues. */
    static void onboard(Activity onboarding, String place) {
        ((EditText) onboarding.findViewById(R.id.et_location)).setText(place);
        RecyclerView.Adapter results = ((RecyclerView) onboarding.findViewById(R.id.searchRecyclerView)).getAdapter();
        if (!await(() -> results.getItemCount() > 0)) {
            throw new IllegalStateException("no search result for " + place);
        }
        RecyclerView.ViewHolder first = results.createViewHolder((RecyclerView) onboarding.findViewById(R.id.searchRecyclerView), 0);
        results.bindViewHolder(first, 0);
        first.itemView.findViewById(R.id.flSearch).performClick();
        onboarding.findViewById(R.id.btnContinue).performClick();
    }

    /** Saves what the activity shows as target/screens/NAME.png. */
    static File screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
