/*
 * Gives every ad test the same starting point. Before each test an Activity with a vertical
 * LinearLayout is created, and an HTTP server on a free local port answers every path with the
 * current `served` creative, or with a short PNG header for `.png` paths. showBanner adds the
 * banner the way the app does and records each EventHandler callback as a string in `events`.
 * loadBehindLicence then feeds the banner a licence that points its ad requests at the local
 * server. The script helpers read what the recording shadow collected, after first draining the
 * main looper.
 */
package com.galvovik.advantage;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.galvovik.advantage.util.Enum.ErrorCategory;
import com.galvovik.advantage.util.Enum.LoadingStatus;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

/**
 * Shared set-up: an Activity hosting an Advantage banner as the app adds it, a local ad server on
 * 127.0.0.1, AsyncTasks run on their own thread but awaited, and every injected script recorded.
 * INTERNET is denied, so the licence request is refused on this machine and never leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = AdTestBase.ScriptRecordingWebView.class)
public abstract class AdTestBase {

    /** Records every script evaluated in a WebView (the stock shadow keeps only the last). */
    @Implements(WebView.class)
    public static class ScriptRecordingWebView extends ShadowWebView {
        /**
         * Each WebView has its own shadow instance, so each view keeps a separate list.
         */
        final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Calling super keeps the stock shadow's behaviour, so its own last-script tracking
            // still works.
            super.evaluateJavascript(script, callback);
        }
    }

    static final String MRAID_AD = "<html><head></head><body><script src=\"mraid.js\"></script>banner</body></html>";
    static final String ADVANTAGE_AD = "<html><head></head><body><script>new Advantage();</script>banner</body></html>";

    HttpServer server;
    String base;
    /**
     * The server reads this field on every request, so whatever is assigned before showBanner is
     * what the ad loads.
     */
    String served = MRAID_AD;
    /**
     * Copy-on-write because the server thread appends while the test thread reads.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * A plain list is enough because the EventHandler callbacks are recorded on the main looper.
     */
    final List<String> events = new ArrayList<>();
    Activity activity;
    LinearLayout content;
    Advantage ad;

    @Before
    public void startHostAndServer() throws Exception {
        // Each AsyncTask body runs on a fresh thread, but execute blocks until it ends. Work then
        // happens off the main thread yet is finished when the call returns, and only the results
        // posted back to the main looper wait for idle().
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.INTERNET);
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // Chooses the body from the path only; the query string recorded in `requests` does
            // not change the answer.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png")
                    ? new byte[] {(byte) 0x89, 'P', 'N', 'G'} : served.getBytes(StandardCharsets.UTF_8);
            // Sending the exact length before the body lets clients read the response to its end.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Built from the port actually bound, since it differs from run to run.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // setup() drives the Activity through create, start and resume, so it is visible before
        // views are added.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(content);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Builds a banner as the app does (licence key, site id, position) and shows it. */
    Advantage showBanner() {
        Advantage banner = new Advantage(activity, "test-key", "", "teststicky");
        // The banner gets the full width and a fixed height of 50 pixels.
        content.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
        banner.setEventHandler(new EventHandler() {
            @Override
            public void adLoaded(Advantage advantage, LoadingStatus status) {
                events.add("loaded " + status);
            }

            @Override
            public void adClosed(Advantage advantage) {
                events.add("closed");
            }

            @Override
            public void adError(Advantage advantage, String message, ErrorCategory category) {
                events.add("error " + category);
            }

            @Override
            public void adExpanded(Advantage advantage) {
                events.add("expanded");
            }

            @Override
            public void adResized(Advantage advantage) {
                events.add("resized");
            }

            @Override
            public void adNotify(Object data) {
                events.add("notify");
            }
        });
        banner.showAd();
        // Drains the main looper so work the ad posts from showAd has run before the banner is
        // returned.
        idle();
        return banner;
    }

    /** Shows a banner, lets the refusal pass, then hands the licence gate a licence built here. */
    Advantage loadBehindLicence(String creative) {
        served = creative;
        ad = showBanner();
        // Fires the page-load callbacks on the ad's WebViewClient by hand, because nothing loads a
        // page by itself in this environment. The events list is then cleared so only what follows
        // the licence is asserted.
        shadowOf(ad.getAdWebView()).performSuccessfulPageLoadClientCallbacks();
        events.clear();
        // The ad server URL points at the local server's /ad path, so the ad request after the
        // licence is answered with `served`.
        ad.onLicenseReceived(License.fromJson("{\"adserver_url\":\"" + base + "/ad?app=%1%&pos=%4%\","
                + "\"adserver_separator\":\"&\",\"nocampaign\":\"NO_CAMPAIGN\",\"advantage_appid\":\"7\"}"), null);
        idle();
        return ad;
    }

    <T> T bridge(String name) {
        // The cast is unchecked: the type is taken from the caller, and a wrong one fails with
        // ClassCastException where the result is used.
        @SuppressWarnings("unchecked")
        T bridge = (T) shadowOf(ad.getAdWebView()).getJavascriptInterface(name);
        return bridge;
    }

    /** The scripts injected into the view since the last call, one a line. */
    static String scripts(WebView view) {
        // Idles first so scripts posted to the main looper have been evaluated and recorded before
        // the list is read.
        idle();
        // Shadow.extract returns the recording shadow because @Config registers it for WebView.
        ScriptRecordingWebView recorder = Shadow.extract(view);
        String all = String.join("\n", recorder.scripts);
        // Clearing makes the next call return only scripts injected after this one.
        recorder.scripts.clear();
        return all;
    }

    String scripts() {
        return scripts(ad.getAdWebView());
    }

    static Intent nextStarted() {
        idle();
        // Returns null if no Activity was started since the last call, and otherwise takes that
        // Intent off the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
