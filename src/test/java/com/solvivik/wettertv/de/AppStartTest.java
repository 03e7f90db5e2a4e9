/*
 * Checks how the app starts under HostApp: the application on its own signs in at the backend, and
 * a first run goes from LoadingActivity through onboarding to Home, which shows the chosen place's
 * weather.
 */
package com.solvivik.wettertv.de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.wettertv.de.ui.activity.HomeActivity;
import com.solvivik.wettertv.de.ui.activity.LoadingActivity;
import com.solvivik.wettertv.de.ui.activity.OnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's start, as the host runs it: WetterTvApp, then the launcher activity and what it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class AppStartTest {

    @Test
    public void appStartSignsInAtTheBackend() {
        // No activity is started, so the sign-in comes from the application alone.
        assertTrue(HostApp.await(() -> DataProvider.get().getUserProfile() != null));
        assertFalse(NetworkManager.get().getAccessToken().isEmpty());
        // The app talks to the backend that HostApp serves.
        assertEquals(HostApp.backend().getBaseUrl(), NetworkManager.get().getServerUrl());
    }

    @Test
    public void firstRunShowsOnboardingAndFinishedOnboardingShowsHomeWithWeather() {
        Activity onboarding = HostApp.next(HostApp.start(LoadingActivity.class, null));
        // With onboarding not yet done, the splash opens onboarding.
        assertTrue(onboarding instanceof OnboardingActivity);
        HostApp.onboard(onboarding, "Wien");
        Activity home = HostApp.next(onboarding);
        assertTrue(home instanceof HomeActivity);
        assertTrue(WetterTvApp.get().getPreferenceHelper().isOnboardingDone());
        // The view has to exist and its text has to end in a degree sign, which it does only once
        // the weather is shown.
        assertTrue(HostApp.await(() -> home.findViewById(R.id.tvTemperature) != null
                && ((TextView) home.findViewById(R.id.tvTemperature)).getText().toString().endsWith("°")));
        assertEquals("Wien, Österreich", ((TextView) home.findViewById(R.id.tvLocation)).getText().toString());
    }
}
