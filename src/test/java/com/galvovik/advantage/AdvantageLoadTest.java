/*
 * Tests the ad component's load path: the licence gate, the ad request, the page built around the
 * creative, the loading status, the MRAID set-up script and the advertising id task. Each test
 * drives a load through helpers inherited from AdTestBase, then checks three kinds of shared
 * state: the events list of host callbacks, the requests list of ad-server paths, and the web
 * view's last loaded page. A refused licence must stop the flow before any request. A no-campaign
 * answer must stop it before any page is loaded.
 */
package com.galvovik.advantage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galvovik.advantage.util.Enum.States;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Licence gate, ad request, download and loading status, MRAID set-up, advertising id. */
public class AdvantageLoadTest extends AdTestBase {

    @Test
    public void licenceRefusedWithoutInternetReachesHostAdError() {
        // The expected single callback is the licence error, with no ad request recorded, and the
        // state still LOADING, so a refused licence stops the load without moving the ad to
        // another state.
        ad = showBanner();
        assertEquals(Collections.singletonList("error LICENSE_NOT_AUTHENTICATED"), events);
        assertEquals(States.LOADING, ad.getState());
        assertTrue(requests.isEmpty());
    }

    @Test
    public void bannerLoadsFromLocalAdServerBehindLicence() {
        loadBehindLicence(MRAID_AD);
        assertEquals(1, requests.size());
        String request = requests.get(0);
        // The query must start with app then pos in that order; ADvertisementID is expected as
        // unknown because no advertising id is available in the test runtime.
        assertTrue(request, request.startsWith("/ad?app=7&pos=teststicky&"));
        assertTrue(request, request.contains("ADvertisementID=unknown") && request.contains("ADos=Android"));
        // The Robolectric shadow records the last loadDataWithBaseURL call, which is the page the
        // component actually handed to the web view.
        String page = shadowOf(ad.getAdWebView()).getLastLoadDataWithBaseURL().data;
        assertTrue(page.startsWith("<html><head> <script type=\"text/javascript\"  charset=\"UTF-8\">  console.log="));
        assertTrue(page.contains("window.MRAID_ENV={") && page.contains("<script src=\"mraid.js\"></script>banner"));
        assertTrue(page.contains("function Android_ADvantage_GetCreativeHeight()"));
        assertEquals(Collections.singletonList("loaded LOAD_WITHOUT_ERROR"), events);
        assertEquals("mraid", ad.getActivePlugin().getServiceUrl());
        assertEquals(States.DEFAULT, ad.getState());
    }

    @Test
    public void noCampaignPagesEndInNoCampaignStatus() {
        loadBehindLicence("<html><body>NO_CAMPAIGN for this placement</body></html>");
        assertEquals(Collections.singletonList("loaded LOAD_WITHOUT_CAMPAIGN"), events);
        // No data was loaded into the web view, so a NO_CAMPAIGN page is reported to the host
        // without ever being shown.
        assertNull(shadowOf(ad.getAdWebView()).getLastLoadDataWithBaseURL());
        // A page with markup but no text is expected to end in the same no-campaign status.
        loadBehindLicence("<p></p>");
        assertEquals(Collections.singletonList("loaded LOAD_WITHOUT_CAMPAIGN"), events);
    }

    @Test
    public void mraidCreativeGetsItsEnvironmentThenReady() {
        loadBehindLicence(MRAID_AD);
        // Split per line so the order of the injected calls can be checked: screen size first, max
        // size second, and state then READY as the last two lines.
        List<String> lines = Arrays.asList(scripts().split("\n"));
        assertTrue(lines.get(0).contains("mraid.setScreenSize({width:320,height:470});"));
        assertTrue(lines.get(1).contains("mraid.setMaxSize({width:320,height:"));
        String all = String.join("\n", lines);
        assertTrue(all.contains("mraid.setDefaultPosition({x:0,y:"));
        assertTrue(all.contains("mraid.setSupports(\"sms\",\"true\")"));
        assertTrue(all.contains("mraid.setSupports(\"storePicture\",\"false\")"));
        assertTrue(all.contains("mraid.setPlacementType(\"inline\");"));
        assertTrue(all.contains("mraid.setViewable(\"true\");"));
        assertTrue(lines.get(lines.size() - 2).contains("mraid.setState(\"default\");"));
        assertTrue(lines.get(lines.size() - 1).contains("mraid.fireEvent(mraid.EVENTS.READY);"));
    }

    @Test
    public void advertisingIdTaskDeliversNothingWithoutPlayServices() {
        List<Object> delivered = new ArrayList<>();
        // The callback appends whatever the task delivers; idle() lets the task finish and its
        // result reach the list.
        new AdvertisingInfoTask(RuntimeEnvironment.getApplication(), delivered::add).execute();
        idle();
        // The task still calls back exactly once, with null, when no advertising id can be
        // obtained.
        assertEquals(Collections.singletonList(null), delivered);
    }
}
