/*
 * Checks what a creative can read from the device, or hand to it, through the ADvantage and MRAID
 * bridges. Each test first sets up the device side on the shared application: system features,
 * permissions, sensors, location, network, battery and volume. It then loads a creative and calls
 * a bridge method with callback templates. Finally it asserts the JSON injected back into the
 * WebView, or the Intent, dialog, file or content operations the call produced. The templates wrap
 * the result JSON where `%@` stands, so `ok(%@)` comes back as `ok({...})`.
 */
package com.galvovik.advantage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.webkit.WebView;

import com.galvovik.advantage.PermittedAndSupportedFeatures.PermittedAndSupportedFeature;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

/** What a creative reads from or hands to the device through the ADvantage and MRAID bridges. */
public class AdvantageDeviceTest extends AdTestBase {

    /**
     * Every test sets up the device through this same application context that the ad runs in.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * A null feature grants permissions only, and an empty permission list grants none.
     */
    private void enable(String feature, String... permissions) {
        if (feature != null) {
            shadowOf(app.getPackageManager()).setSystemFeature(feature, true);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void accelerometerReadAndNotPermittedError() {
        // The feature flag and the sensor are both set before the ad loads.
        enable(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        loadBehindLicence(ADVANTAGE_AD);
        AdvantagePluginJSBridge advantage = bridge("AdvantagePlugin");
        scripts();
        advantage.JSBridge_getAcceleration("ok(%@)", "fail(%@)", "{}");
        // Sensor events reach listeners at once, so the success script exists when scripts() reads
        // it. The reading 1.5, -2, 9.5 comes back under "sphere", with -2 written without a
        // decimal part.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {1.5f, -2f, 9.5f}).build());
        String read = scripts();
        assertTrue(read, read.contains("ok({\"status\":\"success\",\"nativeCallbackName\":\"getAcceleration\",\"result\":{"));
        assertTrue(read, read.contains("\"sphere\":{\"x\":1.5,\"y\":-2,\"z\":9.5}"));
        // Stops the listener so the next call starts from nothing.
        advantage.JSBridge_stopAcceleration();

        // Marking SENSORS as not permitted makes the same call fail with errorcode 130.
        ad.setPermittedAndSupportedFeature(PermittedAndSupportedFeature.SENSORS, false);
        advantage.JSBridge_getAcceleration("ok(%@)", "fail(%@)", "{}");
        String refused = scripts();
        assertTrue(refused, refused.contains("fail({\"status\":\"error\",\"nativeCallbackName\":\"getAcceleration\","));
        assertTrue(refused, refused.contains("\"errormsg\":\"Action is not permitted") && refused.contains("\"errorcode\":130"));
    }

    @Test
    public void geolocationWatchAndMraidLastKnownLocation() {
        // The GPS feature, fine location permission and an enabled provider are all set up before
        // the ad starts watching.
        enable(PackageManager.FEATURE_LOCATION_GPS, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location vienna = new Location(LocationManager.GPS_PROVIDER);
        vienna.setLatitude(48.2);
        vienna.setLongitude(16.37);
        vienna.setAccuracy(5f);
        loadBehindLicence(ADVANTAGE_AD);
        AdvantagePluginJSBridge advantage = bridge("AdvantagePlugin");
        scripts();
        advantage.JSBridge_getGeoLocation("ok(%@)", "fail(%@)", "{\"frequency\":\"1000\",\"enableHighAccuracy\":\"true\"}");
        // The simulated fix is pushed to the watch registered just above, which answers with
        // latitude 48.2 and longitude 16.37.
        shadowOf(locations).simulateLocation(vienna);
        String watched = scripts();
        assertTrue(watched, watched.contains("ok({\"status\":\"success\",\"nativeCallbackName\":\"getGeoLocation\",\"result\":{"));
        assertTrue(watched, watched.contains("\"latitude\":48.2") && watched.contains("\"longitude\":16.37"));

        loadBehindLicence(MRAID_AD);
        MraidPluginJSBridge mraid = bridge("AdWebView");
        // The MRAID bridge returns the last known fix, here the one simulated above, using lat and
        // lon as keys.
        String lastKnown = mraid.getLocation();
        assertTrue(lastKnown, lastKnown.contains("\"lat\":48.2") && lastKnown.contains("\"lon\":16.37"));
    }

    @Test
    public void deviceInfoVersionConnectionRotationBatteryVolume() {
        // An active, connected Wi-Fi network is reported as "WiFi".
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // A sticky battery broadcast with level 40 of scale 100 and a charging status comes back
        // as level 40, state "charging".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Music volume set to its maximum is reported as 100, with headphone false.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        loadBehindLicence(ADVANTAGE_AD);
        AdvantagePluginJSBridge advantage = bridge("AdvantagePlugin");
        scripts();
        advantage.JSBridge_getVersion("v(%@)");
        advantage.JSBridge_getConnection("c(%@)");
        advantage.JSBridge_getRotation("r(%@)");
        advantage.JSBridge_getVolumeInfo("a(%@)", "f(%@)");
        WebView view = ad.getAdWebView();
        // %25 is the URL-encoded percent sign, so the callback template arrives as b(%@) after
        // decoding.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "advantage://getBatteryInfo?onSuccess=b(%25@)");
        String info = scripts();
        // The version and build date are the ones the library reports for itself.
        assertTrue(info, info.contains("v({\"status\":\"success\",\"nativeCallbackName\":\"getVersion\",\"result\":{\"version\":\"2.5.4.2\",\"builddate\":\"2018-06-05\"}"));
        assertTrue(info, info.contains("\"nativeCallbackName\":\"getConnection\",\"result\":{\"connection\":\"WiFi\"}"));
        assertTrue(info, info.contains("\"nativeCallbackName\":\"getRotation\",\"result\":{\"rotation\":0}"));
        assertTrue(info, info.contains("\"nativeCallbackName\":\"getVolumeInfo\",\"result\":{\"volume\":100,\"headphone\":false}"));
        assertTrue(info, info.contains("\"nativeCallbackName\":\"getBatteryInfo\",\"result\":{\"level\":40,\"state\":\"charging\"}"));
    }

    @Test
    public void visibilityAndExposureReports() {
        loadBehindLicence(ADVANTAGE_AD);
        scripts();
        // Giving the view a 320 by 50 size from the origin puts it fully on screen, so visibility
        // comes back as 100 percent.
        ad.getAdWebView().setRight(320);
        ad.getAdWebView().setBottom(50);
        ad.checkVisibility();
        String visibility = scripts();
        assertTrue(visibility, visibility.contains("ADvantage_fireEvent('visibilityEvent',{\"status\":\"success\",\"nativeCallbackName\":\"visibilityEvent\",\"result\":{"));
        assertTrue(visibility, visibility.contains("\"visible\":true") && visibility.contains("\"percentage\":100"));
        assertTrue(visibility, visibility.contains("\"maxDimensions\":{\"maxWidth\":320,\"maxHeight\":470}"));

        loadBehindLicence(MRAID_AD);
        scripts();
        ad.getAdWebView().setRight(320);
        ad.getAdWebView().setBottom(50);
        ad.checkVisibility();
        String exposure = scripts();
        // An MRAID creative gets the same check as an exposure change event with exposedPercentage
        // instead.
        assertTrue(exposure, exposure.contains("mraid.fireChangeEvent(mraid.EVENTS.EXPOSURE_CHANGE, {"));
        assertTrue(exposure, exposure.contains("\"exposedPercentage\":100"));
    }

    @Test
    public void calendarEventFromBothBridges() {
        loadBehindLicence(ADVANTAGE_AD);
        AdvantagePluginJSBridge advantage = bridge("AdvantagePlugin");
        // Arguments given as "undefined" are left out. "everyday" becomes the rule FREQ=DAILY, and
        // the event is marked all day.
        advantage.adaddcalendar("Sale", "2025-05-01T10:00", "everyday", "undefined", "undefined", "Wien", "undefined");
        Intent event = nextStarted();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("Sale", event.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Wien", event.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        assertEquals("FREQ=DAILY", event.getStringExtra(CalendarContract.Events.RRULE));
        assertTrue(event.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false));

        loadBehindLicence(MRAID_AD);
        MraidPluginJSBridge mraid = bridge("AdWebView");
        // With both a start and an end time the entry is not marked all day.
        mraid.createCalendarEntry("{\"description\":\"Concert\",\"start\":\"2025-06-01T20:00+02:00\",\"end\":\"2025-06-01T22:00+02:00\"}");
        event = nextStarted();
        assertEquals("Concert", event.getStringExtra(CalendarContract.Events.TITLE));
        assertFalse(event.hasExtra(CalendarContract.EXTRA_EVENT_ALL_DAY));
        // Without a start time no Intent is produced and the error goes back to the creative.
        mraid.createCalendarEntry("{\"description\":\"no start\"}");
        assertTrue(scripts().contains("mraid.fireErrorEvent('Could not create calendar event.', 'createcalendarevent');"));
    }

    @Test
    public void storePictureAfterConfirmation() throws Exception {
        enable(null, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loadBehindLicence(MRAID_AD);
        MraidPluginJSBridge mraid = bridge("AdWebView");
        // The .png path makes the local server answer with the four PNG header bytes.
        mraid.storePicture(base + "/offer.png");
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        // The download only begins after the positive button is pressed in the confirmation
        // dialog.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] stored = null;
        // The file is written off the main thread, so the test waits for it. It checks up to 100
        // times, 20 ms apart (about two seconds), until a file of at least 4 bytes appears.
        for (int i = 0; i < 100 && (stored == null || stored.length == 0 || stored[0].length() < 4); i++) {
            Thread.sleep(20);
            stored = pictures.listFiles();
        }
        assertEquals(1, stored.length);
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Files.readAllBytes(stored[0].toPath()));
        assertTrue(requests.contains("/offer.png"));
    }

    @Test
    public void addContactHandsTheBatchToTheContactsProvider() {
        enable(null, Manifest.permission.WRITE_CONTACTS);
        loadBehindLicence(ADVANTAGE_AD);
        AdvantagePluginJSBridge advantage = bridge("AdvantagePlugin");
        advantage.adaddcontact("Max", "Muster", "Wetterdienst", "+43 1 234", "max@example.org");
        // The contact goes to the contacts provider as one batch of five operations.
        assertEquals(5, shadowOf(app.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).size());
    }

    @Test
    public void openBrowserMapsStoreSmsAndVideo() {
        loadBehindLicence(ADVANTAGE_AD);
        AdvantagePluginJSBridge advantage = bridge("AdvantagePlugin");
        advantage.adopenbrowser("https://example.org/offer");
        assertEquals("https://example.org/offer", nextStarted().getDataString());
        advantage.admaps("48.2", "16.37");
        // A latitude and longitude become geo:lat,lon.
        assertEquals("geo:48.2,16.37", nextStarted().getDataString());
        advantage.admaps("Stephansplatz", "undefined");
        // An address with an "undefined" second argument becomes a query around 0,0.
        assertEquals("geo:0,0?q=Stephansplatz", nextStarted().getDataString());
        advantage.adappstore("com.example.app");
        assertEquals("market://details?id=com.example.app", nextStarted().getDataString());
        advantage.adsms("+43 664 1", "Hallo");
        Intent sms = nextStarted();
        // The SMS Intent carries only the bare scheme as data; the text goes in the sms_body
        // extra.
        assertEquals("sms:", sms.getDataString());
        assertEquals("Hallo", sms.getStringExtra("sms_body"));

        loadBehindLicence(MRAID_AD);
        MraidPluginJSBridge mraid = bridge("AdWebView");
        // MRAID open and playVideo both start a view Intent for the given URL.
        mraid.open("https://example.org/mraid");
        assertEquals("https://example.org/mraid", nextStarted().getDataString());
        mraid.playVideo("https://example.org/clip.mp4");
        assertEquals("https://example.org/clip.mp4", nextStarted().getDataString());
    }
}
