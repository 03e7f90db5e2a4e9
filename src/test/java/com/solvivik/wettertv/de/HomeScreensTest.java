/*
 * Runs each screen from the app's launcher as a user would, against the backend that
 * HostApp.backend() serves. fail(path) makes requests whose URL contains the path fail until
 * fail(null) is called, and the @After method resets it, so an aborted test does not leave the
 * next one failing. home() performs the first-run path and then waits out the loads that
 * onboarding started. shown() idles the main looper before it looks up the current fragment.
 * Several checks bind adapter holders by hand rather than rely on which rows the list has laid
 * out.
 */
package com.solvivik.wettertv.de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.model.base.LocationModelExtendedNowWeek;
import com.solvivik.morecast.network.model.weather.WeatherHealthModel;
import com.solvivik.morecast.network.request.PostSurvey;
import com.solvivik.wettertv.de.common.ErrorHandler;
import com.solvivik.wettertv.de.common.FormatUtils;
import com.solvivik.wettertv.de.common.IconUtils;
import com.solvivik.wettertv.de.common.ObfuscatedSharedPreferences;
import com.solvivik.wettertv.de.ui.activity.HomeActivity;
import com.solvivik.wettertv.de.ui.activity.LoadingActivity;
import com.solvivik.wettertv.de.ui.activity.OnboardingActivity;
import com.solvivik.wettertv.de.ui.fragment.FeedbackFragment;
import com.solvivik.wettertv.de.ui.fragment.HealthWeatherFragment;
import com.solvivik.wettertv.de.ui.fragment.HomeWeatherFragment;
import com.solvivik.wettertv.de.ui.fragment.LocationsFragment;
import com.solvivik.wettertv.de.ui.fragment.RadarFragment;
import com.solvivik.wettertv.de.ui.fragment.home.DayFragment;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** The app's screens, each job run from the start (LoadingActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class HomeScreensTest {

    @After
    public void backendAnswersAgain() {
        // Runs even when an assertion aborted the test before its own reset.
        HostApp.backend().fail(null);
    }

    /** First run: splash → onboarding for the place → Home with the place's weather. */
    private static HomeActivity home(String place) {
        Activity onboarding = HostApp.next(HostApp.start(LoadingActivity.class, null));
        HostApp.onboard(onboarding, place);
        HomeActivity home = (HomeActivity) HostApp.next(onboarding);
        // The temperature view exists once Home has its weather layout.
        assertTrue(HostApp.await(() -> home.findViewById(R.id.tvTemperature) != null));
        // The predicate is never true, so this waits out the full given time. Its result is
        // ignored.
        HostApp.await(() -> false, 2000); // the loads that onboarding started have arrived
        return home;
    }

    private static String text(View view) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) view).getText().toString();
    }

    private static Fragment shown(AppCompatActivity activity) {
        // Idling first applies the fragment transaction a click posted, so the lookup finds the
        // new screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void splashOpensHomeWhenTheWeatherArrivesFailsOrAfterFourSecondsOffline() {
        // A first run completes onboarding; Back then leaves Home.
        HostApp.back(home("Wien"));
        // Onboarding is done now, so the splash goes straight to Home and marks the intent as
        // loaded.
        Activity home = HostApp.next(HostApp.start(LoadingActivity.class, null));
        assertTrue(home instanceof HomeActivity && home.getIntent().getBooleanExtra("isLoadingDone", false));
        HostApp.back(home);

        // With the weather call failing, the splash still opens Home and finishes itself.
        HostApp.backend().fail("/met/");
        Activity splash = HostApp.start(LoadingActivity.class, null);
        home = HostApp.next(splash);
        assertTrue(home instanceof HomeActivity && splash.isFinishing());
        HostApp.back(home);
        HostApp.backend().fail(null);

        ConnectivityManager connectivity = (ConnectivityManager) WetterTvApp.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network from here on.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShadowChoreographer.setPaused(true); // the splash animation does not move the clock
        Activity offline = HostApp.start(LoadingActivity.class, null);
        // At 3900 ms nothing has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(offline).peekNextStartedActivity());
        // The remaining 100 ms reach 4000 ms, and Home opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(HostApp.next(offline) instanceof HomeActivity);
        Activity left = HostApp.start(LoadingActivity.class, null); // left with Back before Home would open
        // The splash is destroyed before its delay runs out.
        HostApp.controller(left).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // Home is not opened for a destroyed splash.
        assertNull(shadowOf(left).peekNextStartedActivity());
    }

    @Test
    public void onboardingTakesTheCurrentLocationOrASearchResultAsHome() {
        Activity onboarding = HostApp.next(HostApp.start(LoadingActivity.class, null));
        assertTrue(onboarding instanceof OnboardingActivity);
        View continueButton = onboarding.findViewById(R.id.btnContinue);
        // Continue stays disabled until a place is chosen.
        assertFalse(continueButton.isEnabled());
        onboarding.findViewById(R.id.ll_current_location).performClick();
        // The current location has to be resolved before Continue enables.
        assertTrue(HostApp.await(continueButton::isEnabled));
        assertEquals("Wien, Österreich", text(onboarding.findViewById(R.id.et_location)));

        EditText search = onboarding.findViewById(R.id.et_location);
        RecyclerView results = onboarding.findViewById(R.id.searchRecyclerView);
        search.setText("Xyzzy");
        // A query with no match yields a single placeholder row.
        assertTrue(HostApp.await(() -> results.getAdapter().getItemCount() == 1
                && firstRow(results).equals("Keine Ergebnisse")));
        // The placeholder is bound into a holder of its own so that its tap target can be clicked.
        RecyclerView.ViewHolder placeholder = results.getAdapter().createViewHolder(results, 0);
        results.getAdapter().bindViewHolder(placeholder, 0);
        placeholder.itemView.findViewById(R.id.flSearch).performClick();
        assertEquals("Xyzzy", text(search)); // the placeholder row can't be picked

        search.setText("Bern");
        // The search has to return Bern first before onboarding picks it.
        assertTrue(HostApp.await(() -> firstRow(results).startsWith("Bern")));
        HostApp.onboard(onboarding, "Bern");
        Activity home = HostApp.next(onboarding);
        assertTrue(home instanceof HomeActivity);
        assertTrue(WetterTvApp.get().getPreferenceHelper().isOnboardingDone());
        // The chosen place becomes the home screen location.
        assertTrue(WetterTvApp.get().getPreferenceHelper().getSelectedHomeScreenLocation().getDisplayName().startsWith("Bern"));
        // It is also added to the favorites.
        assertTrue(HostApp.await(() -> DataProvider.get().getFavorites() != null
                && DataProvider.get().getFavorites().getFavorites().stream().anyMatch(l -> String.valueOf(l.getDisplayName()).startsWith("Bern"))));
    }

    @Test
    public void homeShowsNowAndFourteenDaysWithTabsArrowsAndIndicator() {
        HomeActivity home = home("Wien");
        ViewPager pager = home.findViewById(R.id.viewpager);
        TabLayout tabs = home.findViewById(R.id.tabs);
        // Fifteen pages: now plus fourteen days, and the tab strip and indicator dots match that
        // count.
        assertEquals(15, pager.getAdapter().getCount());
        assertEquals(15, tabs.getTabCount());
        assertEquals(15, ((ViewGroup) home.findViewById(R.id.indicator)).getChildCount());
        // The first tab is now, the second today.
        assertEquals("Jetzt", text(tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_text_1)));
        assertEquals("Heute", text(tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_text_1)));
        assertEquals("Wien, Österreich", text(home.findViewById(R.id.tvLocation)));
        // Temperature shows one decimal with a comma.
        assertTrue(text(home.findViewById(R.id.tvTemperature)).matches("-?\\d+,\\d°"));
        assertEquals("-1°", FormatUtils.getTempValueNoUnitNoComma(-0.7)); // whole degrees round, below zero too
        assertTrue(text(home.findViewById(R.id.tvWind)).matches("\\d+,\\d km/h"));
        // On the first page there is nothing to the left, so the left arrow is hidden.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.btnTabLeft).getVisibility());
        for (int page = 1; page < 15; page++) {
            home.findViewById(R.id.btnTabRight).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
            // instantiateItem returns the fragment the pager already holds for that page.
            Fragment dayPage = (Fragment) pager.getAdapter().instantiateItem(pager, page);
            View day = dayPage.getView();
            assertTrue(text(day.findViewById(R.id.tvMaxTemperature4)).endsWith("°"));
            if (page > 1) { // after today, the Vormittag slot holds the day's 06:00 entry
                LocationModelExtendedNowWeek week = (LocationModelExtendedNowWeek) dayPage.getArguments().getSerializable(DayFragment.MODEL_KEY);
                // The week model holds four entries per day, so the day's first entry is at day
                // index times four: for example day index 3 starts at entry 12. Its start time,
                // converted with the place's UTC offset, must be 06:00.
                long first = week.getWeekModel().get(dayPage.getArguments().getInt(DayFragment.DAY_INDEX_KEY) * 4).getStartTime();
                assertEquals("Vormittag 06:00", text(day.findViewById(R.id.tvDayPeriodFirst)) + " "
                        + Instant.ofEpochMilli(first).atOffset(ZoneOffset.ofTotalSeconds(week.getUtcOffsetSeconds())).toLocalTime());
                // morning and afternoon show day icons, evening and night night icons
                int[] symbols = {R.id.ivWeatherSymbol1, R.id.ivWeatherSymbol2, R.id.ivWeatherSymbol3, R.id.ivWeatherSymbol4};
                for (int slot = 0; slot < 4; slot++) {
                    int wxType = week.getWeekModel().get(dayPage.getArguments().getInt(DayFragment.DAY_INDEX_KEY) * 4 + slot).getWxType();
                    // Slots 0 and 1 take the day icon and slots 2 and 3 the night icon for the
                    // entry's weather type.
                    assertEquals(IconUtils.getWeatherIcon(wxType, slot < 2), shadowOf(((ImageView) day.findViewById(symbols[slot])).getDrawable()).getCreatedFromResId());
                }
            }
            assertEquals("Wien, Österreich", text(day.findViewById(R.id.tvLocation)));
        }
        // The last page hides the right arrow and shows the left one.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.btnTabRight).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnTabLeft).getVisibility());
    }

    @Test
    public void homeReloadsOnPullAndAfterFiveMinutesAwayAndAFailedLoadEndsTheSpinnerWithAnError() {
        HomeActivity home = home("Wien");
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshContainer);
        // The model shown now; a reload replaces it with another object.
        Object shown = DataProvider.get().getLocationModelExtendedNowWeek();
        swipe.setRefreshing(true);
        // setRefreshing does not call the listener, so the refresh is started by hand.
        home.onRefresh();
        assertTrue(HostApp.await(() -> !swipe.isRefreshing()));
        assertFalse(shown == DataProvider.get().getLocationModelExtendedNowWeek());
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null); // a pull while offline loads nothing and ends the spinner
        swipe.setRefreshing(true);
        home.onRefresh();
        // Offline, the spinner ends at once and no load is waited for.
        assertFalse(swipe.isRefreshing());
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // the profile's units change elsewhere; the app shows them after more than 5 minutes away
        NetworkManager.get().patchProfile(null, null, null, "12h", "point", null, null, null, null, null, null, null);
        HostApp.controller(home).pause().stop();
        // Writes the pause time six minutes back through the same preference wrapper and file the
        // app reads, so on return the app counts more than five minutes away.
        new ObfuscatedSharedPreferences(home, home.getSharedPreferences("wettertv", Context.MODE_PRIVATE)).edit()
                .putLong("last_on_pause", System.currentTimeMillis() - Duration.ofMinutes(6).toMillis()).commit();
        // Gives the profile change time to finish before Home comes back.
        HostApp.await(() -> false, 1000);
        HostApp.controller(home).restart().resume();
        // After the reload the temperature uses a point as its decimal mark.
        assertTrue(HostApp.await(() -> text(home.findViewById(R.id.tvTemperature)).matches("-?\\d+\\.\\d°")));
        // Puts back 24h and comma.
        NetworkManager.get().patchProfile(null, null, null, "24h", "comma", null, null, null, null, null, null, null);

        HostApp.backend().fail("/met/");
        // A failed load must show a new alert, not leave the earlier one.
        Object earlierDialog = ErrorHandler.alert;
        swipe.setRefreshing(true);
        home.onRefresh();
        assertTrue(HostApp.await(() -> !swipe.isRefreshing()));
        assertTrue(ErrorHandler.alert != earlierDialog && ErrorHandler.alert.isShowing());
    }

    @Test
    public void tabsAndDrawerSwapTheScreensAndLinksOpenTheBrowserOrShare() {
        HomeActivity home = home("Wien");
        NavigationView drawerMenu = home.findViewById(R.id.nav_view);
        // The arrays are aligned by index: bottom button, drawer item, tab icon, its active
        // drawable and the expected screen.
        int[] buttons = {R.id.llButtonLocation, R.id.llButtonRadar, R.id.llButtonSettings, R.id.llButtonHome};
        int[] items = {R.id.nav_location, R.id.nav_videos, R.id.nav_health, R.id.nav_home};
        int[] icons = {R.id.iv_location, R.id.iv_videos, R.id.iv_health, R.id.iv_home};
        int[] active = {R.drawable.ic_place_blue, R.drawable.ic_videos_blue, R.drawable.ic_healthweather_blue, R.drawable.ic_home_blue};
        Class<?>[] screens = {LocationsFragment.class, RadarFragment.class, HealthWeatherFragment.class, HomeWeatherFragment.class};
        // Pass 0 uses the bottom buttons, pass 1 the drawer menu; both must give the same screens.
        for (int drawer = 0; drawer < 2; drawer++) {
            for (int i = 0; i < 4; i++) {
                if (drawer == 0) {
                    home.findViewById(buttons[i]).performClick();
                } else {
                    drawerMenu.getMenu().performIdentifierAction(items[i], 0);
                }
                assertTrue(screens[i].isInstance(shown(home)));
                // The drawer's checked item follows the shown screen whichever control was used.
                assertEquals(items[i], drawerMenu.getCheckedItem().getItemId());
                for (int j = 0; j < 4; j++) {
                    int icon = shadowOf(((ImageView) home.findViewById(icons[j])).getDrawable()).getCreatedFromResId();
                    // Only the shown screen's icon uses its active drawable.
                    assertEquals(i == j, icon == active[j]);
                }
            }
        }
        drawerMenu.getMenu().performIdentifierAction(R.id.nav_feedbakc, 0);
        assertTrue(shown(home) instanceof FeedbackFragment);
        // Each of these items opens an https link in the browser.
        for (int link : new int[]{R.id.nav_agb, R.id.nav_impressum, R.id.nav_web, R.id.nav_facebook}) {
            drawerMenu.getMenu().performIdentifierAction(link, 0);
            Intent browser = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https", browser.getData().getScheme());
        }
        drawerMenu.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Share goes through a chooser, so the actual send intent is its EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/"));

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // DrawerLayout only animates toward open here; slid moves it along.
        drawer.openDrawer(GravityCompat.START);
        assertTrue(HostApp.await(() -> slid(drawer, true)));
        HostApp.back(home);
        // The first Back closes the drawer and keeps Home.
        assertTrue(HostApp.await(() -> slid(drawer, false)) && !home.isFinishing());
        HostApp.back(home);
        // With the drawer closed, Back finishes Home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void healthShowsSevenDaysOfHealthAndPollenRowsFromTheForecast() {
        // a place in its pollen season, so that pollen rows show bars
        HomeActivity home = home(Arrays.asList(10, 11, 12, 1).contains(LocalDate.now().getMonthValue()) ? "Sydney" : "Wien");
        // This button opens the health screen.
        home.findViewById(R.id.llButtonSettings).performClick();
        View health = shown(home).getView();
        ViewPager pager = health.findViewById(R.id.viewpager);
        // Seven days of forecast, with one tab each.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(7, ((TabLayout) health.findViewById(R.id.tabs)).getTabCount());
        WeatherHealthModel values = DataProvider.get().getLocationModelExtendedNowWeek().getHealthModel();
        for (int day = 0; day < 7; day++) {
            pager.setCurrentItem(day);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView rows = ((Fragment) pager.getAdapter().instantiateItem(pager, day)).getView().findViewById(R.id.rvHealthWeather);
            RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0); // one holder, recycled from section to section
            // Positions 0 and 2 hold the health list and the pollen list.
            for (int section = 0; section <= 2; section += 2) {
                rows.getAdapter().bindViewHolder(holder, section);
                ViewGroup list = holder.itemView.findViewById(R.id.llHealthItem);
                // Seven health rows and nine pollen rows.
                assertEquals(section == 0 ? 7 : 9, list.getChildCount());
                for (int row = 0; row < list.getChildCount(); row++) {
                    int level = values.getHealthWeatherWithIndex(row, section == 0).get(day).intValue();
                    // Health bars are level times 25, so level 3 shows 75. Pollen starts one level
                    // later: levels 0 and 1 show no bar, and level 3 shows 50.
                    int bar = section == 0 ? level * 25 : level < 2 ? 0 : (level - 1) * 25;
                    assertEquals(bar, shownBar(list.getChildAt(row)));
                }
            }
        }
    }

    /** Moves the drawer on as each drawn frame would (Robolectric draws none). */
    private static boolean slid(DrawerLayout drawer, boolean open) {
        // Each call moves the drawer's settling one step; await repeats it until the drawer
        // reaches the wanted state.
        drawer.computeScroll();
        return drawer.isDrawerOpen(GravityCompat.START) == open;
    }

    private static int shownBar(View row) {
        int[] bars = {R.id.vHealth_weather_bar_25, R.id.vHealth_weather_bar_50, R.id.vHealth_weather_bar_75, R.id.vHealth_weather_bar_100};
        // Returns the first visible bar from 25 upward as its percent, or 0 when none is visible.
        for (int i = 0; i < 4; i++) {
            if (row.findViewById(bars[i]).getVisibility() == View.VISIBLE) {
                return (i + 1) * 25;
            }
        }
        return 0;
    }

    @Test
    public void videosPlayTheTappedRadarLayerAndFeedbackIsSent() throws Exception {
        HomeActivity home = home("Wien");
        // With video layers failing, the radar screen shows that no videos are available.
        HostApp.backend().fail("/maps/video-layers/");
        home.findViewById(R.id.llButtonRadar).performClick();
        TextView title = shown(home).getView().findViewById(R.id.tvRadarTitle);
        assertTrue(HostApp.await(() -> text(title).equals("Keine Videos verfügbar")));
        HostApp.backend().fail(null);
        // Opening the screen again loads the layers now that the backend answers.
        home.findViewById(R.id.llButtonRadar).performClick();
        View radar = shown(home).getView();
        RecyclerView layers = radar.findViewById(R.id.rvRadarLayers);
        // Three layers, and at least one row laid out so it can be tapped.
        assertTrue(HostApp.await(() -> layers.getAdapter().getItemCount() == 3 && layers.getChildCount() > 0));
        layers.getChildAt(0).performClick();
        // The tapped layer's name becomes the title and its video plays.
        assertEquals("radar", text(radar.findViewById(R.id.tvRadarTitle)));
        assertTrue(shadowOf((VideoView) radar.findViewById(R.id.videoRadar)).getVideoURIString().endsWith("/radar.mp4"));

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_feedbakc, 0);
        View feedback = shown(home).getView();
        RadioGroup choices = feedback.findViewById(R.id.rgFeedbackChoices);
        View send = feedback.findViewById(R.id.btnSendFeedback);
        // Send stays disabled until a choice is made.
        assertFalse(send.isEnabled());
        // the survey's choices from the stand-in replace the layout's own
        assertTrue(HostApp.await(() -> choices.getChildCount() == 3 && choices.getChildAt(0).getId() != R.id.rbFeedbackGood));
        // The first choice now comes from the survey the backend returned.
        assertEquals("Gut", text(choices.getChildAt(0)));
        choices.check(choices.getChildAt(0).getId());
        ((EditText) feedback.findViewById(R.id.etFeedback)).setText("Gut");
        // A failed post shows an alert and enables Send again for a retry.
        HostApp.backend().fail("/community/survey/");
        send.performClick();
        assertTrue(HostApp.await(() -> ErrorHandler.alert != null && ErrorHandler.alert.isShowing() && send.isEnabled()));
        HostApp.backend().fail(null);
        // Records each survey post queued from here on, so its body can be read.
        List<Request<?>> posted = new CopyOnWriteArrayList<>();
        NetworkManager.get().getRequestQueue().addRequestEventListener((request, event) -> {
            if (request instanceof PostSurvey && event == RequestQueue.RequestEvent.REQUEST_QUEUED) posted.add(request);
        });
        send.performClick();
        assertTrue(HostApp.await(() -> "Danke für Ihr Feedback!".equals(ShadowToast.getTextOfLatestToast())));
        // The posted JSON carries the survey version.
        assertTrue(new String(posted.get(0).getBody(), "UTF-8").contains("\"version\":\"1.0\""));
        // A successful send clears the text.
        assertEquals("", text(feedback.findViewById(R.id.etFeedback)));
    }

    private static String firstRow(RecyclerView list) {
        // Binds position 0 into a new holder of view type 0 and returns its name text.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        return text(row.itemView.findViewById(R.id.tvSearchName));
    }
}
