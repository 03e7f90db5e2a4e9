/*
 * Robolectric tests that drive the app's home-screen widget providers the way a launcher would:
 * placing them, configuring them, updating them by alarm and deleting them. Three nested shadows
 * supply the host side. Launcher places widgets with the provider info from their manifest entry
 * and redraws views on partial updates. Broadcasts hands explicit broadcasts to a freshly built
 * receiver. Wallpaper returns one fixed drawable. Each test places a widget first, saves a
 * configuration under the returned id through PreferenceHelper, and triggers an update. It then
 * asserts on HostApp.await results until the widget's views show the expected text. The tests
 * share the application, its PreferenceHelper and the static partiallyUpdated list, which is why
 * that list is cleared before it is checked.
 */
package com.solvivik.wettertv.de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.wettertv.de.common.GeoCoderHelper;
import com.solvivik.wettertv.de.common.PreferenceHelper;
import com.solvivik.wettertv.de.common.WetterTvLocationManager;
import com.solvivik.wettertv.de.ui.activity.LoadingActivity;
import com.solvivik.wettertv.de.ui.activity.SearchActivity;
import com.solvivik.wettertv.de.ui.adapter.FavoriteLocationsWidgetAdapter;
import com.solvivik.wettertv.de.widget.MorecastAppWidgetConfigureActivity;
import com.solvivik.wettertv.de.widget.MorecastWidgetProvider1x1Basic;
import com.solvivik.wettertv.de.widget.MorecastWidgetProvider2x2;
import com.solvivik.wettertv.de.widget.MorecastWidgetProvider4x1;
import com.solvivik.wettertv.de.widget.MorecastWidgetProvider4x1Advanced;
import com.solvivik.wettertv.de.widget.MorecastWidgetProvider4x2;
import com.solvivik.wettertv.de.widget.MorecastWidgetProvider4x3;
import com.solvivik.wettertv.de.widget.MorecastWidgetProvider4x4;
import com.solvivik.wettertv.de.widget.WidgetHelper;
import com.solvivik.wettertv.de.widget.WidgetLayoutPreview;
import com.solvivik.wettertv.de.widget.WidgetUpdateService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

/** The home-screen widgets as a launcher hosts them: every size, the configure screen, the alarms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = {WidgetsTest.Launcher.class, WidgetsTest.Broadcasts.class, WidgetsTest.Wallpaper.class})
public class WidgetsTest {

    /**
     * The launcher's part that Robolectric leaves out: it places widgets with the provider info of
     * their manifest entry, and a partial update redraws the widget's view.
     */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        /**
         * Ids whose partial updates have actually been reapplied to their views. It is static, so
         * it outlives a Launcher instance and must be cleared before a check. It is synchronized
         * because the main-looper posts add to it while the test reads it.
         */
        static final List<Integer> partiallyUpdated = Collections.synchronizedList(new ArrayList<>());
        /**
         * Provider info per widget id, filled only by place and served by getAppWidgetInfo, so ids
         * created any other way get null.
         */
        private final Map<Integer, AppWidgetProviderInfo> placed = new HashMap<>();

        /**
         * Builds the provider info from the manifest. The receiver's APPWIDGET_PROVIDER meta-data
         * names an XML resource whose root element carries android:initialLayout. The widget is
         * then created with that layout, and the provider's own first drawing is replaced by the
         * bare initial layout. The new id is returned.
         */
        int place(Class<? extends AppWidgetProvider> provider) throws Exception {
            Context ctx = RuntimeEnvironment.getApplication();
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(ctx, provider);
            XmlResourceParser xml = ctx.getResources().getXml(ctx.getPackageManager().getReceiverInfo(info.provider,
                    PackageManager.GET_META_DATA).metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
            // Skips the start-of-document and any other events, so the parser stands on the root
            // element before its attribute is read.
            while (xml.next() != XmlResourceParser.START_TAG) { }
            // Gives 0 when the root element has no initialLayout attribute.
            info.initialLayout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
            int id = createWidget(provider, info.initialLayout);
            // Robolectric has updated the new widget at once; a launcher shows the initial layout
            // until the configure screen is done.
            shadowOf(Looper.getMainLooper()).idle();
            // Makes updateAppWidget build the view afresh from the RemoteViews rather than
            // applying them onto the view the provider drew.
            setAlwaysRecreateViewsDuringUpdate(true);
            // The widget now shows only its initial layout, so later assertions pass only once the
            // app's own update has filled it.
            updateAppWidget(id, new RemoteViews(ctx.getPackageName(), info.initialLayout));
            placed.put(id, info);
            return id;
        }

        /** The user removes the widget: it goes from the screen, and its provider is told. */
        void delete(int appWidgetId) {
            // The provider must be looked up before the entry is removed below, because this
            // lookup reads the same widgetInfos map.
            AppWidgetProvider provider = getAppWidgetProviderFor(appWidgetId);
            // Removing the entry from the shadow's private map takes the widget off the screen:
            // its view and id are no longer listed.
            ReflectionHelpers.<Map<Integer, ?>>getField(this, "widgetInfos").remove(appWidgetId);
            // AppWidgetProvider.onReceive turns a DELETED intent with a single EXTRA_APPWIDGET_ID
            // into onDeleted for that one id.
            provider.onReceive(RuntimeEnvironment.getApplication(), new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        }

        @Implementation
        protected AppWidgetProviderInfo getAppWidgetInfo(int appWidgetId) {
            return placed.get(appWidgetId);
        }

        /**
         * The reapply runs only when the main looper is idled, after the app's call has returned,
         * just as a launcher redraws later.
         */
        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
            new Handler(Looper.getMainLooper()).post(() -> {
                // reapply applies the actions onto the existing view, so views that the partial
                // update does not touch keep their content.
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
                // The id is recorded only after the redraw, so finding it in the list proves the
                // view was updated.
                partiallyUpdated.add(appWidgetId);
            });
        }
    }

    /** The system hands an explicit broadcast to a new instance of the receiver it names, and to no other. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class Broadcasts extends ShadowContextImpl {
        @Implementation
        protected void sendBroadcast(Intent intent) {
            // Implicit broadcasts keep Robolectric's normal delivery to registered receivers.
            if (intent.getComponent() == null) {
                super.sendBroadcast(intent);
                return;
            }
            // The named class is loaded and built through its no-argument constructor, giving a
            // new instance per broadcast. Its onReceive runs with the application context when the
            // main looper is idled. A class that is not a BroadcastReceiver fails only then,
            // inside the posted task.
            new Handler(Looper.getMainLooper()).post(() -> ((BroadcastReceiver) ReflectionHelpers.callConstructor(
                    ReflectionHelpers.loadClass(getClass().getClassLoader(), intent.getComponent().getClassName())))
                    .onReceive(RuntimeEnvironment.getApplication(), intent));
        }
    }

    /** The device's wallpaper (Robolectric's own wallpaper shadow does not load on SDK 35). */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * One shared instance, so the configure test can compare the screen's background against
         * it by identity.
         */
        static final Drawable wallpaper = new ColorDrawable(Color.MAGENTA);

        @Implementation
        protected Drawable getDrawable() {
            return wallpaper;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceHelper preferences = WetterTvApp.get().getPreferenceHelper();
    // The cast holds only because Launcher is registered as the AppWidgetManager shadow in
    // @Config.
    private final Launcher launcher = (Launcher) shadowOf(AppWidgetManager.getInstance(app));

    private View view(int id) {
        return launcher.getViewFor(id);
    }

    // Gives null when the widget's current layout has no such view, so an equality check against a
    // missing view fails with null.
    private String text(int id, int viewId) {
        TextView view = view(id).findViewById(viewId);
        return view == null ? null : view.getText().toString();
    }

    // A place with only a name and coordinates set, as the widget configuration needs.
    private static PoiPinpointModel place(String name, double lat, double lon) {
        PoiPinpointModel place = new PoiPinpointModel();
        place.setName(name);
        place.setPinpointCoordinate(new MapCoordinateModel().withLat(lat).withLon(lon));
        return place;
    }

    @Test
    public void everySizeShowsTheWeatherOfItsPlaceAndOpensTheApp() throws Exception {
        // Each row pairs a provider with the text views its layout must fill besides temperature
        // and address.
        Object[][] sizes = {
                {MorecastWidgetProvider1x1Basic.class, new int[]{R.id.tvAddress}},
                {MorecastWidgetProvider2x2.class, new int[]{R.id.tvAddress}},
                {MorecastWidgetProvider4x1.class, new int[]{R.id.tvTempMax1, R.id.tvTempMin1, R.id.tvPrecip, R.id.tvWind}},
                {MorecastWidgetProvider4x1Advanced.class, new int[]{R.id.tvTempMax1, R.id.tvTempMin1, R.id.tvPrecip, R.id.tvWind}},
                {MorecastWidgetProvider4x2.class, new int[]{R.id.tvTempMax1, R.id.tvTempMin2, R.id.tvPrecip, R.id.tvWind}},
                {MorecastWidgetProvider4x3.class, new int[]{R.id.tvTime1, R.id.tvTempMax1, R.id.tvTime7, R.id.tvTempMax7, R.id.tvTempMin7, R.id.tvWind}},
                {MorecastWidgetProvider4x4.class, new int[]{R.id.tvTime1, R.id.tvTempMax1, R.id.tvTime7, R.id.tvTempMax7, R.id.tvTempMin7, R.id.tvWind}}};
        for (Object[] size : sizes) {
            int id = launcher.place((Class<? extends AppWidgetProvider>) size[0]);
            // The configuration is saved under the id that place returned; it must come after
            // place, which creates that id.
            preferences.saveWidgetConfiguration(place("Wien", 48.2082, 16.3738), 0, id, false, "1", true);
            WidgetHelper.updateAllWidgets(app);
            String name = ((Class<?>) size[0]).getSimpleName();
            // The pattern requires a digit right before the degree sign, for example "12°" or
            // "-3°", so a placeholder temperature does not match.
            assertTrue(name, HostApp.await(() -> text(id, R.id.tvTemp).matches(".*\\d°")));
            assertEquals(name, "Wien", text(id, R.id.tvAddress));
            assertNotNull(name, ((ImageView) view(id).findViewById(R.id.ivWeather)).getDrawable());
            for (int viewId : (int[]) size[1]) {
                // The message names the resource entry, so a failure says which view of which size
                // stayed empty.
                assertFalse(name + " " + app.getResources().getResourceEntryName(viewId), text(id, viewId).isEmpty());
            }
            // After a successful update the last-updated line stays hidden; the failure cases in
            // later tests show it.
            assertEquals(name, View.GONE, view(id).findViewById(R.id.tvLastUpdated).getVisibility());
            view(id).findViewById(R.id.contentContainer).performClick();
            // getNextStartedActivity removes the intent from the queue, so each size's check sees
            // only the launch its own click caused.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(name, LoadingActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void aCurrentLocationWidgetShowsTheGeocodedPlaceOrThatLocationServicesAreOff() throws Exception {
        Address address = new Address(Locale.GERMANY);
        address.setLocality("Wien-Innere Stadt");
        Geocoder geocoder = new Geocoder(app, Locale.GERMANY);
        // Robolectric's Geocoder shadow now answers getFromLocation with this one address.
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        // The app's geocoder singleton is swapped for the prepared one, so the expected locality
        // can only come from the address set above.
        ReflectionHelpers.setField(GeoCoderHelper.get(), "geoCoder", geocoder); // the device's geocoder answers
        int here = launcher.place(MorecastWidgetProvider2x2.class);
        // An empty place, with true in the fourth argument, as the current-location cases here
        // use.
        preferences.saveWidgetConfiguration(new PoiPinpointModel(), 0, here, true, "", true);
        WidgetHelper.updateAllWidgets(app);
        assertTrue(HostApp.await(() -> text(here, R.id.tvTemp).matches(".*\\d°") && "Wien-Innere Stadt".equals(text(here, R.id.tvAddress))));

        // The last fix is kept so the finally block can restore it together with the enabled
        // state.
        LocationManager device = ReflectionHelpers.getField(WetterTvLocationManager.getInstance(), "locationManager");
        Location fix = device.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // Location is switched off and the GPS fix cleared, so neither the device nor the app can
        // supply a position.
        shadowOf(device).setLocationEnabled(false);
        shadowOf(device).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        ReflectionHelpers.setField(WetterTvApp.get(), "mCurrentLocation", null); // as in a process started with location off
        try {
            int off = launcher.place(MorecastWidgetProvider4x2.class); // no data of its kind cached
            preferences.saveWidgetConfiguration(new PoiPinpointModel(), 0, off, true, "", true);
            WidgetHelper.updateAllWidgets(app);
            // The last-updated text ends with the no-GPS message in parentheses, for example "…
            // (message)".
            assertTrue(HostApp.await(() -> text(off, R.id.tvLastUpdated).endsWith("(" + app.getString(R.string.dialog_no_gps_message) + ")")));
            assertEquals(View.VISIBLE, view(off).findViewById(R.id.tvLastUpdated).getVisibility());
        } finally {
            shadowOf(device).setLocationEnabled(true);
            shadowOf(device).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
    }

    @Test
    public void dataIsCachedForFourteenMinutesAndAFailedRequestShowsWhenTheWidgetWasUpdated() throws Exception {
        int fetched = launcher.place(MorecastWidgetProvider4x1.class);
        preferences.saveWidgetConfiguration(place("Wien", 48.2082, 16.3738), 0, fetched, false, "1", true);
        WidgetHelper.updateAllWidgets(app);
        assertTrue(HostApp.await(() -> text(fetched, R.id.tvTemp).matches(".*\\d°")));

        // Port 1 on the local host refuses connections, so every request from here on fails.
        NetworkManager.get().setServerUrl("http://127.0.0.1:1"); // the backend cannot be reached
        try {
            int cached = launcher.place(MorecastWidgetProvider4x1Advanced.class); // the same place and data
            preferences.saveWidgetConfiguration(place("Wien", 48.2082, 16.3738), 0, cached, false, "1", true);
            int failed = launcher.place(MorecastWidgetProvider2x2.class);
            preferences.saveWidgetConfiguration(place("Wien", 48.2082, 16.3738), 0, failed, false, "1", true);
            // Bern has the same kind of data as the cached widget but no cached entry for its
            // place, so it must fetch and fail.
            int elsewhere = launcher.place(MorecastWidgetProvider4x1Advanced.class); // the same data, another place
            preferences.saveWidgetConfiguration(place("Bern", 46.948, 7.4474), 0, elsewhere, false, "1", true);
            WidgetHelper.updateAllWidgets(app);
            assertTrue(HostApp.await(() -> view(failed).findViewById(R.id.tvLastUpdated).getVisibility() == View.VISIBLE
                    && view(elsewhere).findViewById(R.id.tvLastUpdated).getVisibility() == View.VISIBLE));
            // A failed fetch leaves the placeholder temperature rather than a number.
            assertEquals(app.getString(R.string.empty_temperature), text(elsewhere, R.id.tvTemp));
            // Formatting the updated string with an empty argument yields its fixed prefix; only
            // that prefix is checked, since the time varies.
            assertTrue(text(failed, R.id.tvLastUpdated).startsWith(app.getString(R.string.updated, "")));
            assertEquals(app.getString(R.string.empty_temperature), text(failed, R.id.tvTemp));
            // The same temperature with the network down, and a hidden last-updated line, show
            // that this widget was served from the data fetched above.
            assertEquals(text(fetched, R.id.tvTemp), text(cached, R.id.tvTemp));
            assertEquals(View.GONE, view(cached).findViewById(R.id.tvLastUpdated).getVisibility());
        } finally {
            // Restores the working backend even when an assertion fails, for the tests that
            // follow.
            NetworkManager.get().setServerUrl(HostApp.backend().getBaseUrl());
        }
    }

    @Test
    public void theConfigureScreenSavesThePlaceAndLookAndUpdatesTheWidgets() throws Exception {
        int id = launcher.place(MorecastWidgetProvider4x2.class);
        // setup runs the screen through create, start and resume with the id of the widget being
        // configured.
        ActivityController<MorecastAppWidgetConfigureActivity> controller = Robolectric.buildActivity(
                MorecastAppWidgetConfigureActivity.class, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup();
        MorecastAppWidgetConfigureActivity screen = controller.get();
        ListView favourites = screen.findViewById(R.id.lvFavorites);
        WidgetLayoutPreview preview = screen.findViewById(R.id.widgetLayoutPreview);
        // The count includes the list's header (see the HeaderViewListAdapter cast below), so more
        // than one means at least one place row has loaded.
        assertTrue(HostApp.await(() -> favourites.getAdapter().getCount() > 1));
        assertNotNull(preview.findViewById(R.id.llWeek3)); // the preview shows the widget's own layout

        screen.findViewById(R.id.llNavSearchLocation).performClick();
        // The search intent is taken from the queue so the search screen can be started by hand
        // with the same intent.
        Intent searchIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The configure screen is paused and stopped, as it would be while another screen covers
        // it.
        controller.pause().stop();
        Activity search = HostApp.start(SearchActivity.class, searchIntent);
        ((EditText) search.findViewById(R.id.et_location)).setText("Berlin");
        RecyclerView results = search.findViewById(R.id.searchRecyclerView);
        assertTrue(HostApp.await(() -> results.getAdapter().getItemCount() > 0));
        // The first result's holder is created and bound by hand, and its row is clicked before OK
        // confirms.
        RecyclerView.ViewHolder first = results.getAdapter().createViewHolder(results, 0);
        results.getAdapter().bindViewHolder(first, 0);
        first.itemView.findViewById(R.id.flSearch).performClick();
        search.findViewById(R.id.btnOk).performClick();
        assertTrue(HostApp.await(search::isFinishing));
        // The screen restarts, gets its result, then resumes, the order in which Android delivers
        // onActivityResult before onResume. receiveResult matches the result to the request
        // through the same intent.
        controller.restart();
        shadowOf(screen).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        controller.resume();
        FavoriteLocationsWidgetAdapter places = (FavoriteLocationsWidgetAdapter) ((HeaderViewListAdapter) favourites.getAdapter()).getWrappedAdapter();
        assertTrue(HostApp.await(() -> places.hasSelectedItem() && places.getSelectedItem().getDisplayName().startsWith("Berlin")));
        // Adding 1 converts the wrapped adapter's position to the list's position, past one header
        // row.
        int row = places.getSelectionPosition() + 1;
        favourites.performItemClick(favourites.getAdapter().getView(row, null, favourites), row, row);
        assertTrue(HostApp.await(() -> ((TextView) preview.findViewById(R.id.tvAddress)).getText().toString().startsWith("Berlin")));

        // Two steps up and one down make a net one step; the saved index checked below is 1, shown
        // here as 16%.
        screen.findViewById(R.id.moreTransparency).performClick();
        screen.findViewById(R.id.moreTransparency).performClick();
        screen.findViewById(R.id.lessTransparency).performClick();
        assertEquals("16%", ((TextView) screen.findViewById(R.id.tvTransparencyPercentage)).getText().toString());
        // Toggles the widget colour, so the preview is no longer white and its temperature text
        // turns white.
        screen.findViewById(R.id.llWidgetColor).performClick();
        assertFalse(preview.isWhite());
        assertEquals(app.getColor(R.color.white), ((TextView) preview.findViewById(R.id.tvTemp)).getCurrentTextColor());
        // After a layout swap the preview holds a single child, so the old layout was removed and
        // not kept beside the new one.
        preview.setWidgetLayoutId(R.layout.widget_2_2); // another layout replaces the previewed one
        assertEquals(1, preview.getChildCount());
        // The container's first child shows the wallpaper drawable from the Wallpaper shadow,
        // compared as the same instance.
        assertEquals(Wallpaper.wallpaper, ((ViewGroup) screen.findViewById(R.id.container)).getChildAt(0).getBackground());

        screen.findViewById(R.id.saveButton).performClick();
        assertTrue(screen.isFinishing());
        // A configure screen returns RESULT_OK with the widget id; without them a launcher would
        // drop the new widget.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        String berlin = places.getSelectedItem().getDisplayName();
        assertEquals(berlin, preferences.getWidgetPoiPinpointModel(id).getDisplayName());
        assertEquals(1, preferences.getWidgetTransparencyIndex(id));
        assertFalse(preferences.isWidgetWhite(id));
        assertTrue(HostApp.await(() -> berlin.equals(text(id, R.id.tvAddress)) && text(id, R.id.tvTemp).matches(".*\\d°")));
        // 3,600,000 ms is one hour between data updates. Only the first scheduled alarm is read.
        assertEquals(3_600_000, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().get(0).interval);
        controller.pause().stop().destroy();
    }

    @Test
    public void theAlarmsUpdateTheWidgetsAndTheirClocksUntilTheLastWidgetIsDeleted() throws Exception {
        int plain = launcher.place(MorecastWidgetProvider2x2.class), clock = launcher.place(MorecastWidgetProvider4x1.class);
        preferences.saveWidgetConfiguration(place("Wien", 48.2082, 16.3738), 3, plain, false, "1", false);
        preferences.saveWidgetConfiguration(place("Wien", 48.2082, 16.3738), 0, clock, false, "1", true);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Two alarms: a repeating data update and a one-shot minute tick with interval 0.
        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm data = alarms.getScheduledAlarms().stream().filter(a -> a.interval > 0).findFirst().get();
        assertEquals(3_600_000, data.interval);
        alarms.fireAlarm(data);
        // Robolectric only records a started service, so WidgetUpdateService is built from that
        // intent and its command run here, with flags 0 and start id 1.
        Robolectric.buildService(WidgetUpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(HostApp.await(() -> text(plain, R.id.tvTemp).matches(".*\\d°") && text(clock, R.id.tvTemp).matches(".*\\d°")));

        ShadowAlarmManager.ScheduledAlarm tick = alarms.getScheduledAlarms().stream().filter(a -> a.interval == 0).findFirst().get();
        // The tick fires on a whole minute of epoch time; for example, 120,000 ms leaves remainder
        // 0.
        assertEquals(0, tick.triggerAtTime % 60_000);
        // The static list may hold ids from earlier updates, so it is cleared before this tick is
        // judged.
        Launcher.partiallyUpdated.clear();
        alarms.fireAlarm(tick);
        assertTrue(HostApp.await(() -> Launcher.partiallyUpdated.contains(clock)));
        // Only the 4x1 widget gets a partial update from the tick; the 2x2 widget is left alone.
        assertFalse(Launcher.partiallyUpdated.contains(plain));
        // Firing the one-shot tick schedules the tick for the next minute.
        assertTrue(alarms.getScheduledAlarms().stream().anyMatch(a -> a.interval == 0)); // the next minute

        launcher.delete(plain);
        // With one widget still placed, both alarms stay.
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Deleting the widget resets its settings: the transparency index reads 0 and white reads
        // true, although 3 and false were saved.
        assertEquals(0, preferences.getWidgetTransparencyIndex(plain));
        assertTrue(preferences.isWidgetWhite(plain));
        launcher.delete(clock);
        // Once the last widget is gone, no alarm is left.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(Integer.MIN_VALUE, preferences.getWidgetLocationModelUtcOffset(clock));
    }
}
