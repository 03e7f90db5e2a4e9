/*
 * Robolectric tests run the network library against a BackendServer started once on a free port
 * for the whole class. Before each test, the server's URL is stored in NetworkPreferences, and the
 * test instance is registered on the default EventBus. Each test then calls a NetworkManager job,
 * and await() runs the main looper until the matching success or failure event shows up in the
 * events list, consuming it. Results are read from that event or from the DataProvider. One
 * backend account, kept in static fields, is created on first use by signIn() and reused by later
 * tests until a test deletes its profile.
 */
package com.solvivik.morecast.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Looper;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvivik.morecast.backend.BackendServer;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.*;
import com.solvivik.morecast.network.model.LinkAccountModel;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.base.LocationModel;
import com.solvivik.morecast.network.model.base.LocationModelV2;
import com.solvivik.morecast.network.model.base.LocationModelAdvancedNowWeek;
import com.solvivik.morecast.network.model.base.LocationModelBase;
import com.solvivik.morecast.network.model.base.LocationModelBasicNow;
import com.solvivik.morecast.network.model.base.LocationModelBasicNowBasic48H;
import com.solvivik.morecast.network.model.base.LocationModelBasicNowWeek;
import com.solvivik.morecast.network.model.base.LocationModelExtendedNowWeek;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.model.search.SearchApiPoiItem;
import com.solvivik.morecast.network.request.DeleteUserLocation;
import com.solvivik.morecast.network.request.GetAlert;
import com.solvivik.morecast.network.request.GetPostsFollowing;
import com.solvivik.morecast.network.request.GetRefreshToken;
import com.solvivik.morecast.network.request.PostSurvey;
import com.solvivik.morecast.network.request.RefreshAccessToken;
import com.solvivik.morecast.network.request.WidgetRequest;
import com.solvivik.morecast.network.utils.NetworkUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The network library's jobs through NetworkManager and ApiCallManager against the backend
 * stand-in, started here on a free port and stored as the library's server URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackendJobsTest {

    /**
     * Static so one server serves every test; it is started in startBackend and stopped in
     * stopBackend.
     */
    private static BackendServer server;
    /**
     * Every object posted on the default EventBus while this instance is registered, in arrival
     * order; await removes what it matches and signIn clears the rest.
     */
    private final List<Object> events = new ArrayList<>();
    private Context context;
    private NetworkPreferences prefs;
    private final NetworkManager network = NetworkManager.get();
    private final Location vienna = location(48.2082, 16.3738);
    /**
     * Built from the same coordinates as vienna, in the string form that the URL-taking jobs
     * expect.
     */
    private final String viennaUrl = NetworkUtils.getCoordinateStringForUrl(48.2082, 16.3738);

    @BeforeClass
    public static void startBackend() throws IOException {
        // Port 0 lets the operating system choose a free port; getBaseUrl then reports the address
        // actually bound.
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = new NetworkPreferences(context);
        // A new preferences object is made per test, and the server URL is written before any job
        // runs, so every library request goes to the local server.
        prefs.setServerUrl(server.getBaseUrl());
        // JUnit makes a new instance per test; unregistering in tearDown keeps earlier instances
        // from still receiving events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Test
    public void signInChainRefreshesExpiredTokenAndReplaysRejectedRequest() {
        // credentials the backend does not know are dropped, and the chain signs up anew
        DataProvider.get().setUserProfile(null);
        // Without a refresh token, init has to sign in with the stored temporary id and password,
        // which the backend does not know.
        prefs.invalidateRefreshToken();
        prefs.saveTemporaryUserId("u0");
        prefs.saveTemporaryPassword("wrong");
        network.init(context, vienna);
        // The password grant is refused with invalid_grant, and the failure names GetRefreshToken
        // as its request.
        EventNetworkRequestFailed rejected = await(EventNetworkRequestFailed.class);
        assertEquals(GetRefreshToken.class, rejected.getRequestClass());
        assertTrue(rejected.getMessage().contains("invalid_grant"));
        await(EventGetServerSuccess.class);
        // The recommended server in the server model is the local backend, and the country AT is
        // derived for the Vienna location.
        assertEquals(server.getBaseUrl(), DataProvider.get().getServerModel().getRecommended());
        assertEquals("AT", network.getCountry());
        // await picks the first matching event anywhere in the list, so these lines check that
        // signup, token and profile events all arrive, not their relative order.
        await(EventSignupTemporarySuccess.class);
        await(EventRefreshTokenSuccess.class);
        await(EventUserProfileUpdated.class);
        assertEquals(2, DataProvider.get().getUserProfile().getUnitWindIndex());
        // The id of the new temporary signup replaces the rejected one in the preferences.
        assertEquals(DataProvider.get().getSignupModel().getId(), prefs.getTemporaryUserId());

        // an expired token is refreshed when the app starts
        String expired = prefs.getAccessToken();
        // Keeps the same refresh token but gives the access token a lifetime of -60, so the next
        // init finds it expired.
        prefs.saveRequestToken(expired, prefs.getRefreshToken(), -60);
        network.init(context, vienna);
        await(EventRefreshTokenSuccess.class);
        await(EventUserProfileUpdated.class);
        assertNotEquals(expired, network.getAccessToken());

        // a request answered 401 waits for the refresh and is sent again
        prefs.saveRequestToken("revoked", prefs.getRefreshToken(), 3600);
        network.init(context, vienna);
        network.loadFavoritesForWtv(viennaUrl);
        await(EventRefreshTokenSuccess.class);
        // The replayed request delivers the list, with location id 0 in the first entry.
        assertEquals(0, await(EventGetHomeScreenListDataSuccess.class).getData()[0].getLocationId());
        assertNotEquals("revoked", prefs.getAccessToken());
    }

    @Test
    public void failuresReachTheirCallersAndRejectedRefreshFallsBackToPassword() {
        signIn();
        // No location has id 424242, so the backend answers 404 and the failure is reported for
        // DeleteUserLocation.
        network.deleteUserLocation(424242);
        EventNetworkRequestFailed failed = await(EventNetworkRequestFailed.class);
        assertEquals(DeleteUserLocation.class, failed.getRequestClass());
        assertEquals(404, failed.getStatusCode());

        // Both tokens are unusable: the access token has expired and the backend does not know the
        // refresh token.
        prefs.saveRequestToken("old", "unknown-refresh-token", -60);
        network.init(context, vienna);
        // The refresh is refused first; the library then signs in again by password.
        assertEquals(RefreshAccessToken.class, await(EventNetworkRequestFailed.class).getRequestClass());
        await(EventRefreshTokenSuccess.class);
        await(EventUserProfileUpdated.class);
        // The temporary user id is unchanged, so the fallback reused the existing account instead
        // of signing up a new one.
        assertEquals(userId, prefs.getTemporaryUserId());
    }

    @Test
    public void homeScreenWeatherLandsInDataProvider() {
        signIn();
        network.loadExtendedNowWeekModelWithHealth(vienna);
        await(EventLocationModelExtendedNowWeekUpdated.class);
        LocationModelExtendedNowWeek model = DataProvider.get().getLocationModelExtendedNowWeek();
        assertPlausible(model.getExtendedNowModel().getTemp());
        // The variant with health data has 56 week entries spaced 6 hours apart, which is 14 days
        // at 4 per day.
        assertEquals(56, model.getWeekModel().size());
        assertEquals(6 * 3600_000L, model.getWeekModel().get(1).getStartTime() - model.getWeekModel().get(0).getStartTime());
        // Seven migraine values, with the first in the range 1 to 4.
        assertEquals(7, model.getHealthModel().getHealthMigraineList().size());
        double migraine = model.getHealthModel().getHealthMigraineList().get(0);
        assertTrue(migraine >= 1 && migraine <= 4);
        assertTrue(model.getSunriseTime() > 0 && model.getSunriseTime() < model.getSunsetTime());

        network.loadExtendedNowWeekModel(vienna);
        await(EventLocationModelExtendedNowWeekUpdated.class);
        // Without health data the week model holds 28 entries, which is 7 days at 4 per day.
        assertEquals(28, DataProvider.get().getLocationModelExtendedNowWeek().getWeekModel().size());

        // The empty second argument still yields a current-location model with today, week,
        // advanced and 48-hour parts.
        network.loadLocationModel(viennaUrl, "");
        await(EventLocationModelUpdated.class);
        LocationModel home = DataProvider.get().getLocationModel();
        assertTrue(home.isCurrentLocation());
        assertNotNull(home.getTodayModel());
        assertTrue(home.getWeekModel().size() >= 7 && home.getAdvancedModel().size() >= 24 && home.getBasic48HModel().size() >= 24);
        assertPlausible(home.getBasicNowModel().getTemp());

        // a location in the older info form takes its daylight from its start time and sun times
        LocationModelV2 noon = new Gson().fromJson("{\"sunrise\":\"06:00\",\"sunset\":\"18:00\",\"info\":"
                + "[{\"starttime\":\"2026-06-01T12:00:00+02:00\",\"values\":[[20.0]]}]}", LocationModelV2.class);
        // Gson fills only the raw fields, so parseInfoFields is called before isDaylight reads the
        // parsed start time against the 06:00 to 18:00 sun times.
        noon.parseInfoFields();
        assertTrue(noon.isDaylight());
    }

    @Test
    public void favouritesChangeWhenLocationsAreAddedAndDeleted() {
        signIn();
        // The coordinate string here is longitude first, with six decimals, the same form used for
        // Vienna in later tests.
        network.addUserLocation(null, "13.055000 47.809500", "Salzburg");
        await(EventAddLocationSuccess.class);
        network.loadFavoritesForWtv(viennaUrl);
        LocationModel[] list = await(EventGetHomeScreenListDataSuccess.class).getData();
        // The list holds the current location and the added place.
        assertEquals(2, list.length);
        // The current location is read from the DataProvider's favourites, and Salzburg from the
        // event's array.
        LocationModel current = DataProvider.get().getFavorites().getFavorites().get(0), salzburg = list[1];
        assertTrue(current.isCurrentLocation());
        assertEquals("Salzburg", salzburg.getPinpointName());
        assertPlausible(salzburg.getBasicNowModel().getTemp());
        assertTrue(current.getMoonPhase() >= -1 && current.getMoonPhase() <= 1);

        network.deleteUserLocation(salzburg.getLocationId());
        await(EventDeleteLocationSuccess.class);
        network.loadFavorites(viennaUrl);
        // After the delete, only the current location remains.
        assertEquals(1, await(EventGetHomeScreenListDataSuccess.class).getData().length);

        // featured places among themselves sort by name, as the list's sort does
        List<LocationModel> featured = new ArrayList<>(Arrays.asList(new Gson().fromJson("{\"is_featured\":true,\"name\":\"Wels\"}", LocationModel.class),
                new Gson().fromJson("{\"is_featured\":true,\"name\":\"Linz\"}", LocationModel.class)));
        // Sorts by LocationModel's natural order; for two featured entries, Linz comes before
        // Wels.
        Collections.sort(featured);
        assertEquals("Linz", featured.get(0).getDisplayName());
    }

    @Test
    public void searchFindsPlacesNearestFirst() {
        signIn();
        network.getSearchData("Sankt", true, viennaUrl);
        // Searching "Sankt" finds nothing while "St." finds two places, so the search matches the
        // literal text.
        assertTrue(await(EventGetSearchDataSuccess.class).getData().getPoiItems().isEmpty());
        network.getSearchData("St.", true, viennaUrl);
        List<SearchApiPoiItem> items = await(EventGetSearchDataSuccess.class).getData().getPoiItems();
        assertEquals(2, items.size());
        // The first hit is St. Pölten, the result nearest Vienna; its longitude must match to
        // within 1e-6.
        assertTrue(items.get(0).getSearchResultListName().startsWith("St. Pölten"));
        assertFalse(items.get(0).isPinPoint());
        assertEquals(15.6256, items.get(0).getCoordinate().getLon(), 1e-6);
    }

    @Test
    public void reverseGeocodeNamesThePlace() {
        signIn();
        network.getReverseGeocode(NetworkUtils.getCoordinateStringForUrl(47.07, 15.44));
        var place = await(EventGetReverseGeoCodeSuccess.class).getData();
        assertEquals("Graz", place.getCity());
        // The display name joins the city and the country with a comma.
        assertEquals("Graz, Österreich", place.getDisplayName());
    }

    @Test
    public void legacyLocationIdsMigrate() {
        signIn();
        network.convertWetterTVLocationId(new ArrayList<>(Arrays.asList("5020", "999999")));
        var map = await(EventMigrateWetterTVLocationSuccess.class).getData();
        // Only the known id 5020 is mapped; 999999 is left out of the keys instead of failing the
        // call.
        assertEquals(Arrays.asList("5020"), Arrays.asList(map.getAllKeys()));
        assertEquals("Salzburg", map.getLocation("5020").getName());
    }

    @Test
    public void widgetDataSetsArriveParsed() {
        signIn();
        // Here the search passes false and no coordinate string; the first hit becomes the place
        // for all four widget requests.
        network.getSearchData("Innsbruck", false, "");
        PoiPinpointModel innsbruck = new PoiPinpointModel(await(EventGetSearchDataSuccess.class).getData().getPoiItem(0));
        List<LocationModelBase> results = new ArrayList<>();
        // Named like the helper method, but Java keeps variable and method names apart, so
        // await(...) inside still calls the helper. The check compares the request's response type
        // with the class of the newest entry in results.
        Consumer<WidgetRequest<?>> await = request -> {
            await(EventWidgetDataLoadSuccess.class);
            assertEquals(request.getResponseTypeClass(), results.get(results.size() - 1).getClass());
        };
        // The success callback appends to results, so indexes 0 to 3 follow the order of the four
        // calls; any error callback fails the test.
        var basicNow = new WidgetRequest<>(innsbruck, LocationModelBasicNow.class, results::add, e -> fail(e.toString()));
        network.getWidgetDataBasicNow(basicNow);
        await.accept(basicNow);
        var basicNowWeek = new WidgetRequest<>(innsbruck, LocationModelBasicNowWeek.class, results::add, e -> fail(e.toString()));
        network.getWidgetDataBasicNowWeek(basicNowWeek);
        await.accept(basicNowWeek);
        var notification = new WidgetRequest<>(innsbruck, LocationModelBasicNowBasic48H.class, results::add, e -> fail(e.toString()));
        network.getOnGoingNotificationData(notification);
        await.accept(notification);
        var advanced = new WidgetRequest<>(innsbruck, LocationModelAdvancedNowWeek.class, results::add, e -> fail(e.toString()));
        network.getWidgetDataAdvancedNowWeek(advanced);
        await.accept(advanced);
        assertPlausible(((LocationModelBasicNow) results.get(0)).getBasicNowModel().getTemp());
        assertTrue(((LocationModelBasicNowWeek) results.get(1)).getWeekModel().size() >= 7);
        assertTrue(((LocationModelBasicNowBasic48H) results.get(2)).getBasic48HModel().size() >= 24);
        assertTrue(((LocationModelAdvancedNowWeek) results.get(3)).getAdvancedNowModel().getWindGust() > 0);
    }

    @Test
    public void forecastDetailDataSetsArriveParsed() {
        signIn();
        network.loadFavorites(viennaUrl);
        // The current location, which is the first favourite, is wrapped as the place for all the
        // detail requests.
        PoiPinpointModel here = new PoiPinpointModel(await(EventGetHomeScreenListDataSuccess.class).getData()[0]);
        network.getBasicScreenData(here);
        var basic = await(EventGetBasicScreenDataSuccess.class).getData();
        assertTrue(basic.getAdvancedModel().size() >= 24 && basic.getWeekModel().size() >= 7);
        network.getFourteenDaysData(here);
        // The fourteen-day data carries exactly 14 week entries.
        assertEquals(14, await(EventGetFourteenDaysDaysDataSuccess.class).getData().getWeekModel().size());
        network.getTabularData(here);
        var tabular = await(EventGetTabularDataSuccess.class).getData();
        assertEquals(14, tabular.getTabular14DModelList().size());
        assertTrue(tabular.getTabular24HModelList().size() >= 24 && tabular.getTabular3DModelList().size() >= 8);
        network.getGraphDetailData(here);
        var graph = await(EventGetGraphDataDetailSuccess.class).getData();
        // The three-day meteogram has one sunrise for each of its three days.
        assertEquals(3, graph.getMeteogram3D().getSunRise3D().size());
        assertTrue(graph.getMeteogram24H().getInterval1H().size() >= 24 && graph.getMeteogram9D().getInterval1D().size() >= 7
                && graph.getMeteogram14D().getInterval1H().size() > 300);
    }

    @Test
    public void profileIsReadChangedLinkedAndDeleted() {
        signIn();
        // Setting "bft" and "12h" shows up after reloading as wind unit index 4 and a profile that
        // is not in 24-hour time.
        network.patchProfile(null, null, "bft", "12h", "point", "Anna", null, null, null, "true", null, null);
        await(EventPatchProfileSuccess.class);
        network.loadUserProfile();
        await(EventUserProfileUpdated.class);
        assertFalse(DataProvider.get().getUserProfile().isUnitTime24h());
        assertEquals(4, DataProvider.get().getUserProfile().getUnitWindIndex());
        network.loadUserProfile(userId);
        await(EventUserProfileWithIdUpdated.class);

        LinkAccountModel facebook = new LinkAccountModel("facebook", "fb-1", "token", null);
        network.patchProfileLinkAccountFacebook(facebook);
        await(EventPatchProfileLinkAccountFacebookSuccess.class);
        network.patchProfileUnlinkAccountFacebook(new LinkAccountModel("facebook", "fb-1", null, null));
        await(EventPatchProfileUnlinkAccountFacebookSuccess.class);
        network.patchProfileLinkAccountTwitter(new LinkAccountModel("twitter", "tw-1", "token", "secret"));
        await(EventPatchProfileLinkAccountTwitterSuccess.class);
        network.patchProfileUnlinkAccountTwitter(new LinkAccountModel("twitter", "tw-1", null, null));
        await(EventPatchProfileUnlinkAccountTwitterSuccess.class);
        network.postSignupSocialNetwork(facebook);
        // Signing up through a social account yields a user id different from the temporary one.
        assertNotEquals(userId, await(EventPostSignupSocialNetworkSuccess.class).getData().getId());
        network.patchUserPictures(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), null);
        await(EventPatchUserPicturesSuccess.class);

        network.deleteUserProfile();
        await(EventDeleteUserProfileSuccess.class);
        // The account no longer exists, so signIn must create a new one for the tests that follow.
        userId = null;
    }

    @Test
    public void pushSubscriptionsAreAddedChangedAndRemoved() {
        signIn();
        network.postPushSubscription("fcm-token", false);
        await(EventPostPushSubscriptionSuccess.class);
        network.deletePushSubscription("fcm-token");
        await(EventDeletePushSubscriptionSuccess.class);
        network.deletePushSubscription("fcm-token");
        // Deleting the same token a second time is answered 404, which this await takes as its
        // event.
        assertEquals(404, await(EventNetworkRequestFailed.class).getStatusCode());
        network.postNotificationPushSubscription("rain", "07:00", "Europe/Vienna", "16.373800 48.208200");
        await(EventPostNotificationPushSubscriptionSuccess.class);
        network.patchNotificationPushSubscription("rain", "08:00", "Europe/Vienna", "16.373800 48.208200");
        await(EventPatchNotificationPushSubscriptionSuccess.class);
        network.postNotificationPushSubscription("storm");
        await(EventPostNotificationPushSubscriptionSuccess.class);
        // A comma-separated list removes both notification types in one call.
        network.deleteNotificationPushSubscription("rain,storm");
        await(EventDeleteNotificationPushSubscriptionSuccess.class);
    }

    @Test
    public void alertsAreCommentedThankedReportedAndDeleted() {
        signIn();
        network.postAlert("Hagel!", "Anna", "weatherMoment", "Wien", "16.373800 48.208200", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        await(EventPostAlertSuccess.class);
        network.getPostsMine(userId, "");
        assertEquals(1, await(EventGetPostsMineSuccess.class).getData().length);
        // Cleared first so the wait below can only end once the ticker request has stored a fresh
        // model.
        DataProvider.get().setLiveTickerModel(null);
        network.getTickers(viennaUrl, "");
        // The DataProvider is polled here instead of calling await on an event.
        idleUntil("live ticker", () -> DataProvider.get().getLiveTickerModel() != null);
        // The ticker message is the place name, a colon, then the alert text.
        assertEquals("Wien: Hagel!", DataProvider.get().getLiveTickerModel().getMessage());
        // The new alert's id is read straight from the backend's list for this user, taking its
        // first entry.
        String id = backend("GET", "/community/alerts/user/" + userId, null).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
        network.getAlert(id);
        await(EventGetAlertSuccess.class);
        network.getAlertOnePost(id);
        await(EventGetAlertOnePostSuccess.class);
        network.postAlertComment(id, "Anna", "Immer noch");
        await(EventPostAlertCommentSuccess.class);
        network.patchAlertThanks(id);
        await(EventPatchAlertThanksSuccess.class);
        network.patchAlertUnthanks(id);
        await(EventPatchAlertUnthanksSuccess.class);
        network.patchAlertReport(id);
        await(EventPatchAlertReportSuccess.class);
        network.getPosts("/community/alerts?categories=weatherMoment");
        await(EventGetPostsSuccess.class);
        network.deleteAlert(id);
        await(EventDeleteAlertSuccess.class);
        network.getAlert(id);
        // Awaiting the failure type itself skips await's failure check, so the expected 404 for
        // the deleted alert can be taken.
        EventNetworkRequestFailed gone = await(EventNetworkRequestFailed.class);
        assertEquals(GetAlert.class, gone.getRequestClass());
        assertEquals(404, gone.getStatusCode());

        network.getWebcamAlert("cam1024");
        await(EventGetWebcamAlertSuccess.class);
        network.postAlertWebcamComment("cam1024", "Anna", "Schöne Sicht");
        await(EventPostAlertWebcamCommentSuccess.class);
        network.patchAlertWebcamThanks("cam1024");
        await(EventPatchAlertWebcamThanksSuccess.class);
        network.patchAlertWebcamUnthanks("cam1024");
        await(EventPatchAlertWebcamUnthanksSuccess.class);
    }

    @Test
    public void webcamsAreFoundRatedAndShown() throws Exception {
        signIn();
        network.patchWebcamRating("cam1024", 4);
        await(EventPatchWebcamRatingSuccess.class);
        network.getWebcamRating("cam1024");
        await(EventGetWebcamRatingSuccess.class);
        network.getNearbyWebcams(vienna, 50, new JSONObject());
        JSONArray near = ((JSONObject) await(EventGetNearbyWebcamsSuccess.class).getData()).getJSONArray("webcams");
        assertEquals(2, near.length()); // Wien and Eisenstadt
        // The order of the two webcams is not fixed, so the Vienna one is picked by its id.
        JSONObject wien = near.getJSONObject(0).getString("id").equals("cam1024") ? near.getJSONObject(0) : near.getJSONObject(1);
        // Carries the rating of 4 set by the patch above.
        assertEquals(4.0, wien.getDouble("rating"), 0);
        network.getWebcams("48.5", "17.0", "47.0", "15.0", 8, null);
        assertEquals(4, ((JSONObject) await(EventGetWebcamsSuccess.class).getData()).getJSONArray("webcams").length());
        // The image URL comes from the webcam entry just found.
        network.getImage(wien.getString("image_url"), this, 0, 0, ImageView.ScaleType.CENTER, Bitmap.Config.ARGB_8888);
        assertNotNull(await(EventGetImageSuccess.class).getData());
    }

    @Test
    public void followsAreListedBothWays() {
        signIn();
        // A second temporary user is created directly at the backend so there is someone to
        // follow.
        String other = backend("POST", "/community/signup", "{\"temporary\":true}").getAsJsonObject().get("id").getAsString();
        network.postFollowUser(other, "");
        assertEquals(1, await(EventPostFollowUserSuccess.class).getData().length);
        network.getPostsFollowing(GetPostsFollowing.FollowDisplayMode.FOLLOWING, userId, "");
        assertEquals(1, await(EventGetPostsFollowingSuccess.class).getData().length);
        // Seen from the other side: the followed user's followers list holds the signed-in user.
        network.getPostsFollowing(GetPostsFollowing.FollowDisplayMode.FOLLOWERS, other, "");
        assertEquals(1, await(EventGetPostsFollowingSuccess.class).getData().length);
        network.deleteUnfollowUser(other, "");
        await(EventDeleteUnfollowUserSuccess.class);
        network.getPostsFollowing(GetPostsFollowing.FollowDisplayMode.FOLLOWING, userId, "");
        // After the unfollow, the following list is empty.
        assertEquals(0, await(EventGetPostsFollowingSuccess.class).getData().length);
        network.getCommunityLeaderboard("");
        await(EventGetCommunityLeaderboardSuccess.class);
        network.getCommunityHomescreenData(new ArrayList<>(Arrays.asList("alerts")), new MapCoordinateModel().withLat(48.2).withLon(16.37), null);
        await(EventGetCommunityHomescreenDataSuccess.class);
    }

    @Test
    public void surveyGivesItsChoicesAndTakesAnAnswer() {
        signIn();
        network.getSurvey("feedback");
        // The survey's choices arrive as an array, in the order the backend lists them.
        assertEquals(Arrays.asList("Gut", "Geht so", "Schlecht"), Arrays.asList(await(EventGetSurveySuccess.class).getData()));
        network.postSurvey("feedback", "Super", 0, "1.2");
        await(EventPostSurveySuccess.class);
        network.postSurvey("feedback", "Super", 5, "1.2");
        // The call with 0 as its third argument is accepted, and the one with 5 is refused with a
        // failed PostSurvey.
        assertEquals(PostSurvey.class, await(EventNetworkRequestFailed.class).getRequestClass());
    }

    @Test
    public void radarLayersListFrames() {
        signIn();
        network.getRadarLayers(viennaUrl);
        assertEquals(3, await(EventGetRadarLayersSuccess.class).getData().length);
    }

    @Test
    public void shareIsPosted() {
        signIn();
        network.postShare("now", true, false, false, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "Sonnig",
                "16.373800 48.208200", "Wien", null, null, null);
        await(EventPostShareSuccess.class);
    }

    @Test
    public void routesCarryDistanceAndWeather() throws Exception {
        signIn();
        network.getRouteInfo(viennaUrl + "," + NetworkUtils.getCoordinateStringForUrl(47.0707, 15.4395), "car", "");
        JSONObject route = (JSONObject) await(EventGetRouteInfoSuccess.class).getData();
        // The Vienna to Graz route must be 145 km give or take 10, and carry two points.
        assertEquals(145, route.getDouble("distance_km"), 10);
        assertEquals(2, route.getJSONArray("points").length());
        network.getRouteStepInfo("2026-06-01T12:00:00+02:00", 7, new MapCoordinateModel().withLat(47.0).withLon(15.0),
                new MapCoordinateModel().withLat(48.5).withLon(17.0), "");
        assertEquals(4, await(EventGetRouteStepInfoSuccess.class).getData().length);
    }

    @Test
    public void settingsAndGenericCallsAnswer() throws Exception {
        signIn();
        network.getAndroidSettings("AT");
        assertTrue(((JSONObject) await(EventGetAndroidSettings.class).getData()).getBoolean("ads_enabled"));
        network.getGlobeIntroVideoId();
        assertNotNull(await(EventGetGlobeIntroVideoIdSuccess.class).getData());
        network.getPopupWebViewContent(null, "AT");
        await(EventGetPopupWebViewContentSuccess.class);
        // The DataEvent passed in carries no data; the event posted back carries the raw response
        // text.
        network.callGenericRequest("/app/settings/android?country=CH", new DataEvent<String>(null));
        String generic = (String) await(DataEvent.class).getData();
        // The country in the query string is echoed in the response, so CH is returned instead of
        // AT.
        assertEquals("CH", new JSONObject(generic).getString("country"));
        // await fails only on failures listed before its match, and leaves later ones in place, so
        // this final scan catches any failure still left over.
        assertTrue(events.stream().noneMatch(e -> e instanceof EventNetworkRequestFailed));
    }

    // ---- helpers ----

    private static String userId, password;

    /** Signs in a user that exists at the backend, as after an earlier run (password grant, then profile). */
    private void signIn() {
        // Static, so one backend account is created per run of the class and shared by every test
        // until a test deletes its profile.
        if (userId == null) {
            JsonObject signup = backend("POST", "/community/signup", "{\"temporary\":true}").getAsJsonObject();
            userId = signup.get("id").getAsString();
            password = signup.get("password").getAsString();
        }
        // With no refresh token, init cannot refresh and has to use the stored id and password.
        prefs.invalidateRefreshToken();
        prefs.saveTemporaryUserId(userId);
        prefs.saveTemporaryPassword(password);
        network.init(context, vienna);
        await(EventUserProfileUpdated.class);
        // Cleared so events left from the sign-in cannot satisfy or fail a later await.
        events.clear();
    }

    /** Runs the main looper until an event of the type arrives; fails on a request failure meanwhile. */
    private <T> T await(Class<T> type) {
        // The lambda cannot assign a local variable, so the match is handed out through this list;
        // add returns true, which ends the wait.
        List<T> found = new ArrayList<>();
        idleUntil(type.getSimpleName(), () -> {
            for (Object event : events) {
                if (type.isInstance(event)) {
                    // Returning right after the removal means the for-each never continues over
                    // the changed list, which would throw ConcurrentModificationException.
                    events.remove(event);
                    return found.add(type.cast(event));
                }
                // Only a failure that comes before the match is caught; awaiting
                // EventNetworkRequestFailed itself turns this check off.
                if (event instanceof EventNetworkRequestFailed failed && type != EventNetworkRequestFailed.class) {
                    fail(failed.getRequestClass().getSimpleName() + " failed: " + failed.getStatusCode() + " " + failed.getMessage());
                }
            }
            return false;
        });
        // Never empty here, because idleUntil returns only once the check has returned true, and
        // otherwise throws.
        return found.get(0);
    }

    /** Volley delivers on the main looper, which Robolectric runs only when asked. */
    private void idleUntil(String what, BooleanSupplier done) {
        // A 20-second wall-clock limit; the error lists the events still waiting, to show what did
        // arrive.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("No " + what + " within 20 s; events: " + events);
            // Runs the tasks queued on the paused main looper, then sleeps 10 ms to give
            // background network threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A call straight to the backend with the library's current token (test set-up and look-ups only). */
    private com.google.gson.JsonElement backend(String method, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
            c.setRequestMethod(method);
            // The Authorization header is sent only when the library holds a token; before the
            // first sign-in, there is none.
            if (network.getAccessToken() != null) c.setRequestProperty("Authorization", "Bearer " + network.getAccessToken());
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // HttpURLConnection throws IOException from getInputStream on an error status, so a
            // failed backend call becomes an AssertionError.
            return new JsonParser().parse(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void assertPlausible(double kelvin) {
        // Temperatures are in kelvin; 230 to 320 K is roughly −43 °C to 47 °C.
        assertTrue("temperature " + kelvin, kelvin > 230 && kelvin < 320);
    }

    private static Location location(double lat, double lon) {
        // The provider name is only a label; only the latitude and longitude are set.
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }
}
