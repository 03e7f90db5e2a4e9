/*
 * Tests that drive the app from launch through onboarding with Wien to Home, using HostApp's
 * start(), next() and back() so each screen runs its real lifecycle. From Home they use the
 * Locations tab, the search screen, edit-mode deletes and the share screen. Each test has to idle
 * the main looper (tap) or wait for network requests to drain (settle) before it checks anything.
 * State outside the activities carries over between tests, including DataProvider's favorites,
 * NetworkManager's queue, ShareHelper's bitmap and the network sign-in that HostApp copies
 * forward. For that reason, rows are matched by visible name and the last match is taken.
 */
package com.solvivik.wettertv.de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.model.base.LocationModel;
import com.solvivik.wettertv.de.common.ShareHelper;
import com.solvivik.wettertv.de.common.Utils;
import com.solvivik.wettertv.de.ui.activity.HomeActivity;
import com.solvivik.wettertv.de.ui.activity.LoadingActivity;
import com.solvivik.wettertv.de.ui.activity.SearchActivity;
import com.solvivik.wettertv.de.ui.activity.ShareActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The Locations tab, the search screen it opens, and sharing the weather as an image, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "h2000dp") // a tall screen shows every row of the list
public class PlacesAndShareTest {

    @Test
    public void locationsListShowsThePlacesAddsASearchedOneAndTappingOneMakesItHome() {
        Activity home = home();
        settle();
        DataProvider.get().setFavorites(null); // as when the start's own list request has not been answered yet
        home.findViewById(R.id.llButtonLocation).performClick();
        ((FragmentActivity) home).getSupportFragmentManager().executePendingTransactions();
        // names() binds its own holders for every adapter position, so this check also sees rows
        // that have not been laid out yet.
        RecyclerView list = home.findViewById(R.id.rvFavoriteLocations);
        // the current location first, then the saved places (the user's places of earlier tests too)
        assertTrue(HostApp.await(() -> names(list).startsWith("Wien, Österreich|") && names(list).endsWith("|Wien, Österreich")));

        // This reopens the tab so that addPlace's search screen is started from a freshly shown
        // Locations list.
        openLocations(home);
        tap(home.findViewById(R.id.ivAddToolbar));
        addPlace(home, "Bern");
        // Confirming a searched place makes it Home's location, and the search screen's result is
        // only delivered through HostApp.back inside addPlace.
        assertTrue(HostApp.await(() -> "Bern, Schweiz".equals(location(home))));
        openLocations(home);
        assertTrue(HostApp.await(() -> row(home, "Bern, Schweiz") != null));
        // row() returns the last row named Wien, which is the saved place rather than the
        // current-location row above it.
        tap(row(home, "Wien, Österreich").findViewById(R.id.favoritesListRoot));
        assertTrue(HostApp.await(() -> "Wien, Österreich".equals(location(home))));
    }

    @Test
    public void deletingAPlaceRemovesItAndAFailedDeleteSaysSo() {
        Activity home = home();
        openLocations(home);
        // This is a second way into search: the add row's own control instead of the toolbar's
        // plus.
        tap(row(home, null).findViewById(R.id.rlAddLoc));
        addPlace(home, "Berlin");
        openLocations(home);
        assertTrue(HostApp.await(() -> row(home, "Berlin, Deutschland") != null));
        // tvDelete switches the list into edit mode, which shows each row's deleteIcon that
        // delete() waits for.
        tap(home.findViewById(R.id.tvDelete));
        // The dialog is recorded so the check after settle() proves that a successful delete
        // opened no new error dialog.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        delete(home, "Berlin, Deutschland");
        settle();
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());

        // Wien is gone at the server already (deleted on another device), so deleting it here fails.
        for (LocationModel place : DataProvider.get().getFavorites().getFavorites()) {
            // The current location is skipped, and only the saved places are removed at the
            // backend, while the app's list still shows them.
            if (!place.isCurrentLocation()) {
                NetworkManager.get().deleteUserLocation(place.getLocationId());
            }
        }
        settle();
        delete(home, "Wien, Österreich");
        // The check compares against the dialog recorded before, because ShadowAlertDialog keeps
        // only the latest one and an older dialog would otherwise pass.
        assertTrue(HostApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != shown));
        assertEquals("Error deleting location", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void sharingTheWeatherSendsTheImageOfTheFirstPage() {
        Activity home = home();
        // ShareHelper's bitmap is static and may remain from an earlier test, so the wait below
        // needs a new one.
        Bitmap before = ShareHelper.getBitmapShare();
        Activity share = openShare(home);
        assertTrue(HostApp.await(() -> ShareHelper.getBitmapShare() != null && ShareHelper.getBitmapShare() != before));

        tap(share.findViewById(R.id.llShareTypeWhatsapp));
        tap(share.findViewById(R.id.fabShare));
        // With the comment empty, WhatsApp sharing shows a toast and starts nothing.
        assertEquals(share.getString(R.string.share_no_text_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(share).getNextStartedActivity());

        ((EditText) share.findViewById(R.id.etComment)).setText("Sonne in Wien");
        tap(share.findViewById(R.id.fabShare));
        // getNextStartedActivity removes the intent it returns, so each later share reads only its
        // own intent.
        Intent whatsapp = shadowOf(share).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertImage(whatsapp);
        assertEquals("Sonne in Wien", whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        tap(share.findViewById(R.id.llShareTypeTwitter));
        tap(share.findViewById(R.id.fabShare));
        Intent tweet = shadowOf(share).getNextStartedActivity();
        assertImage(tweet);
        assertEquals("Sonne in Wien", tweet.getStringExtra(Intent.EXTRA_TEXT));

        tap(share.findViewById(R.id.llShareTypeMore));
        tap(share.findViewById(R.id.fabShare));
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // "More" wraps the send intent in a chooser, so the image is checked on the wrapped
        // intent.
        assertImage(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    public void facebookSharingLogsInFirstAndThenPostsThroughTheApi() {
        Activity home = home();
        Activity share = openShare(home);
        ((EditText) share.findViewById(R.id.etComment)).setText("Sonne in Wien");
        tap(share.findViewById(R.id.llShareTypeFacebook));
        tap(share.findViewById(R.id.fabShare));
        // With no stored token, the first share starts Facebook's login instead of posting.
        Intent login = shadowOf(share).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(share).receiveResult(login, Activity.RESULT_OK, null); // the login's answer keeps the share screen open
        assertFalse(share.isFinishing());

        // What a login stores; Facebook itself is not reached, so the post fails and is logged.
        WetterTvApp.get().getPreferenceHelper().saveFacebookAccessToken("token");
        // The expiry is set 3,600,000 ms, one hour, after now.
        WetterTvApp.get().getPreferenceHelper().saveFacebookTokenExpireTime(System.currentTimeMillis() + 3_600_000);
        tap(share.findViewById(R.id.fabShare));
        // With a token stored, the second share starts no activity, and the error log below shows
        // that a post was attempted.
        assertEquals(null, shadowOf(share).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag(Utils.LOG_TAG_ERROR).stream().anyMatch(log -> log.msg.startsWith("Facebook share message:")));
    }

    /** From the launcher through onboarding with Wien to Home showing its weather. */
    private static Activity home() {
        // LoadingActivity gets no intent, and next() waits until it opens onboarding.
        Activity onboarding = HostApp.next(HostApp.start(LoadingActivity.class, null));
        HostApp.onboard(onboarding, "Wien");
        Activity home = HostApp.next(onboarding);
        assertTrue(home instanceof HomeActivity);
        assertTrue(HostApp.await(() -> "Wien, Österreich".equals(location(home))));
        return home;
    }

    private static Activity openShare(Activity home) {
        tap(home.findViewById(R.id.tvShareToolbar));
        Activity share = HostApp.next(home);
        assertTrue(share instanceof ShareActivity);
        return share;
    }

    /** The search screen opened from the Locations tab: types the place, picks the first match, confirms. */
    private static void addPlace(Activity home, String place) {
        // The caller must have just tapped something that starts SearchActivity, because next()
        // takes the next started intent.
        Activity search = HostApp.next(home);
        assertTrue(search instanceof SearchActivity);
        tap(search.findViewById(R.id.et_location));
        ((EditText) search.findViewById(R.id.et_location)).setText(place);
        RecyclerView results = search.findViewById(R.id.searchRecyclerView);
        // This waits on laid-out children rather than the adapter count, because the tap below
        // needs a real child view.
        assertTrue(HostApp.await(() -> results.getChildCount() > 0));
        tap(results.getChildAt(0).findViewById(R.id.flSearch));
        tap(search.findViewById(R.id.btnOk));
        assertTrue(HostApp.await(search::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // This destroys the search screen and hands its RESULT_OK to Home, as the system would on
        // return.
        HostApp.back(search, home);
    }

    /** Edit mode is on: the row's minus opens it, its delete button deletes it. */
    private static void delete(Activity home, String name) {
        // The minus icon shows only in edit mode, so this also waits for the list to redraw in
        // that mode.
        assertTrue(HostApp.await(() -> row(home, name) != null && row(home, name).findViewById(R.id.deleteIcon).isShown()));
        // Names can repeat, for example Wien as the current location and as a saved place, so
        // success is measured as exactly one matching row fewer, e.g. 2 becomes 1.
        int count = rows(home, name).size();
        View row = row(home, name);
        tap(row.findViewById(R.id.deleteIcon));
        // The same row view is reused, because the minus only reveals that row's delete button.
        tap(row.findViewById(R.id.rlDelete));
        assertTrue(HostApp.await(() -> rows(home, name).size() == count - 1));
    }

    private static void openLocations(Activity home) {
        settle();
        tap(home.findViewById(R.id.llButtonLocation));
        // Both checks are needed because the list view exists before its rows are bound, and the
        // add row is the last thing to appear.
        assertTrue(HostApp.await(() -> home.findViewById(R.id.rvFavoriteLocations) != null && row(home, null) != null));
    }

    /** The last shown row with that name (saved places come after the current location); null: the add row. */
    private static View row(Activity home, String name) {
        List<View> rows = rows(home, name);
        // An empty match list gives null, which lets await() keep polling until the row appears.
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    private static List<View> rows(Activity home, String name) {
        List<View> rows = new ArrayList<>();
        RecyclerView list = home.findViewById(R.id.rvFavoriteLocations);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView rowName = row.findViewById(R.id.tvName);
            // isShown() also checks parent visibility. With a null name, a row matches only if its
            // add control is shown; otherwise its visible name must equal the given one.
            if (rowName != null && (name == null ? row.findViewById(R.id.rlAddLoc).isShown() : rowName.isShown() && name.equals(rowName.getText().toString()))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The names of the places in the list as its rows show them, joined by "|". */
    private static String names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // The loop skips the adapter's first and last positions. For example, with 5 items it
        // reads positions 1, 2 and 3.
        for (int position = 1; position < list.getAdapter().getItemCount() - 1; position++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, position);
            list.getAdapter().bindViewHolder(holder, position);
            names.add(((TextView) holder.itemView.findViewById(R.id.tvName)).getText().toString());
        }
        return String.join("|", names);
    }

    private static String location(Activity home) {
        TextView location = home.findViewById(R.id.tvLocation);
        // This returns null while Home's layout lacks the view, so await() conditions comparing
        // with equals() just stay false.
        return location == null ? null : location.getText().toString();
    }

    private static void assertImage(Intent intent) {
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        Uri image = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(image);
        // The stream URI must point to a non-empty file on disk.
        assertTrue(new java.io.File(image.getPath()).length() > 0);
    }

    /** A user's tap; the app's buttons ignore a second tap until the main looper has run. */
    private static void tap(View view) {
        assertTrue(view.performClick());
        // Running the posted tasks re-enables the app's buttons, so the next tap is not ignored.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until every request the app has sent is answered and handled. */
    private static void settle() {
        int[] open = new int[1];
        assertTrue(HostApp.await(() -> {
            open[0] = 0;
            // The filter counts each queued request and always returns false, so nothing is
            // cancelled; cancelAll is used only to count the open requests.
            NetworkManager.get().getRequestQueue().cancelAll(request -> ++open[0] < 0);
            return open[0] == 0;
        }));
    }
}
