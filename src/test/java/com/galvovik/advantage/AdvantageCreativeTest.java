/*
 * Checks the actions a creative can start through the ad's JavaScript bridges and URL schemes. The
 * actions covered are expand, resize, close, forced orientation, leaving the ad for custom or mail
 * links, broadcast between ads, and pause, resume and dispose. Each test loads a creative behind
 * the licence and gets a bridge object by its registered name. It then calls the bridge as page
 * script would and asserts the ad's state, the latest dialog, the injected scripts and the
 * recorded `events`. Because loadBehindLicence clears `events` and replaces `ad`, a second load
 * inside a test starts a fresh event history for the new banner.
 */
package com.galvovik.advantage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;

import com.galvovik.advantage.util.Enum.States;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Ad actions a creative starts: expand, resize, close, orientation, URL schemes, broadcast, lifecycle. */
public class AdvantageCreativeTest extends AdTestBase {

    /**
     * Expanded and resized ads are checked through the most recent dialog; a null dialog counts as
     * not showing.
     */
    private static boolean showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void mraidExpandThenCloseToDefaultThenHidden() {
        loadBehindLicence(MRAID_AD);
        MraidPluginJSBridge mraid = bridge("AdWebView");
        // Properties are passed as a query-style string of name=value pairs.
        mraid.setExpandProperties("width=300&height=250&useCustomClose=false&isModal=true");
        mraid.expand("undefined");
        idle();
        assertEquals(States.EXPANDED, ad.getState());
        assertTrue(showing());
        // The WebView takes the expand width of 300 from the properties set above.
        assertEquals(300, ad.getAdWebView().getLayoutParams().width);
        assertTrue(scripts().contains("mraid.setState(\"expanded\");"));
        // The first close from expanded only returns to default and adds no "closed" event.
        mraid.close();
        idle();
        assertEquals(States.DEFAULT, ad.getState());
        assertFalse(showing());
        assertTrue(scripts().contains("mraid.setState(\"default\");"));
        // A close from default hides the banner and removes it from its parent; only this close
        // adds "closed".
        mraid.close();
        idle();
        assertEquals(States.HIDDEN, ad.getState());
        assertNull(ad.getParent());
        assertEquals(Arrays.asList("loaded LOAD_WITHOUT_ERROR", "expanded", "closed"), events);
    }

    @Test
    public void closeFromExpandedOrResizedRunsOnToHidden() {
        loadBehindLicence(MRAID_AD);
        MraidPluginJSBridge mraid = bridge("AdWebView");
        mraid.setExpandProperties("width=300&height=250&useCustomClose=false&isModal=true");
        mraid.expand("undefined");
        idle();
        CoreJSBridge core = bridge("CoreJSBridge");
        // Closing through the core bridge while expanded goes straight to hidden, with no stop at
        // default.
        core.close();
        idle();
        assertEquals(States.HIDDEN, ad.getState());
        assertEquals(Arrays.asList("loaded LOAD_WITHOUT_ERROR", "expanded", "closed"), events);

        // A new load replaces `ad` and clears `events`, so the second list holds only this
        // banner's events.
        loadBehindLicence(MRAID_AD);
        mraid = bridge("AdWebView");
        mraid.setResizeProperties("width=300&height=100&customClosePosition=top-right&offsetX=0&offsetY=0&allowOffscreen=false");
        mraid.resize();
        idle();
        // Disposing while resized also ends hidden and reports "closed".
        ad.dispose();
        idle();
        assertEquals(States.HIDDEN, ad.getState());
        assertEquals(Arrays.asList("loaded LOAD_WITHOUT_ERROR", "resized", "closed"), events);
    }

    @Test
    public void mraidResizeKeepsMinimumSizeAndCloseAreaOnScreen() {
        loadBehindLicence(MRAID_AD);
        MraidPluginJSBridge mraid = bridge("AdWebView");
        scripts();
        // 40 by 40 is below the 50 by 50 minimum, so setResizeProperties rejects it. resize() then
        // has no valid properties and fails as well, leaving the state at default.
        mraid.setResizeProperties("width=40&height=40&customClosePosition=top-right&offsetX=0&offsetY=0&allowOffscreen=false");
        mraid.resize();
        String errors = scripts();
        assertTrue(errors.contains("mraid.fireErrorEvent('A resized ad must be at least 50x50 pixels.', 'setresizeproperties');"));
        assertTrue(errors.contains("mraid.fireErrorEvent('Bad timing"));
        assertEquals(States.DEFAULT, ad.getState());

        // A width of 400 is cut down to 320.
        mraid.setResizeProperties("width=400&height=100&customClosePosition=top-right&offsetX=0&offsetY=0&allowOffscreen=false");
        assertEquals(320, ad.getResizeProperties().width);
        mraid.resize();
        idle();
        assertEquals(States.RESIZED, ad.getState());
        assertTrue(showing());
        assertTrue(scripts().contains("mraid.setState(\"resized\");"));

        // An offset of 300 plus a width of 100 reaches 400, past the 320 limit, which would push
        // the top-right close area off screen. The error fires and allowOffscreen reads false
        // afterwards.
        mraid.setResizeProperties("width=100&height=100&customClosePosition=top-right&offsetX=300&offsetY=0&allowOffscreen=true");
        assertTrue(scripts().contains("mraid.fireErrorEvent('Close area of the creative should always remain visible"));
        assertFalse(ad.getResizeProperties().allowOffscreen);
        // Closing from resized returns to default without a "closed" event, as the final list
        // shows.
        mraid.close();
        idle();
        assertEquals(States.DEFAULT, ad.getState());
        assertEquals(Arrays.asList("loaded LOAD_WITHOUT_ERROR", "resized"), events);
    }

    @Test
    public void mraidOrientationPropertiesForceAndRestore() {
        loadBehindLicence(MRAID_AD);
        MraidPluginJSBridge mraid = bridge("AdWebView");
        // Saved so the test can check that forceOrientation=none restores what the app had.
        int appOrientation = activity.getRequestedOrientation();
        mraid.setOrientationProperties("allowOrientationChange=false&forceOrientation=landscape");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Allowing orientation change still applies the forced orientation.
        mraid.setOrientationProperties("allowOrientationChange=true&forceOrientation=portrait");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        mraid.setOrientationProperties("allowOrientationChange=true&forceOrientation=none");
        assertEquals(appOrientation, activity.getRequestedOrientation());
    }

    @Test
    public void advantageOpenResizeCustomCloseAndClose() {
        loadBehindLicence(ADVANTAGE_AD);
        AdvantagePluginJSBridge advantage = bridge("AdvantagePlugin");
        assertTrue(scripts().contains("ADvantage_fireEvent('reset2Default')"));
        // adopen fetches the second part from the local server, which answers with `served`. The
        // second WebView is then loaded with that markup, and the state becomes expanded.
        advantage.adopen(base + "/second-part.html");
        idle();
        assertEquals(States.EXPANDED, ad.getState());
        assertTrue(requests.get(requests.size() - 1).startsWith("/second-part.html"));
        assertTrue(shadowOf(ad.getTwoPartAdWebView()).getLastLoadDataWithBaseURL().data.contains("new Advantage()"));
        advantage.adopen(base + "/second-part.html"); // a second open while expanded replaces the second part
        idle();
        assertEquals(States.EXPANDED, ad.getState());
        // A second adopen while expanded stays expanded and reuses the second-part WebView instead
        // of destroying it. It still reports "expanded" again.
        assertFalse(shadowOf(ad.getTwoPartAdWebView()).wasDestroyCalled());
        advantage.adclose();
        idle();
        assertEquals(States.DEFAULT, ad.getState());

        WebView view = ad.getAdWebView();
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "advantage://adresize?width=300&height=100"));
        idle();
        assertEquals(States.RESIZED, ad.getState());
        assertEquals(300, ad.getAdWebView().getLayoutParams().width);
        // usecustomclose sets a flag and leaves the state unchanged.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "advantage://usecustomclose"));
        assertTrue(ad.getUseCustomClose());
        advantage.adclose();
        idle();
        assertEquals(States.DEFAULT, ad.getState());
        assertEquals(Arrays.asList("loaded LOAD_WITHOUT_ERROR", "expanded", "expanded", "resized"), events);
    }

    @Test
    public void specialAndCustomSchemesLeaveTheAd() {
        loadBehindLicence(ADVANTAGE_AD);
        List<String> custom = new ArrayList<>();
        // URLs starting with a registered prefix go to the given callback unchanged.
        ad.registerCustomProtocol(Arrays.asList("myapp://"), custom::add);
        WebView view = ad.getAdWebView();
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "myapp://weather?city=Wien"));
        assertEquals(Arrays.asList("myapp://weather?city=Wien"), custom);
        // A mailto link is handed to the system as an ACTION_VIEW Intent carrying the same URI.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:info@example.org"));
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:info@example.org", mail.getDataString());
    }

    @Test
    public void broadcastReachesEveryShowingAd() {
        Advantage first = loadBehindLicence(MRAID_AD);
        Advantage second = loadBehindLicence(ADVANTAGE_AD);
        // Clears each view's earlier scripts so only the broadcast is checked.
        scripts(first.getAdWebView());
        scripts(second.getAdWebView());
        // `ad` now holds the second banner, so the broadcast starts there and must still reach the
        // first.
        CoreJSBridge core = bridge("CoreJSBridge");
        core.broadcast("window.sync('weather')");
        idle();
        assertTrue(scripts(first.getAdWebView()).contains("window.sync('weather')"));
        assertTrue(scripts(second.getAdWebView()).contains("window.sync('weather')"));
    }

    @Test
    public void pauseResumeAndDispose() {
        loadBehindLicence(ADVANTAGE_AD);
        scripts();
        // Pausing pauses the WebView and tells the creative it is invisible; resuming reverses
        // both.
        ad.setActivityState(Advantage.ActivityState.PAUSE);
        assertTrue(shadowOf(ad.getAdWebView()).wasOnPauseCalled());
        assertTrue(scripts().contains("ADvantage_fireEvent('invisible')"));
        ad.setActivityState(Advantage.ActivityState.RESUME);
        assertTrue(shadowOf(ad.getAdWebView()).wasOnResumeCalled());
        assertTrue(scripts().contains("ADvantage_fireEvent('visible')"));
        // The view is kept because the checks after dispose need its shadow.
        WebView view = ad.getAdWebView();
        ad.dispose();
        idle();
        assertEquals(States.HIDDEN, ad.getState());
        assertTrue(shadowOf(view).wasDestroyCalled());
        assertNull(ad.getParent());
        assertEquals(Arrays.asList("loaded LOAD_WITHOUT_ERROR", "closed"), events);
    }
}
