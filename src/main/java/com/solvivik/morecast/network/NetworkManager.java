/*
 * Acts as the process-wide gateway to the weather backend: one lazily created instance holds the
 * credentials, tokens, server URL and locale-derived headers, and forwards almost every data
 * request to an ApiCallManager. Authentication runs as an event-driven chain. init loads stored
 * state and calls refreshTokenOrSignup, which either loads the user profile or starts one of three
 * requests: server lookup, refresh-token fetch or access-token refresh. The EventBus success and
 * failure handlers store the results in NetworkPreferences and move to the next step or restart
 * the chain. init must run before any other instance method, because prefs and apiCallManager are
 * only assigned there.
 */
package com.solvivik.morecast.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.DataEvent;
import com.solvivik.morecast.network.event.EventGetServerSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.event.EventRefreshTokenSuccess;
import com.solvivik.morecast.network.event.EventSignupTemporarySuccess;
import com.solvivik.morecast.network.model.LinkAccountModel;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.request.GetPostsFollowing;
import com.solvivik.morecast.network.request.GetRefreshToken;
import com.solvivik.morecast.network.request.GetServer;
import com.solvivik.morecast.network.request.MorecastRequest;
import com.solvivik.morecast.network.request.PostSignupTemporary;
import com.solvivik.morecast.network.request.RefreshAccessToken;
import com.solvivik.morecast.network.request.WidgetRequest;
import com.solvivik.morecast.network.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class NetworkManager {
	
	/**
	 * These endpoints are public, static and not final, so any caller can reassign them;
	 * getServerUrl returns URL_LIVE_EU whenever no server URL has been stored or received.
	 */
	public static String URL_US_DEV			= "https://api-eu-dev.example";
	public static String URL_LIVE_US 		= "https://api-us.example";
	public static String URL_LIVE_AU 		= "https://api-au.example";
	public static String URL_LIVE_EU 		= "https://api-eu.example";
	 	
	private String userId;
	private String userPassword;
	private String serverUrl;
	private String countryCode;
	private String correlationId;
	private String userAgentApp = "";
	private String userAgentWidget = "";
	private String userAgentOngoingNotification = "";
	private String acceptLanguage = "en";
	
	private String accessToken;
	/**
	 * An absolute expiry time in epoch milliseconds, compared against System.currentTimeMillis();
	 * setting it to 0 marks the access token as expired and forces the next refreshTokenOrSignup
	 * to request new credentials.
	 */
	private long expiresIn;
	private String refreshToken;
	private String scope;
	
	private Context context;
	private NetworkPreferences prefs;
	
	/**
	 * Set when a token or signup request is sent and cleared only by a success or failure handler,
	 * so refreshTokenOrSignup and invalidateToken do nothing while an authentication round trip is
	 * pending.
	 */
	private boolean refreshTokenStarted;
	/**
	 * Counts how often the server-lookup signup path has started; once it reaches 2,
	 * refreshTokenOrSignup returns without doing anything, and nothing shown here resets it.
	 */
	private int signupCounter = 0;
	
	private Location location;
	
	private ApiCallManager apiCallManager;
	
	private NetworkManager() {
		
	}
    
    /**
     * Holder for Singleton-pattern.
     */
    private static class LazyHolder {
        /**
         * The JVM initializes LazyHolder on the first call to get(), which creates the instance
         * exactly once without explicit locking.
         */
        private static final NetworkManager INSTANCE = new NetworkManager();
    }
 
    /**
     * Returns unique instance of this Singleton.
     */
    public static NetworkManager get() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Init method needs to get called after 'get'.
     * @param context
     * @param location
     */
    public void init(Context context, Location location) {
    	
    	NetworkUtils.log("init");
    	
    	// On a repeated init the existing ApiCallManager, built with the first context, is kept,
    	// while prefs and the other fields are reloaded from the new context.
    	if (apiCallManager == null) {
    		apiCallManager = new ApiCallManager(context);
    	}
    	
    	this.context = context;
    	this.location = location;
    	prefs = new NetworkPreferences(this.context);
    	
    	initAcceptLanguage();
    	
    	// Credentials, tokens, expiry, server and scope are all taken from preferences, so a
    	// restart continues with the last saved session rather than signing up again.
    	userId = prefs.getTemporaryUserId();
    	userPassword = prefs.getTemporaryPassword();
    	accessToken = prefs.getAccessToken();
    	refreshToken = prefs.getRefreshToken();
    	expiresIn = prefs.getExpireTime();
    	serverUrl = prefs.getServerUrl();
    	scope = prefs.getScope();
    	
    	// Guards against registering twice on repeated init calls, which would otherwise raise an
    	// error or deliver each event twice.
    	if (!EventBus.getDefault().isRegistered(this)) {
    		EventBus.getDefault().register(this);
    	}
    	
    	// Needs every field above to be loaded first, because the choice between refresh, login
    	// and signup depends on expiresIn, refreshToken, userId and userPassword.
    	refreshTokenOrSignup();
    	
    }

	public void init(Context context, Location location, String accessToken, String refreshToken, String scope) {
		NetworkUtils.log("init");
		if (apiCallManager == null) {
			apiCallManager = new ApiCallManager(context);
		}
		this.context = context;
		this.location = location;
		prefs = new NetworkPreferences(this.context);

		initAcceptLanguage();

		// This variant marks the stored scope as a user scope before reading the rest of the
		// state, for callers that already hold user tokens.
		prefs.saveIsScopeUser();

		userId = prefs.getTemporaryUserId();
		userPassword = prefs.getTemporaryPassword();
		// The supplied tokens replace the stored ones, but expiresIn still comes from preferences;
		// if that stored time has passed, the supplied refresh token is used immediately.
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		expiresIn = prefs.getExpireTime();
		serverUrl = prefs.getServerUrl();
		this.scope = scope;

		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		refreshTokenOrSignup();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

    public String getAccessToken() {
    	return accessToken;
    }

	public String getServerUrl() {
		// A null or empty value, for example before the first server lookup has succeeded, yields
		// the EU live URL.
		if (serverUrl == null || serverUrl.equals(""))
		{
			return URL_LIVE_EU;
		}
		return serverUrl;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getScope() {
		return scope;
	}

	/**
	 * Sets the field and the persisted flag together so they agree after a restart; prefs must
	 * already exist, so init has to run first.
	 */
	public void saveIsScopeUser() {
		scope = "user";
		prefs.saveIsScopeUser();
	}
	
	private void refreshTokenOrSignup() {
		NetworkUtils.log("refreshTokenOrSignup");	
    	// Both the in-progress flag and the signup limit are checked; when either blocks, not even
    	// the profile load happens.
    	if (refreshTokenStarted == false && signupCounter <= 1) {
	    	// With expiresIn = 0 the test always succeeds, so the token-invalidation paths below
	    	// always reach one of the three requests unless blocked by the guard above.
	    	if (expiresIn < System.currentTimeMillis()) {
	    		refreshTokenStarted = true;
	    		if (refreshToken == null || refreshToken.equals("")) {
		    		if (userId == null || userId.equals("") || userPassword == null || userPassword.equals("")) {
		    			// Only this fresh-signup branch counts against the limit; refresh-token
		    			// and credential logins can repeat without bound.
		    			signupCounter++;
		    			// Starts the signup chain: server lookup, then onGetServerSuccessEvent
		    			// requests a temporary user, then onGetTempUserSuccess requests a refresh
		    			// token, and finally onRefreshTokenSuccess stores the tokens.
		    			apiCallManager.getServer(location);
		    		} else {
		    			// Stored temporary credentials exist, so the signup steps are skipped and
		    			// the refresh token is requested directly.
		    			apiCallManager.getRefreshToken(userId, userPassword);
		    		}
	    		} else {
	    			// A refresh token is present, so only a new access token is requested; if that
	    			// fails, the failure handler clears the tokens and falls back to the
	    			// credential branch.
	    			apiCallManager.refreshAccessToken(refreshToken);
	    		}
	    	} else {
	    		// The access token is still valid, so the profile loads without contacting the
	    		// token endpoints.
	    		loadUserProfile();
	    	}
    	}
	}
    
    public void invalidateToken() {
    	// Ignored while an authentication request is pending, so repeated calls cannot start
    	// parallel refreshes.
    	if (refreshTokenStarted == false) {
	    	expiresIn = 0;
	    	refreshTokenOrSignup();
    	}
    }
    
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
		// Persisted at once so the chosen server survives a restart; needs init to have created
		// prefs.
		prefs.setServerUrl(serverUrl);
	}
		
	public void addRequestToFailedList(MorecastRequest request) {
		apiCallManager.addRequestsToFailedList(request);
	}
	
	@Subscribe
	public void onRefreshTokenSuccess(EventRefreshTokenSuccess event) {
		// The new tokens are read from the shared DataProvider, where the response was placed
		// before this event was posted, and are saved to preferences together with the expiry.
		accessToken = DataProvider.get().getTokenModel().getAccessToken();
		refreshToken = DataProvider.get().getTokenModel().getRefreshToken();
		expiresIn = DataProvider.get().getTokenModel().getExpiresIn();
		prefs.saveRequestToken(accessToken, refreshToken, expiresIn);
		// The flag is cleared and the fields are updated before queued requests are replayed, so
		// replayed requests see the new access token and a failure during replay can start another
		// refresh.
		refreshTokenStarted = false;
		apiCallManager.executeFailedRequestsAgain();
		loadUserProfile();
	}
	
	@Subscribe
	public void onGetTempUserSuccess(EventSignupTemporarySuccess event) {
		// Temporary credentials are stored before the refresh-token request, so if the app stops
		// mid-chain the next init takes the credential branch instead of signing up again.
		userId = DataProvider.get().getSignupModel().getId();
		userPassword = DataProvider.get().getSignupModel().getPassword();
		prefs.saveTemporaryUserId(userId);
		prefs.saveTemporaryPassword(userPassword);
		apiCallManager.getRefreshToken(userId, userPassword);
	}
	
	
	@Subscribe
	public void onGetServerSuccessEvent(EventGetServerSuccess event) {
		// The recommended server replaces any previous URL for all later requests; the country
		// code is held only in memory and is lost on restart.
		serverUrl = DataProvider.get().getServerModel().getRecommended();
		countryCode = DataProvider.get().getServerModel().getCountryCode();
		prefs.setServerUrl(serverUrl);
		apiCallManager.getTempUser();		
	}
	
	@Subscribe
	public void onEventNetworkRequestFailed(EventNetworkRequestFailed event) {
		NetworkUtils.log("FAIL: " + event.getRequestClass().toString());		
		Class requestClass = event.getRequestClass();
		// Only the four authentication request classes are handled here; failures of any other
		// request class are logged and otherwise ignored.
		if (requestClass.equals(GetRefreshToken.class)) {

		    // An invalid_scope message means the user scope was rejected, so the session drops
		    // back to the temporary scope before credentials are discarded.
		    if (event.getMessage() != null && event.getMessage().contains("invalid_scope")) {
                scope = "temporary";
                prefs.removeIsScopeUser();
            }

			// Clearing the credentials as well as the tokens sends the restart into the signup
			// branch, which counts against signupCounter.
			expiresIn = 0;
			accessToken = null;
			refreshToken = null;
			userId = null;
			userPassword = null;
			refreshTokenStarted = false;
			prefs.invalidateRefreshToken();
			refreshTokenOrSignup();
		} else if (requestClass.equals(RefreshAccessToken.class)) {
			// The credentials are kept, so the restart takes the credential-login branch and never
			// counts as a signup.
			expiresIn = 0;
			accessToken = null;
			refreshToken = null;
			refreshTokenStarted = false;
			prefs.invalidateAccessToken();
			refreshTokenOrSignup();			
		} else if (requestClass.equals(GetServer.class) || requestClass.equals(PostSignupTemporary.class)) {
			// The failed signup is counted again on restart; after the second attempt
			// refreshTokenOrSignup stops entirely for this process.
			expiresIn = 0;
			accessToken = null;
			refreshToken = null;
			userId = null;
			userPassword = null;
			refreshTokenStarted = false;
			prefs.removeTemporaryPassword();
			prefs.removeTemporaryUserId();
			prefs.invalidateRefreshToken();
			refreshTokenOrSignup();
		} 
	}

	public void saveLastActiveLocationId(int locationId) {
		prefs.saveLastActiveLocationId(locationId);
    }
	
	public int getLastActiveLocationId() {
        return prefs.getLastActiveLocationId();
    }
	
	public String getAcceptLanguage() {
		if (acceptLanguage == null || acceptLanguage.equals("")) 
		{
			return "en";
		}
		return acceptLanguage;
	}

    /**
     * Uses the full locale for the supported regional variants, otherwise only the language.
     */
    private void initAcceptLanguage() {
        try {
            // A default locale of de_AT becomes "de-at" and stays as it is, while fr_FR becomes
            // "fr-fr", is not in the supported list, and is reduced to "fr".
            acceptLanguage = Locale.getDefault().toString().replace("_", "-").toLowerCase();

            if (!acceptLanguage.equalsIgnoreCase("de-at")
                    && !acceptLanguage.equalsIgnoreCase("de-ch")
                    && !acceptLanguage.equalsIgnoreCase("de-de")
                    && !acceptLanguage.equalsIgnoreCase("en")
                    && !acceptLanguage.equalsIgnoreCase("en-au")
                    && !acceptLanguage.equalsIgnoreCase("en-gb")
                    && !acceptLanguage.equalsIgnoreCase("en-us")) {
                acceptLanguage = Locale.getDefault().getLanguage();
            }

        } catch (Exception e) {
            e.printStackTrace();
            acceptLanguage = Locale.getDefault().getLanguage();
        }

        NetworkUtils.log("acceptLanguage: " + acceptLanguage);
    }

	
	public String getLanguage() {
		// Gives, for example, "de-AT"; if the locale has no country the result ends in a bare
		// hyphen, such as "de-".
		return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
	}
	
	public String getCountry() {
		// The country reported by the server lookup takes priority, and the device locale's
		// country is the fallback.
		if (countryCode == null || countryCode.equals(""))
		{
			return Locale.getDefault().getCountry();
		}
		return countryCode;
	}
            
    public RequestQueue getRequestQueue() {
    	return apiCallManager.getRequestQueue();
    }
    
	public ImageLoader.ImageCache getImageCache() {
		return apiCallManager.getImageCache();
	}
    
    public ImageLoader getImageLoader() {
    	return apiCallManager.getImageLoader();
    }
    
	public String getCorrelationID() {
		// Returns an empty string rather than null when no correlation id has been set.
		if (correlationId != null) { 
			return correlationId;
		} 
		return "";
	}

	public void setCorrelationId(String correlationId) {
		this.correlationId = correlationId;
	}
	
	public void setUserAgentApp(String userAgent) {
		this.userAgentApp = userAgent;
	}
	
	public void setUserAgentWidget(String userAgent) {
		this.userAgentWidget = userAgent;
	}

	public void setUserAgentOngoingNotification(String userAgent) {
		this.userAgentOngoingNotification = userAgent;
	}

	public String getUserAgentApp() {
		return userAgentApp;
	}
	
	public String getUserAgentWidget() {
		return userAgentWidget;
	}

	public String getUserAgentOngoingNotification() {
		return userAgentOngoingNotification;
	}
	
	/**
	 * Copies the in-memory credentials into separate preference slots, leaving the current
	 * temporary credentials untouched.
	 */
	public void savePreviousUserIdAndPassword() {
		prefs.savePreviousTemporaryUserId(userId);
		prefs.savePreviousTemporaryPassword(userPassword);
	}
	
	public void restorePreviousUserIdAndPassword() {
		// Only the in-memory fields change; the current preference entries and tokens are not
		// touched, so a restart reloads the credentials that were stored before.
		userId = prefs.getPreviousTemporaryUserId();
		userPassword = prefs.getPreviousTemporaryPassword();
	}

	/**
	 * Returns to an anonymous temporary state in memory and in preferences, but sends no request;
	 * a fresh session starts on the next init or invalidateToken.
	 */
	public void clearUser() {
		DataProvider.get().setUserProfile(null);
		expiresIn = 0;
		accessToken = null;
		refreshToken = null;
		userId = null;
		userPassword = null;
		refreshTokenStarted = false;
		scope = "temporary";
		prefs.invalidateRefreshToken();
		prefs.removeTemporaryPassword();
		prefs.removeTemporaryUserId();
		prefs.removeIsScopeUser();
		prefs.removeLastActiveLocationId();
		
	}

	public void loadUserProfile() {
		apiCallManager.loadUserProfile();
	}
	
	public void loadUserProfile(String userId) {
		apiCallManager.loadUserProfile(userId);
	}
	
	public void loadLocationModel(String coordinates, String activeId) {
		apiCallManager.loadLocationModel(coordinates, activeId);
	}
	
	public void loadLocationModel() {
		apiCallManager.loadLocationModel("", "");
	}
	
	public void loadExtendedNowWeekModel(Location location) {
		// The location is read without a null check, so callers must pass a non-null Location.
		apiCallManager.loadExtendedNowWeekModel(location.getLatitude(), location.getLongitude());
	}
	
	public void loadExtendedNowWeekModelWithHealth(Location location) {
		apiCallManager.loadExtendedNowWeekModelWithHealth(location.getLatitude(), location.getLongitude());
	}
	
	public void loadFavorites(String locationString) {
		apiCallManager.getFavoriteLocations(locationString);
	}
	
	public void loadFavoritesForWtv(String locationString) {
		apiCallManager.getFavoriteLocationsForWtv(locationString);
	}

	public void deleteUserLocation(int id) {
		apiCallManager.deleteUserLocation(id);
	}

	public void addUserLocation(String name, String pinpointCoordinate, String pinpointName) {
		apiCallManager.addUserLocation(name, pinpointCoordinate, pinpointName);		
	}

	public void getSearchData(String searchString, boolean geoCoding, String location) {
		apiCallManager.getSearchData(searchString, geoCoding, location);
	}

	public void getReverseGeocode(String location) {
		apiCallManager.getReverseGeocode(location);
	}

	public void convertWetterTVLocationId(ArrayList<String> ids) {
		// For the ids ["12", "34"] the loop builds "id=12&id=34"; the ampersand is added only
		// between entries, and an empty list produces an empty string.
		String prefix = "id=%s";
		String finalString = "";
		for (int i = 0; i < ids.size(); i++) {
			String lineString = String.format(prefix, ids.get(i));
			finalString += lineString;
			if (i < ids.size()-1) {
				finalString += "&";
			}
		}
		NetworkUtils.log("parameter:##" + finalString + "##");
		apiCallManager.convertWetterTVid(finalString);
	}

	public void getTickers(String coordinateStringForUrl, String locationId) {
		apiCallManager.getTickers(coordinateStringForUrl, locationId);
	}
	
	public void patchProfile(String temp, String rain, String wind, 
			String time, String decimal, String displayName, String gender, String birthDate, String pressure,
			String pushEnabled, String doubleOptIn, String language) {
		
		apiCallManager.patchProfile(temp, rain, wind, time, decimal, displayName, gender, birthDate, pressure,
									pushEnabled, doubleOptIn, language);
	}
	
	public void deleteUserProfile() {
		apiCallManager.deleteUserProfile();
	}
	
	public void getCommunityHomescreenData(ArrayList<String> tileIds, MapCoordinateModel coordinates, String countryCode) {
		apiCallManager.getCommunityHomescreenData(tileIds, coordinates, countryCode);
	}

	public void getWidgetDataBasicNow(WidgetRequest request) {
		apiCallManager.getWidgetDataBasicNow(request);
	}

	public void getWidgetDataBasicNowWeek(WidgetRequest request) {
		apiCallManager.getWidgetDataBasicNowWeek(request);
	}

	public void getOnGoingNotificationData(WidgetRequest request) {
		apiCallManager.getOnGoingNotificationData(request);
	}

	public void getWidgetDataAdvancedNowWeek(WidgetRequest request) {
		apiCallManager.getWidgetDataAdvancedNowWeek(request);
	}

	public void postNotificationPushSubscription(String type) {
		apiCallManager.postNotificationPushSubscription(type);
	}

	public void deleteNotificationPushSubscription(String type) {
		apiCallManager.deleteNotificationPushSubscription(type);
	}

	public void patchNotificationPushSubscription(String type, String time, String timezone, String location) {
		apiCallManager.patchNotificationPushSubscription(type, time, timezone, location);
	}

	public void postNotificationPushSubscription(String type, String time, String timezone, String location) {
		apiCallManager.postNotificationPushSubscription(type, time, timezone, location);
	}

	public void patchProfileLinkAccountFacebook(LinkAccountModel model) {
		apiCallManager.patchProfileLinkAccountFacebook(model);
	}

	public void patchProfileLinkAccountTwitter(LinkAccountModel model) {
		apiCallManager.patchProfileLinkAccountTwitter(model);
	}

	public void patchProfileUnlinkAccountFacebook(LinkAccountModel model) {
		apiCallManager.patchProfileUnlinkAccountFacebook(model);
	}

	public void patchProfileUnlinkAccountTwitter(LinkAccountModel model) {
		apiCallManager.patchProfileUnlinkAccountTwitter(model);
	}

	public void postSignupSocialNetwork(LinkAccountModel model) {
		apiCallManager.postSignupSocialNetwork(model);
	}

	public void getCommunityLeaderboard(String params) {
		apiCallManager.getCommunityLeaderboard(params);
	}

	public void getFourteenDaysData(PoiPinpointModel poiPinpointModel) {
		apiCallManager.getFourteenDaysData(poiPinpointModel);		
	}

	public void getGraphDetailData(PoiPinpointModel poiPinpointModel) {
		apiCallManager.getGraphDetailData(poiPinpointModel);
	}

	public void getTabularData(PoiPinpointModel poiPinpointModel) {
		apiCallManager.getTabularData(poiPinpointModel);
	}	
	
	public void getPosts(String feedURLNext) {
		apiCallManager.getPosts(feedURLNext);
	}
	
	public void getPostsMine(String userId, String lastModified) {
		apiCallManager.getPostsMine(userId, lastModified);
	}

	public void getPostsFollowing(GetPostsFollowing.FollowDisplayMode followDisplayMode, String userId, String lastModified) {
		apiCallManager.getPostsFollowing(followDisplayMode, userId, lastModified);
	}
	
	public void getWebcamRating(String webcamId) {
		apiCallManager.getWebcamRating(webcamId);
	}

	public void patchWebcamRating(String webcamId, int rating) {
		apiCallManager.patchWebcamRating(webcamId, rating);
	}
	
	public void getAlert(String alertId) {
		apiCallManager.getAlert(alertId);
	}

	public void getWebcamAlert(String alertId) {
		apiCallManager.getWebcamAlert(alertId);
	}

	public void getAlertOnePost(String alertId) {
		apiCallManager.getAlertOnePost(alertId);
	}
	
	public void patchAlertThanks(String alertId) {
		apiCallManager.patchAlertThanks(alertId);
	}

	public void patchAlertUnthanks(String alertId) {
		apiCallManager.patchAlertUnthanks(alertId);
	}
	
	public void patchAlertReport(String alertId) {
		apiCallManager.patchAlertReport(alertId);
	}
	
	
	public void patchAlertWebcamThanks(String alertId) {
		apiCallManager.patchAlertWebcamThanks(alertId);
	}

	public void patchAlertWebcamUnthanks(String alertId) {
		apiCallManager.patchAlertWebcamUnthanks(alertId);
	}
	
	public void postAlertWebcamComment(String alertId, String userName, String text) {
		apiCallManager.postAlertWebcamComment(alertId, userName, text);
	}

	public void postAlertComment(String alertId, String userName, String text) {
		apiCallManager.postAlertComment(alertId, userName, text);
	}
	
	public void deleteAlert(String alertId) {
		apiCallManager.deleteAlert(alertId);	
	}

	public void postAlert(String shareText, String displayName, String string, String locationName, String coordinates, Bitmap shareBitmap) {
		apiCallManager.postAlert(shareText, displayName, string, locationName, coordinates, shareBitmap);
	}
	
	public void postShare(String shareType, boolean facebook, boolean twitter, boolean google, Bitmap bitmap, String text, String location, String locationName, String location2, String location2Name, String alertId) {
		apiCallManager.postShare(shareType, facebook, twitter, google, bitmap, text, location, locationName, location2, location2Name, alertId);
	}

	public void getAndroidSettings(String country) {
		apiCallManager.getAndroidSettings(country);
		
	}

	public void postSurvey(String name, String feedback, int choice, String version) {
		apiCallManager.postSurvey(name, feedback, choice, version);
	}
	
	public void getSurvey(String name) {
		apiCallManager.getSurvey(name);
	}
	
	public void patchUserPictures(Bitmap profilePic, Bitmap coverPic) {
		apiCallManager.patchUserPictures(profilePic, coverPic);
	}

	public void postFollowUser(String userId, String lastModified) {
		apiCallManager.postFollowUser(userId, lastModified);
	}

	public void deleteUnfollowUser(String userId, String lastModified) {
		apiCallManager.deleteUnfollowUser(userId, lastModified);
	}

	public void postPushSubscription(String token, boolean isDeviceTablet) {
		apiCallManager.postPushSubscription(token, isDeviceTablet);
	}

	public void deletePushSubscription(String token) {
		apiCallManager.deletePushSubscription(token);
	}

	public void callGenericRequest (String endPoint, DataEvent successEvent) {
		// method 0 is a GET request
		apiCallManager.callGenericRequest(0, getServerUrl(), endPoint, successEvent, null, null);
	}

	/**
	 * Unlike the overload above, the caller chooses the HTTP method, base URL, body and headers;
	 * getServerUrl is not applied here.
	 */
	public void callGenericRequest (int method, String serverUrl, String endPoint, DataEvent successEvent, String bodyString, Map<String, String> headerMap) {
		apiCallManager.callGenericRequest(method, serverUrl, endPoint, successEvent, bodyString, headerMap);
	}


	public void getGlobeIntroVideoId()
    {
    	apiCallManager.getGlobeIntroVideoId();
    }
    
    public void getBasicScreenData(PoiPinpointModel poiPinpointModel)
    {
    	apiCallManager.getBasicScreenData(poiPinpointModel);
    }

	public void getNearbyWebcams(Location location, int radiusKilometers, JSONObject request) {
		apiCallManager.getNearbyWebcams(location, radiusKilometers, request);
	}
	
	public void getWebcams(String latNE, String lonNE, String latSW, String lonSW, int zoom, JSONObject request) {
		apiCallManager.getWebcams(latNE, lonNE, latSW, lonSW, zoom, request);
	}

	public void getImage(String url, Object owner, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config decodeConfig) {
		apiCallManager.getImage(url, owner, maxWidth, maxHeight, scaleType, decodeConfig);
	}

	public void getRouteInfo(String coordinates, String mode, String departure) {
		apiCallManager.getRouteInfo(coordinates, mode, departure);
	}
	
	public void getRouteStepInfo(String time, int zoom, MapCoordinateModel southWest, MapCoordinateModel northEast, String poiIds) {
		apiCallManager.getRouteStepInfo(time, zoom, southWest, northEast, poiIds);
	}

    public void getPopupWebViewContent(MapCoordinateModel coordinateModel, String country) {
        apiCallManager.getPopupWebViewContent(coordinateModel, country);
    }

    public void setTrackerInterface(IAPITrackerInterface trackerInterface) {
        apiCallManager.setTrackerInterface(trackerInterface);
    }

    public void getRadarLayers(String coords) {
		apiCallManager.getRadarLayers(coords);
	}

}
