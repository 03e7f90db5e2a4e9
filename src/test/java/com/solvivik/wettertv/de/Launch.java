package com.solvivik.wettertv.de;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solvivik.wettertv.de.ui.activity.OnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start command (see README): `mvn -q test -Dtest=Launch [-Dlocation=lat,lon] [-Dplace=NAME]`.
 * HostApp starts the backend stand-in and gives the device its location; then the manifest's
 * launcher activity starts and every screen the app opens is printed and saved under target/screens.
 * With a place, onboarding is done as a user would; the run ends on the first screen that stays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        String place = System.getProperty("place", "");
        System.out.println("Backend stand-in: " + HostApp.backend().getBaseUrl());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = HostApp.start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        for (int step = 1; screen != null; step++) {
            HostApp.await(() -> false, 2_000); // lets the screen load what it shows
            System.out.println("Screen " + step + ": " + screen.getClass().getName() + ", screenshot: "
                    + HostApp.screenshot(screen, step + "-" + screen.getClass().getSimpleName()));
            if (screen instanceof OnboardingActivity && !place.isEmpty()) {
                HostApp.onboard(screen, place);
                place = "";
            }
            screen = HostApp.next(screen);
        }
    }
}
