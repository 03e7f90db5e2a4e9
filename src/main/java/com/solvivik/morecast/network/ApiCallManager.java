/*
 * Sends the app's network calls through one shared Volley request queue and reports their outcomes
 * on the default EventBus. Most call methods build a request with a success listener and an error
 * listener, add it to the queue from getRequestQueue, and then pass an endpoint label to the
 * optional tracker. Some success listeners first write the parsed model into the DataProvider
 * singleton, and a few do only that without posting a success event, so their subscribers read
 * shared state from DataProvider. The error listeners post EventNetworkRequestFailed tagged with
 * the request class. getRequestQueue lazily builds the queue together with the bitmap cache, the
 * image loader and the failed-request list, so those getters and the replay list stay null until
 * it has run once, while the widget methods hand the caller's own intercepters to the request
 * instead of posting to EventBus.
 */
package com.solvivik.morecast.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.DataEvent;
import com.solvivik.morecast.network.event.EventAddLocationSuccess;
import com.solvivik.morecast.network.event.EventDeleteAlertSuccess;
import com.solvivik.morecast.network.event.EventDeleteLocationSuccess;
import com.solvivik.morecast.network.event.EventDeleteNotificationPushSubscriptionSuccess;
import com.solvivik.morecast.network.event.EventDeletePushSubscriptionSuccess;
import com.solvivik.morecast.network.event.EventDeleteUnfollowUserSuccess;
import com.solvivik.morecast.network.event.EventDeleteUserProfileSuccess;
import com.solvivik.morecast.network.event.EventGetAlertOnePostSuccess;
import com.solvivik.morecast.network.event.EventGetAlertSuccess;
import com.solvivik.morecast.network.event.EventGetAndroidSettings;
import com.solvivik.morecast.network.event.EventGetBasicScreenDataSuccess;
import com.solvivik.morecast.network.event.EventGetCommunityHomescreenDataSuccess;
import com.solvivik.morecast.network.event.EventGetCommunityLeaderboardSuccess;
import com.solvivik.morecast.network.event.EventGetFourteenDaysDaysDataSuccess;
import com.solvivik.morecast.network.event.EventGetGlobeIntroVideoIdSuccess;
import com.solvivik.morecast.network.event.EventGetGraphDataDetailSuccess;
import com.solvivik.morecast.network.event.EventGetHomeScreenListDataSuccess;
import com.solvivik.morecast.network.event.EventGetImageSuccess;
import com.solvivik.morecast.network.event.EventGetNearbyWebcamsSuccess;
import com.solvivik.morecast.network.event.EventGetPopupWebViewContentSuccess;
import com.solvivik.morecast.network.event.EventGetPostsFollowingSuccess;
import com.solvivik.morecast.network.event.EventGetPostsMineSuccess;
import com.solvivik.morecast.network.event.EventGetPostsSuccess;
import com.solvivik.morecast.network.event.EventGetRadarLayersSuccess;
import com.solvivik.morecast.network.event.EventGetReverseGeoCodeSuccess;
import com.solvivik.morecast.network.event.EventGetRouteInfoSuccess;
import com.solvivik.morecast.network.event.EventGetRouteStepInfoSuccess;
import com.solvivik.morecast.network.event.EventGetSearchDataSuccess;
import com.solvivik.morecast.network.event.EventGetServerSuccess;
import com.solvivik.morecast.network.event.EventGetSurveySuccess;
import com.solvivik.morecast.network.event.EventGetTabularDataSuccess;
import com.solvivik.morecast.network.event.EventGetWebcamAlertSuccess;
import com.solvivik.morecast.network.event.EventGetWebcamRatingSuccess;
import com.solvivik.morecast.network.event.EventGetWebcamsSuccess;
import com.solvivik.morecast.network.event.EventLocationModelUpdated;
import com.solvivik.morecast.network.event.EventMigrateWetterTVLocationSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.event.EventPatchAlertReportSuccess;
import com.solvivik.morecast.network.event.EventPatchAlertThanksSuccess;
import com.solvivik.morecast.network.event.EventPatchAlertUnthanksSuccess;
import com.solvivik.morecast.network.event.EventPatchAlertWebcamThanksSuccess;
import com.solvivik.morecast.network.event.EventPatchAlertWebcamUnthanksSuccess;
import com.solvivik.morecast.network.event.EventPatchNotificationPushSubscriptionSuccess;
import com.solvivik.morecast.network.event.EventPatchProfileLinkAccountFacebookSuccess;
import com.solvivik.morecast.network.event.EventPatchProfileLinkAccountTwitterSuccess;
import com.solvivik.morecast.network.event.EventPatchProfileSuccess;
import com.solvivik.morecast.network.event.EventPatchProfileUnlinkAccountFacebookSuccess;
import com.solvivik.morecast.network.event.EventPatchProfileUnlinkAccountTwitterSuccess;
import com.solvivik.morecast.network.event.EventPatchUserPicturesSuccess;
import com.solvivik.morecast.network.event.EventPatchWebcamRatingSuccess;
import com.solvivik.morecast.network.event.EventPostAlertCommentSuccess;
import com.solvivik.morecast.network.event.EventPostAlertSuccess;
import com.solvivik.morecast.network.event.EventPostAlertWebcamCommentSuccess;
import com.solvivik.morecast.network.event.EventPostFollowUserSuccess;
import com.solvivik.morecast.network.event.EventPostNotificationPushSubscriptionSuccess;
import com.solvivik.morecast.network.event.EventPostPushSubscriptionSuccess;
import com.solvivik.morecast.network.event.EventPostShareSuccess;
import com.solvivik.morecast.network.event.EventPostSignupSocialNetworkSuccess;
import com.solvivik.morecast.network.event.EventPostSurveySuccess;
import com.solvivik.morecast.network.event.EventRefreshTokenSuccess;
import com.solvivik.morecast.network.event.EventSignupTemporarySuccess;
import com.solvivik.morecast.network.event.EventUserProfileUpdated;
import com.solvivik.morecast.network.event.EventUserProfileWithIdUpdated;
import com.solvivik.morecast.network.model.AlertModelNew;
import com.solvivik.morecast.network.model.Favorites;
import com.solvivik.morecast.network.model.FourteenDaysModel;
import com.solvivik.morecast.network.model.LinkAccountModel;
import com.solvivik.morecast.network.model.MigrateWetterTVLocationModelMap;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.PopupWebViewContentModel;
import com.solvivik.morecast.network.model.RadarResponseModel;
import com.solvivik.morecast.network.model.ReverseGeoCodeModel;
import com.solvivik.morecast.network.model.TickerModel;
import com.solvivik.morecast.network.model.base.LocationModel;
import com.solvivik.morecast.network.model.base.LocationModelExtendedNowWeek;
import com.solvivik.morecast.network.model.base.LocationModelV2;
import com.solvivik.morecast.network.model.base.MorecastResponse;
import com.solvivik.morecast.network.model.community.CommunityLeaderBoardResponse;
import com.solvivik.morecast.network.model.community.CommunityTile;
import com.solvivik.morecast.network.model.graph.detail.GraphDetailModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.model.map.MapPoiFeatureModel;
import com.solvivik.morecast.network.model.map.WebcamRatingModel;
import com.solvivik.morecast.network.model.map.WebcamRatingPatchModel;
import com.solvivik.morecast.network.model.search.SearchApiItemModel;
import com.solvivik.morecast.network.model.tabular.TabularModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.request.DeleteAlert;
import com.solvivik.morecast.network.request.DeleteNotificationPushSubscription;
import com.solvivik.morecast.network.request.DeletePushSubscription;
import com.solvivik.morecast.network.request.DeleteUnfollowUser;
import com.solvivik.morecast.network.request.DeleteUserLocation;
import com.solvivik.morecast.network.request.DeleteUserProfile;
import com.solvivik.morecast.network.request.GenericRequest;
import com.solvivik.morecast.network.request.GetAlert;
import com.solvivik.morecast.network.request.GetAndroidSettings;
import com.solvivik.morecast.network.request.GetBasicScreenData;
import com.solvivik.morecast.network.request.GetCommunityHomeScreenData;
import com.solvivik.morecast.network.request.GetCommunityLeaderboard;
import com.solvivik.morecast.network.request.GetExtendedNowWeekModel;
import com.solvivik.morecast.network.request.GetFourteenDaysData;
import com.solvivik.morecast.network.request.GetGlobeIntroVideoID;
import com.solvivik.morecast.network.request.GetGraphDetailData;
import com.solvivik.morecast.network.request.GetHomeScreenDataV3;
import com.solvivik.morecast.network.request.GetHomeScreenListData;
import com.solvivik.morecast.network.request.GetLiveTickers;
import com.solvivik.morecast.network.request.GetMigrateLocationsFromOldWetterTV;
import com.solvivik.morecast.network.request.GetNearbyWebcams;
import com.solvivik.morecast.network.request.GetOnGoingNotificationData;
import com.solvivik.morecast.network.request.GetPopupWebViewContent;
import com.solvivik.morecast.network.request.GetPosts;
import com.solvivik.morecast.network.request.GetPostsFollowing;
import com.solvivik.morecast.network.request.GetPostsMine;
import com.solvivik.morecast.network.request.GetRadarLayers;
import com.solvivik.morecast.network.request.GetRefreshToken;
import com.solvivik.morecast.network.request.GetReverseGeocode;
import com.solvivik.morecast.network.request.GetRouteInfo;
import com.solvivik.morecast.network.request.GetRouteStepInfo;
import com.solvivik.morecast.network.request.GetSearchData;
import com.solvivik.morecast.network.request.GetServer;
import com.solvivik.morecast.network.request.GetSurvey;
import com.solvivik.morecast.network.request.GetTabularData;
import com.solvivik.morecast.network.request.GetUserProfile;
import com.solvivik.morecast.network.request.GetWebcamAlert;
import com.solvivik.morecast.network.request.GetWebcamRating;
import com.solvivik.morecast.network.request.GetWebcams;
import com.solvivik.morecast.network.request.GetWidgetDataAdvancedNowWeek;
import com.solvivik.morecast.network.request.GetWidgetDataBasicNow;
import com.solvivik.morecast.network.request.GetWidgetDataBasicNowWeek;
import com.solvivik.morecast.network.request.MorecastRequest;
import com.solvivik.morecast.network.request.PatchAlertReport;
import com.solvivik.morecast.network.request.PatchAlertThanks;
import com.solvivik.morecast.network.request.PatchAlertUnthanks;
import com.solvivik.morecast.network.request.PatchAlertWebcamThanks;
import com.solvivik.morecast.network.request.PatchAlertWebcamUnthanks;
import com.solvivik.morecast.network.request.PatchNotificationPushSubscription;
import com.solvivik.morecast.network.request.PatchProfile;
import com.solvivik.morecast.network.request.PatchProfileLinkAccountFacebook;
import com.solvivik.morecast.network.request.PatchProfileLinkAccountTwitter;
import com.solvivik.morecast.network.request.PatchProfileUnlinkAccountFacebook;
import com.solvivik.morecast.network.request.PatchProfileUnlinkAccountTwitter;
import com.solvivik.morecast.network.request.PatchUserPictures;
import com.solvivik.morecast.network.request.PatchWebcamRating;
import com.solvivik.morecast.network.request.PostAlert;
import com.solvivik.morecast.network.request.PostAlertComment;
import com.solvivik.morecast.network.request.PostAlertWebcamComment;
import com.solvivik.morecast.network.request.PostFollowUser;
import com.solvivik.morecast.network.request.PostNotificationPushSubscription;
import com.solvivik.morecast.network.request.PostPushSubscription;
import com.solvivik.morecast.network.request.PostShare;
import com.solvivik.morecast.network.request.PostSignupSocialNetwork;
import com.solvivik.morecast.network.request.PostSignupTemporary;
import com.solvivik.morecast.network.request.PostSurvey;
import com.solvivik.morecast.network.request.PostUserLocation;
import com.solvivik.morecast.network.request.RefreshAccessToken;
import com.solvivik.morecast.network.request.WidgetRequest;
import com.solvivik.morecast.network.response.AlertModel;
import com.solvivik.morecast.network.response.CommentResponse;
import com.solvivik.morecast.network.response.FollowResponse;
import com.solvivik.morecast.network.response.IdResponse;
import com.solvivik.morecast.network.response.PostPushSubscriptionResponse;
import com.solvivik.morecast.network.response.PostUserLocationResponse;
import com.solvivik.morecast.network.response.ServerModel;
import com.solvivik.morecast.network.response.ShareResponse;
import com.solvivik.morecast.network.response.SignupModel;
import com.solvivik.morecast.network.response.TokenModel;
import com.solvivik.morecast.network.utils.NetworkUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * This is the centralized ApiCallManager manager class. It contains the API calls which need to be performed.
 * It returns all data in event bus, and all views should register on event bus to grab the data from them.
 */
public class ApiCallManager {
    /**
     * Android context read only by getRequestQueue, when the Volley queue is first created;
     * nothing else in this class uses it.
     */
    private Context context;
    /**
     * Lazily created shared queue; it stays null until getRequestQueue runs, and
     * executeFailedRequestsAgain reads this field directly instead of going through the getter.
     */
    private RequestQueue requestQueue;
    /**
     * Image loader bound to the shared queue and to imageCache; it is created in the same
     * first-call block of getRequestQueue, so getImageLoader returns null before that.
     */
    private ImageLoader mImageLoader;
    /**
     * Bitmap cache keyed by URL, built together with the loader; getImageCache returns null until
     * getRequestQueue has run once.
     */
    private ImageLoader.ImageCache imageCache;

    /**
     * Requests held for a later replay by executeFailedRequestsAgain; the list is created in
     * getRequestQueue, so a request handed to addRequestsToFailedList before the queue exists is
     * dropped by that method's null check.
     */
    private List<MorecastRequest<Response>> failedRequests;
    /**
     * Optional tracker told about each call after it is queued; it stays null until
     * setTrackerInterface is called, and null means no tracking.
     */
    private IAPITrackerInterface trackerInterface;

    /**
     * Stores the context and nothing else; no queue, cache, loader or failed-request list is built
     * until getRequestQueue is first called.
     */
    public ApiCallManager(Context context) {
        this.context = context;
    }

    /**
     * This method is used to set a tracker for trackings the api calls.
     * 
     * @param trackerInterface
     */
    public void setTrackerInterface(IAPITrackerInterface trackerInterface) {
        // Passing null turns tracking off again, because trackCall checks for a null tracker
        // before calling it.
        this.trackerInterface = trackerInterface;
    }

    public RequestQueue getRequestQueue() {
        // The first call builds the queue and its companions; later calls skip this block and
        // return the same instance, so the requests from this manager share one queue and one
        // bitmap cache.
        if (this.requestQueue == null) {
            // API level 21 and newer use the OkHttpStack transport; older devices fall back to
            // Volley's HurlStack, given an explicitly built socket factory from
            // newSslSocketFactory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.requestQueue = Volley.newRequestQueue(context, new OkHttpStack());
            } else {
                this.requestQueue = Volley.newRequestQueue(this.context, new HurlStack(null, newSslSocketFactory()));
            }
            // The failed-request list is created here rather than in the constructor, so it exists
            // exactly when the queue exists; executeFailedRequestsAgain relies on this pairing
            // when it adds to requestQueue after checking only this list.
            failedRequests = new ArrayList<MorecastRequest<Response>>();
            imageCache = new ImageLoader.ImageCache() {
                // With LruCache's default entry size of one, the limit of 100 counts bitmaps, not
                // bytes: storing the 101st distinct URL evicts the least recently used bitmap.
                private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(100);

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    mCache.put(url, bitmap);
                }

                @Override
                public Bitmap getBitmap(String url) {
                    return mCache.get(url);
                }
            };
            // The loader is built after requestQueue is assigned, because it takes that queue as
            // its transport; building it first would hand it a null queue.
            mImageLoader = new ImageLoader(requestQueue, imageCache);
        }
        return this.requestQueue;
    }

    // Socket factory for the pre-Lollipop stack, using the platform's default certificate checks.
    private SSLSocketFactory newSslSocketFactory() {
        // Stays null if the SSLContext lookup or its init throws, because the catch block is
        // empty; the null then reaches HurlStack as its socket factory.
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {

        }
        return ssfFactory;
    }

    /**
     * @return image cache instance
     */
    public ImageLoader.ImageCache getImageCache() {
        // Returns null until getRequestQueue has created the cache in its first-call block.
        return this.imageCache;
    }


    /**
     * @return image loader instance
     */
    public ImageLoader getImageLoader() {
        // Returns null until getRequestQueue has created the loader; callers that may run first
        // should call getRequestQueue beforehand.
        return mImageLoader;
    }

    /**
     * Calls the tracker if has been set
     *
     * @param url endpoint to track
     */
    private void trackCall(String url) {
        // A null url is skipped as well as a missing tracker, so callers may pass a label that
        // might be null, such as the caller-supplied url in getImage or endPoint in
        // callGenericRequest.
        if (trackerInterface != null && url != null) {
            trackerInterface.trackApiCall(url);
        }
    }

    /**
     * Adds the failed requests to a list to be able to send them later
     *
     * @param request: volley request which failed
     */
    public void addRequestsToFailedList(MorecastRequest request) {
        // The list is null before getRequestQueue has run, so a request added earlier is dropped
        // without notice; null requests are ignored too.
        if (failedRequests != null && request != null) {
            failedRequests.add(request);
        }
    }

    /**
     * Clears the failed requests list.
     */
    public void clearFailedRequestsList() {
        // Called by executeFailedRequestsAgain after its replay loop, so requests that were
        // skipped there are discarded together with the replayed ones.
        if (failedRequests != null) {
            failedRequests.clear();
        }
    }

    /**
     * executes failed requests again.
     */
    public void executeFailedRequestsAgain() {
        // A non-null list implies requestQueue was built, since getRequestQueue creates both in
        // the same block; an empty list does nothing and leaves the list as it is.
        if (failedRequests != null && failedRequests.size() > 0) {
            for (int i = 0; i < failedRequests.size(); i++) {
                // A request is re-queued only if its URL contains the current server URL from
                // NetworkManager; for example, if the server URL changed after a failure, requests
                // aimed at the old server are skipped here and then removed by the clear below.
                // Replays are not reported to the tracker.
                if (failedRequests.get(i).getUrl().contains(NetworkManager.get().getServerUrl())) {
                    // The same request objects are re-added with the listeners they were built
                    // with, so their success and error events fire just as on the first attempt.
                    requestQueue.add(failedRequests.get(i));
                }
            }
            clearFailedRequestsList();
        }
    }

    /**
     * This API is used to refresh the access token again
     *
     * @param refreshToken
     */
    public void refreshAccessToken(String refreshToken) {
        // The token model is stored in DataProvider before EventRefreshTokenSuccess is posted, so
        // subscribers can read the new token as soon as the event arrives. getRefreshToken posts
        // the same success event and tracks the same path, so subscribers cannot tell the two
        // flows apart by event type; only the failure tag differs.
        RefreshAccessToken request = new RefreshAccessToken(refreshToken, new Response.Listener<TokenModel>() {
            @Override
            public void onResponse(TokenModel response) {
                DataProvider.get().setTokenModel(response);
                EventBus.getDefault().post(new EventRefreshTokenSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(RefreshAccessToken.class, error));
            }
        });
        // As in the other call methods, the request is queued before trackCall runs, so the
        // tracker records that a call was sent, not that it succeeded.
        getRequestQueue().add(request);
        trackCall("/community/auth/token");
    }

    /**
     * This API is used to get refresh token
     *
     * @param userId       user id
     * @param userPassword user password
     */
    public void getRefreshToken(String userId, String userPassword) {
        // Credential-based counterpart of refreshAccessToken: the token model lands in
        // DataProvider first, then the shared EventRefreshTokenSuccess is posted, while failures
        // are tagged GetRefreshToken.class.
        GetRefreshToken getRefreshToken = new GetRefreshToken(userId, userPassword,
                new Response.Listener<TokenModel>() {
                    @Override
                    public void onResponse(TokenModel response) {
                        DataProvider.get().setTokenModel(response);
                        EventBus.getDefault().post(new EventRefreshTokenSuccess());
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetRefreshToken.class, error));
            }
        }
        );

        getRequestQueue().add(getRefreshToken);
        trackCall("/community/auth/token");
    }

    /**
     * This API is used to get temporary user from community APIs.
     */
    public void getTempUser() {
        // Stores the new signup model in DataProvider and then posts the payload-free
        // EventSignupTemporarySuccess, so handlers read the temporary user from DataProvider. The
        // tracked path is shared with postSignupSocialNetwork, which does not store its result.
        PostSignupTemporary request = new PostSignupTemporary(new Response.Listener<SignupModel>() {
            @Override
            public void onResponse(SignupModel response) {
                DataProvider.get().setSignupModel(response);
                EventBus.getDefault().post(new EventSignupTemporarySuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostSignupTemporary.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/signup");
    }

    /**
     * This API is used to get server from a current lat/lon.
     *
     * @param location location
     */
    public void getServer(Location location) {
        // The resolved server model goes into DataProvider before the payload-free
        // EventGetServerSuccess is posted, so handlers read the server choice from there; the
        // location is passed to GetServer unchanged.
        GetServer request = new GetServer(location, new Response.Listener<ServerModel>() {
            @Override
            public void onResponse(ServerModel response) {
                DataProvider.get().setServerModel(response);
                EventBus.getDefault().post(new EventGetServerSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetServer.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/app/server");
    }

    /**
     * This API is used to load user profile
     */
    public void loadUserProfile() {
        // Own-profile load: the model replaces DataProvider's user profile and the payload-free
        // EventUserProfileUpdated follows. patchProfile does not touch DataProvider, so after a
        // patch the stored profile changes only when this method runs again.
        GetUserProfile request = new GetUserProfile(new Response.Listener<UserProfileModel>() {
            @Override
            public void onResponse(UserProfileModel userProfileModel) {
                DataProvider.get().setUserProfile(userProfileModel);
                EventBus.getDefault().post(new EventUserProfileUpdated());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetUserProfile.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/profile");
    }

    /**
     * This API is used to load user profile for given user id
     *
     * @param userId user id of the user whose profile is to be returned
     */
    public void loadUserProfile(String userId) {
        // Other-user load: the model travels inside EventUserProfileWithIdUpdated and DataProvider
        // is left untouched, so the signed-in user's stored profile is not overwritten. Failures
        // carry the same GetUserProfile.class tag as the own-profile load, so a failure handler
        // cannot tell which of the two failed.
        GetUserProfile request = new GetUserProfile(userId, new Response.Listener<UserProfileModel>() {
            @Override
            public void onResponse(UserProfileModel userProfileModel) {
                EventBus.getDefault().post(new EventUserProfileWithIdUpdated(userProfileModel));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetUserProfile.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/profile");
    }

    /**
     * This API is used to load extended and week model
     *
     * @param lat latitude
     * @param lon longitude
     */
    public void loadExtendedNowWeekModel(double lat, double lon) {
        // Success only stores the model in DataProvider and posts no event, so callers have to
        // read it from DataProvider later; a failure, by contrast, does post
        // EventNetworkRequestFailed.
        GetExtendedNowWeekModel getExtendedNowWeekModel = new GetExtendedNowWeekModel(lat, lon,
                new Response.Listener<LocationModelExtendedNowWeek>() {
                    @Override
                    public void onResponse(LocationModelExtendedNowWeek data) {
                        DataProvider.get().setLocationModelExtendedNowWeek(data);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetExtendedNowWeekModel.class, error));
            }
        });
        getRequestQueue().add(getExtendedNowWeekModel);
        // The template's %s placeholder is passed unfilled, so the tracker receives the endpoint
        // shape rather than the coordinates of this call.
        trackCall("/met/v2/pinpoint-info/%s?sets=extended_now,homescr_7d_6h");
    }

    /**
     * This API is used to load extended and week model with health
     *
     * @param lat latitude
     * @param lon longitude
     */
    public void loadExtendedNowWeekModelWithHealth(double lat, double lon) {
        // Same flow as loadExtendedNowWeekModel with true as the extra first constructor argument;
        // both write the same DataProvider slot, so whichever response arrives last wins, and both
        // report the same tracked template and failure class.
        GetExtendedNowWeekModel getExtendedNowWeekModel = new GetExtendedNowWeekModel(true, lat, lon,
                new Response.Listener<LocationModelExtendedNowWeek>() {
                    @Override
                    public void onResponse(LocationModelExtendedNowWeek data) {
                        DataProvider.get().setLocationModelExtendedNowWeek(data);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetExtendedNowWeekModel.class, error));
            }
        });
        getRequestQueue().add(getExtendedNowWeekModel);
        trackCall("/met/v2/pinpoint-info/%s?sets=extended_now,homescr_7d_6h");
    }

    /**
     * This API is used to get home screen data of morecast (v3)
     *
     * @param coordinateString list of lat/lon
     * @param locationId
     */
    public void loadLocationModel(String coordinateString, String locationId) {
        GetHomeScreenDataV3 getHomeScreenDataV3 = new GetHomeScreenDataV3(coordinateString, locationId,
                new Response.Listener<LocationModel[]>() {
                    @Override
                    public void onResponse(LocationModel[] response) {
                        // Copying into a new ArrayList gives the stored list its own backing
                        // array, so later changes to the stored list do not alter the response
                        // array sent in the event.
                        ArrayList<LocationModel> data = new ArrayList<LocationModel>(Arrays.asList(response));
                        // The full list is stored before the active entry is chosen, so it is kept
                        // even when no usable active model is found.
                        DataProvider.get().setLocationModelData(data);
                        LocationModel model = NetworkUtils.getActiveLocationModelFromList(data);
                        // Fallback: when NetworkUtils finds no active entry, or the active entry
                        // has a null basic-now model, the model returned by getFirstModelFromList
                        // is stored instead; whatever results, possibly null, becomes
                        // DataProvider's location model.
                        if (model == null || model.getBasicNowModel() == null) {
                            model = NetworkUtils.getFirstModelFromList(data);
                        }
                        DataProvider.get().setLocationModel(model);
                        // The event carries the raw response array; the model chosen above is read
                        // from DataProvider, not from the event.
                        EventBus.getDefault().post(new EventLocationModelUpdated(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetHomeScreenDataV3.class, error));
            }
        });
        getRequestQueue().add(getHomeScreenDataV3);
        trackCall("/app/v3/homescreen/%s");
    }

    /**
     * This API is used to get home screen data of morecast (v3) and returns response via event.
     *
     * @param coordinateString list of lat/lon
     * @param locationId       location id for active location
     */
    public void loadShareLocationModel(String coordinateString, String locationId) {
        GetHomeScreenDataV3 getHomeScreenDataV3 = new GetHomeScreenDataV3(coordinateString, locationId,
                new Response.Listener<LocationModel[]>() {
                    @Override
                    public void onResponse(LocationModel[] response) {
                        // Same homescreen request as loadLocationModel, but DataProvider is left
                        // unchanged: the array reaches subscribers only through
                        // EventLocationModelUpdated, so this load does not replace the stored list
                        // or active model. Both methods post the same event type and the same
                        // failure tag.
                        EventBus.getDefault().post(new EventLocationModelUpdated(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetHomeScreenDataV3.class, error));
            }
        });
        getRequestQueue().add(getHomeScreenDataV3);
        trackCall("/app/v3/homescreen/%s");
    }

    /**
     * This API is used to get favorite locations list
     *
     * @param locationIds
     */
    public void getFavoriteLocations(String locationIds) {
        GetHomeScreenListData getHomeScreenListData = new GetHomeScreenListData(locationIds,
                new Response.Listener<LocationModel[]>() {
                    @Override
                    public void onResponse(LocationModel[] response) {
                        // The copy is sorted by LocationModel's natural ordering, which
                        // Collections.sort requires it to implement; because the copy owns its own
                        // backing array, the response array posted in the event keeps the server's
                        // order.
                        List<LocationModel> data = new ArrayList<LocationModel>(Arrays.asList(response));
                        Collections.sort(data);
                        Favorites favorites = new Favorites(data);
                        // The sorted Favorites wrapper replaces DataProvider's favorites before
                        // the event is posted, so handlers see the sorted list there while the
                        // event holds the unsorted array.
                        DataProvider.get().setFavorites(favorites);
                        EventBus.getDefault().post(new EventGetHomeScreenListDataSuccess(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetHomeScreenListData.class, error));
            }
        });
        getRequestQueue().add(getHomeScreenListData);
        trackCall("/app/v3/homescreen/list/%s");
    }

    /**
     * This API is used to get favorite locations list from wetter.TV list
     *
     * @param locationIds locations ids in the wetter.TV format
     */
    public void getFavoriteLocationsForWtv(String locationIds) {
        // Passes true to GetHomeScreenListData for the id format named in the Javadoc; besides
        // storing the sorted favorites, it promotes the first sorted entry to the active location
        // model.
        GetHomeScreenListData getHomeScreenListData = new GetHomeScreenListData(true, locationIds,
                new Response.Listener<LocationModel[]>() {
                    @Override
                    public void onResponse(LocationModel[] response) {
                        List<LocationModel> data = new ArrayList<LocationModel>(Arrays.asList(response));
                        Collections.sort(data);
                        Favorites favorites = new Favorites(data);

                        DataProvider.get().setFavorites(favorites);

                        // Guards against a null or empty list and a null first entry; with an
                        // empty response, only the list event is posted and the active location
                        // model stays as it was.
                        if (favorites.getFavorites() != null && favorites.getFavorites().size() > 0 &&
                                favorites.getFavorites().get(0) != null) {
                            // For a sorted list [X, Y], X becomes the active location model;
                            // EventLocationModelUpdated is posted with null, so handlers must read
                            // the model from DataProvider, and it goes out before
                            // EventGetHomeScreenListDataSuccess.
                            DataProvider.get().setLocationModel(favorites.getFavorites().get(0));
                            EventBus.getDefault().post(new EventLocationModelUpdated(null));
                        }
                        EventBus.getDefault().post(new EventGetHomeScreenListDataSuccess(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetHomeScreenListData.class, error));
            }
        });
        getRequestQueue().add(getHomeScreenListData);
        trackCall("/app/v3/homescreen/list/%s");
    }

    /**
     * This API is used to delete user location
     *
     * @param id
     */
    public void deleteUserLocation(int id) {
        // Deletes by numeric id and posts a payload-free success event; DataProvider's favorites
        // and location list are not changed here, so they still hold the deleted entry until they
        // are reloaded.
        DeleteUserLocation request = new DeleteUserLocation(id, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventDeleteLocationSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(DeleteUserLocation.class, error));

            }
        });
        getRequestQueue().add(request);
        trackCall("/community/user-locations");
    }

    /**
     * This API is used to add user locations
     *
     * @param name               location name
     * @param pinpointCoordinate coordinate
     * @param pinpointName       pinpoint name
     */
    public void addUserLocation(String name, String pinpointCoordinate, String pinpointName) {
        // The name and both pinpoint strings go to PostUserLocation unchanged; the server's
        // PostUserLocationResponse reaches subscribers inside EventAddLocationSuccess, and the
        // tracked path matches deleteUserLocation's.
        PostUserLocation request = new PostUserLocation(name, pinpointCoordinate, pinpointName, false, new Response.Listener<PostUserLocationResponse>() {
            @Override
            public void onResponse(PostUserLocationResponse response) {
                EventBus.getDefault().post(new EventAddLocationSuccess(response));

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostUserLocation.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/user-locations");
    }

    /**
     * This API is used to return search items for the given query.
     *
     * @param searchString
     */
    public void getSearchData(String searchString, boolean geoCoding, String id) {
        // The query, the geocoding flag and the id go straight into GetSearchData; the parsed
        // SearchApiItemModel is handed to subscribers inside EventGetSearchDataSuccess and is not
        // stored.
        GetSearchData getDataRequest = new GetSearchData(searchString, geoCoding, id, new Response.Listener<SearchApiItemModel>() {
                    @Override
                    public void onResponse(SearchApiItemModel response) {
                        EventBus.getDefault().post(new EventGetSearchDataSuccess(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetSearchData.class, error));
            }
        });
        getRequestQueue().add(getDataRequest);
        trackCall("/app/search/%s?geocoding=%s");
    }

    /**
     * This API is used to reverse geocode the given location
     *
     * @param id location string
     */
    public void getReverseGeocode(String id) {
        // The id string is passed through unchanged, and the reverse-geocode result reaches
        // subscribers only inside EventGetReverseGeoCodeSuccess; nothing is cached.
        GetReverseGeocode getReverseGeocode = new GetReverseGeocode(id, new Response.Listener<ReverseGeoCodeModel>() {
            @Override
            public void onResponse(ReverseGeoCodeModel response) {
                EventBus.getDefault().post(new EventGetReverseGeoCodeSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetReverseGeocode.class, error));
            }
        });
        getRequestQueue().add(getReverseGeocode);
        trackCall("/maps/reverse-geocode/%s");
    }

    /**
     * This API converts wetter.TV ids to morecast compatible ids
     *
     * @param ids : locations ids string from wetter.TV
     */
    public void convertWetterTVid(String ids) {
        // The id-mapping model is posted inside EventMigrateWetterTVLocationSuccess; unlike the
        // other calls in this class, no trackCall follows, so this request is not reported to the
        // tracker.
        GetMigrateLocationsFromOldWetterTV request = new GetMigrateLocationsFromOldWetterTV(ids, new Response.Listener<MigrateWetterTVLocationModelMap>() {
            @Override
            public void onResponse(MigrateWetterTVLocationModelMap response) {
                EventBus.getDefault().post(new EventMigrateWetterTVLocationSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetMigrateLocationsFromOldWetterTV.class, error));
            }
        });
        getRequestQueue().add(request);
    }

    /**
     * This API is used to get Live Tickers
     *
     * @param coordinateString list of lat/lon
     * @param id               id of current location
     */
    public void getTickers(String coordinateString, String id) {
        GetLiveTickers request = new GetLiveTickers(coordinateString, id, new Response.Listener<TickerModel[]>() {
            @Override
            public void onResponse(TickerModel[] response) {
                // Both ticker slots are cleared before the scan, so a response lacking one type
                // leaves that slot null instead of keeping an older ticker; no success event is
                // posted, so readers take the tickers from DataProvider.
                DataProvider.get().setStormTrackerModel(null);
                DataProvider.get().setLiveTickerModel(null);
                for (int i = 0; i < response.length; i++) {
                    // Entries that are null or have no message are skipped; the type match ignores
                    // case, and a later entry of the same type overwrites an earlier one. For
                    // example, [stormtracker with message, liveticker without message] stores the
                    // storm tracker and leaves the live ticker null.
                    if (response[i] != null && response[i].getMessage() != null) {
                        if (response[i].getType().equalsIgnoreCase("stormtracker")) {
                            DataProvider.get().setStormTrackerModel(response[i]);
                        } else if (response[i].getType().equalsIgnoreCase("liveticker")) {
                            DataProvider.get().setLiveTickerModel(response[i]);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure also clears both slots before the failure event is posted, so
                // DataProvider holds no ticker after a failed fetch.
                DataProvider.get().setStormTrackerModel(null);
                DataProvider.get().setLiveTickerModel(null);
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetLiveTickers.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/app/tickers/%s");
    }

    /**
     * This API is used to set profile parameters on server
     *
     * @param temp
     * @param rain
     * @param wind
     * @param time
     * @param decimal
     * @param displayName
     * @param gender
     * @param birthDate
     * @param pressure
     * @param pushEnabled
     * @param doubleOptIn
     * @param language
     */
    public void patchProfile(String temp, String rain, String wind, String time, String decimal, String displayName,
                             String gender, String birthDate, String pressure, String pushEnabled, String doubleOptIn, String language) {
        // The twelve strings go to PatchProfile unchanged; on success only a payload-free event is
        // posted and DataProvider's profile is left as it was, so loadUserProfile has to run to
        // refresh it.
        PatchProfile patchProfile = new PatchProfile(temp, rain, wind, time, decimal, displayName, gender, birthDate,
                pressure, pushEnabled, doubleOptIn, language, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse morecastResponse) {
                EventBus.getDefault().post(new EventPatchProfileSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchProfile.class, error));
            }
        });
        getRequestQueue().add(patchProfile);
        trackCall("/community/profile");
    }

    /**
     * This API is used to get community homescreen tiles
     *
     * @param tileIds     list of ids to get community tile
     * @param coordinates coordinates
     * @param countryCode country code
     */
    public void getCommunityHomescreenData(ArrayList<String> tileIds, MapCoordinateModel coordinates, String countryCode) {
        // Tile ids, coordinates and country code go to the request as given; the tile array is
        // posted raw without caching, and the tracker gets the query template with its placeholder
        // unfilled.
        GetCommunityHomeScreenData getCommunityHomeScreenData = new GetCommunityHomeScreenData(tileIds, coordinates, countryCode, new Response.Listener<CommunityTile[]>() {
            @Override
            public void onResponse(CommunityTile[] response) {
                EventBus.getDefault().post(new EventGetCommunityHomescreenDataSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetCommunityHomeScreenData.class, error));
            }
        });
        getRequestQueue().add(getCommunityHomeScreenData);
        trackCall("/community/homescreen?%s");
    }

    /**
     * This API is used to get widget data for the basic forecast.
     *
     * @param request WidgetRequest with pinpoint model
     */
    public void getWidgetDataBasicNow(WidgetRequest request) {
        // No listeners are created here: the WidgetRequest supplies its own response and error
        // intercepters, so results reach the caller through those rather than through EventBus,
        // and of the four widget-style calls only this one also forwards the request's tag.
        GetWidgetDataBasicNow getWidgetDataBasicNow = new GetWidgetDataBasicNow(request.getPoiPinpointModel(),
                request.getTag(),
                request.getResponseIntercepter(),
                request.getErrorIntercepter());
        getRequestQueue().add(getWidgetDataBasicNow);
        // isPinPoint picks the pinpoint-info or poi-info template; the pinpoint model has to be
        // non-null, since it is read both here and in the constructor call above.
        trackCall(request.getPoiPinpointModel().isPinPoint() ? "/met/v2/pinpoint-info/%s?sets=basic_now&type=%s" : "/met/v2/poi-info/%s?sets=basic_now&type=%s");
    }

    /**
     * This API is used to get widget data for the basic forecast now and week.
     *
     * @param request WidgetRequest with pinpoint model
     */
    public void getWidgetDataBasicNowWeek(WidgetRequest request) {
        // Same intercepter pattern as getWidgetDataBasicNow without the tag; the tracked template
        // asks for the basic_now and week sets, with pinpoint or poi chosen by isPinPoint.
        GetWidgetDataBasicNowWeek getWidgetDataBasicNowWeek = new GetWidgetDataBasicNowWeek(request.getPoiPinpointModel(),
                request.getResponseIntercepter(),
                request.getErrorIntercepter());
        getRequestQueue().add(getWidgetDataBasicNowWeek);
        trackCall(request.getPoiPinpointModel().isPinPoint() ? "/met/v2/pinpoint-info/%s?sets=basic_now,week&type=%s" : "/met/v2/poi-info/%s?sets=basic_now,week&type=%s");
    }

    /**
     * This API is used to get onGoing Notification Data
     *
     * @param request WidgetRequest with pinpoint model
     */
    public void getOnGoingNotificationData(WidgetRequest request) {
        // Intercepter-based like the widget calls, so nothing is posted to EventBus here; the
        // tracked template requests basic_now together with basic_48h.
        GetOnGoingNotificationData getData = new GetOnGoingNotificationData(request.getPoiPinpointModel(),
                request.getResponseIntercepter(),
                request.getErrorIntercepter());
        getRequestQueue().add(getData);
        trackCall(request.getPoiPinpointModel().isPinPoint() ? "/met/v2/pinpoint-info/%s?sets=basic_now,basic_48h&type=%s" : "/met/v2/poi-info/%s?sets=basic_now,basic_48h&type=%s");
    }

    /**
     * This API is used to get widget data for the advanced forecast now and week.
     *
     * @param request WidgetRequest with pinpoint model
     */
    public void getWidgetDataAdvancedNowWeek(WidgetRequest request) {
        // Advanced-now counterpart of getWidgetDataBasicNowWeek; the tracked sets are advanced_now
        // and week, again chosen between pinpoint and poi templates by isPinPoint.
        GetWidgetDataAdvancedNowWeek getWidgetDataAdvancedNowWeek = new GetWidgetDataAdvancedNowWeek(request.getPoiPinpointModel(),
                request.getResponseIntercepter(),
                request.getErrorIntercepter());
        getRequestQueue().add(getWidgetDataAdvancedNowWeek);
        trackCall(request.getPoiPinpointModel().isPinPoint() ? "/met/v2/pinpoint-info/%s?sets=advanced_now,week&type=%s" : "/met/v2/poi-info/%s?sets=advanced_now,week&type=%s");
    }

    /**
     * This API is used to subscribe to a notification push subscription service
     *
     * @param type notification type
     */
    public void postNotificationPushSubscription(String type) {
        // Type-only subscription; the four-argument overload below posts the same
        // EventPostNotificationPushSubscriptionSuccess and failure tag, so handlers cannot tell
        // which overload ran.
        PostNotificationPushSubscription postNotificationPushSubscription = new PostNotificationPushSubscription(type,
                new Response.Listener<MorecastResponse>() {
                    @Override
                    public void onResponse(MorecastResponse response) {
                        EventBus.getDefault().post(new EventPostNotificationPushSubscriptionSuccess());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostNotificationPushSubscription.class, error));
            }
        });
        getRequestQueue().add(postNotificationPushSubscription);
        trackCall("/community/profile/manage-subscription");
    }

    /**
     * This API is used to subscribe to a notification push subscription service
     *
     * @param type     type of subscription
     * @param time     time
     * @param timezone timezone
     * @param location location
     */
    public void postNotificationPushSubscription(String type, String time, String timezone, String location) {
        // Adds time, timezone and location to the subscription; patchNotificationPushSubscription
        // takes the same four values but posts its own success event.
        PostNotificationPushSubscription postNotificationPushSubscription = new PostNotificationPushSubscription(type, time, timezone, location,
                new Response.Listener<MorecastResponse>() {
                    @Override
                    public void onResponse(MorecastResponse response) {
                        EventBus.getDefault().post(new EventPostNotificationPushSubscriptionSuccess());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostNotificationPushSubscription.class, error));
            }
        });
        getRequestQueue().add(postNotificationPushSubscription);
        trackCall("/community/profile/manage-subscription");
    }

    /**
     * This API is used to unsubscribe a notification push subscription service
     *
     * @param type type of subscription
     */
    public void deleteNotificationPushSubscription(String type) {
        // The type is both sent in the request and appended to the tracked path, so this label
        // varies per call, unlike the fixed templates elsewhere: type "rain" is tracked as
        // /community/profile/manage-subscription/rain, and a null type appends the text null.
        DeleteNotificationPushSubscription deleteNotificationPushSubscription = new DeleteNotificationPushSubscription(type,
                new Response.Listener<MorecastResponse>() {
                    @Override
                    public void onResponse(MorecastResponse response) {
                        EventBus.getDefault().post(new EventDeleteNotificationPushSubscriptionSuccess());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(DeleteNotificationPushSubscription.class, error));
            }
        });
        getRequestQueue().add(deleteNotificationPushSubscription);
        trackCall("/community/profile/manage-subscription/" + type);
    }


    /**
     * This API is used to update a notification push subscription service
     *
     * @param type     type of subscription
     * @param time     time
     * @param timezone timezone
     * @param location location
     */
    public void patchNotificationPushSubscription(String type, String time, String timezone, String location) {
        // Update counterpart of the four-argument post; it forwards the same four values, posts
        // EventPatchNotificationPushSubscriptionSuccess and reports the same tracked path.
        PatchNotificationPushSubscription patchNotificationPushSubscription = new PatchNotificationPushSubscription(type, time, timezone, location,
                new Response.Listener<MorecastResponse>() {
                    @Override
                    public void onResponse(MorecastResponse response) {
                        EventBus.getDefault().post(new EventPatchNotificationPushSubscriptionSuccess());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchNotificationPushSubscription.class, error));
            }
        });
        getRequestQueue().add(patchNotificationPushSubscription);
        trackCall("/community/profile/manage-subscription");
    }


    /**
     * This API is used to links the user profile with facebook
     *
     * @param linkAccountModel linkAccount data
     */
    public void patchProfileLinkAccountFacebook(LinkAccountModel linkAccountModel) {
        // The two link calls and their two unlink counterparts share one tracked path and differ
        // only in request class and success event; none of the four updates DataProvider's
        // profile, and their success events carry no data.
        PatchProfileLinkAccountFacebook request = new PatchProfileLinkAccountFacebook(linkAccountModel, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventPatchProfileLinkAccountFacebookSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchProfileLinkAccountFacebook.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/profile/link-account");
    }

    /**
     * This API is used to links the user profile with twitter
     *
     * @param linkAccountModel linkAccount data
     */
    public void patchProfileLinkAccountTwitter(LinkAccountModel linkAccountModel) {
        // Mirror of patchProfileLinkAccountFacebook for the second provider: same LinkAccountModel
        // input and tracked path, its own request class, success event and failure tag.
        PatchProfileLinkAccountTwitter request = new PatchProfileLinkAccountTwitter(linkAccountModel, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventPatchProfileLinkAccountTwitterSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchProfileLinkAccountTwitter.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/profile/link-account");
    }


    /**
     * This API is used to unlinks the facebook linked to user profile
     *
     * @param data linkAccount data
     */
    public void patchProfileUnlinkAccountFacebook(LinkAccountModel data) {
        // Unlinking takes the same LinkAccountModel shape as linking, and success is signalled by
        // a payload-free event.
        PatchProfileUnlinkAccountFacebook request = new PatchProfileUnlinkAccountFacebook(data, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventPatchProfileUnlinkAccountFacebookSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchProfileUnlinkAccountFacebook.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/profile/link-account");
    }

    /**
     * This API is used to unlinks the twitter linked to user profile
     *
     * @param data linkAccount data
     */
    public void patchProfileUnlinkAccountTwitter(LinkAccountModel data) {
        // Unlink counterpart of patchProfileLinkAccountTwitter; it posts its own payload-free
        // success event and failure tag.
        PatchProfileUnlinkAccountTwitter request = new PatchProfileUnlinkAccountTwitter(data, new Response.Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventPatchProfileUnlinkAccountTwitterSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchProfileUnlinkAccountTwitter.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/profile/link-account");
    }

    /**
     * This API is used to delete a user profile.
     */
    public void deleteUserProfile() {
        // The listener accepts a plain Object, and subscribers get no response data, only
        // EventDeleteUserProfileSuccess; local state such as DataProvider's token and profile is
        // not cleared here.
        DeleteUserProfile deleteUserProfile = new DeleteUserProfile(new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                EventBus.getDefault().post(new EventDeleteUserProfileSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(DeleteUserProfile.class, error));
            }
        });
        getRequestQueue().add(deleteUserProfile);
        trackCall("/community/profile");
    }


    /**
     * This API is used to sign up the user from the social network
     *
     * @param data linkAccount data
     */
    public void postSignupSocialNetwork(LinkAccountModel data) {
        // data has to be non-null, because its provider, link id, token and token secret are read
        // while the request is built; unlike getTempUser, the resulting SignupModel is not stored
        // in DataProvider but carried in the success event.
        PostSignupSocialNetwork request = new PostSignupSocialNetwork(data.getProvider(), data.getLinkId(), data
                .getLinkToken(), data.getLinkTokenSecret(), new Response.Listener<SignupModel>() {
            @Override
            public void onResponse(SignupModel response) {
                EventBus.getDefault().post(new EventPostSignupSocialNetworkSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostSignupSocialNetwork.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/signup");
    }

    /**
     * This API is used to show the leaderboard in community
     *
     * @param queryParams query
     */
    public void getCommunityLeaderboard(String queryParams) {
        // The query string is forwarded as given, so the caller builds it; the leaderboard
        // response is posted in EventGetCommunityLeaderboardSuccess without caching.
        GetCommunityLeaderboard request = new GetCommunityLeaderboard(queryParams, new Response.Listener<CommunityLeaderBoardResponse>() {
            @Override
            public void onResponse(CommunityLeaderBoardResponse response) {
                EventBus.getDefault().post(new EventGetCommunityLeaderboardSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetCommunityLeaderboard.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/leaders");
    }

    /**
     * This API is used to get 14 day forecast data
     *
     * @param item pinpoint model
     */
    public void getFourteenDaysData(PoiPinpointModel item) {
        // item has to be non-null: the request reads it, and isPinPoint is called on it again to
        // choose the tracked template; the 14-day model goes out in the event and is not stored.
        GetFourteenDaysData request = new GetFourteenDaysData(item, new Response.Listener<FourteenDaysModel>() {
            @Override
            public void onResponse(FourteenDaysModel response) {
                EventBus.getDefault().post(new EventGetFourteenDaysDaysDataSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetFourteenDaysData.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall(item.isPinPoint() ? "/met/v2/pinpoint-info/%s?sets=14days" : "/met/v2/poi-info/%s?sets=14days");
    }

    /**
     * This API is used to get graph detail data
     *
     * @param item pinpoint model
     */
    public void getGraphDetailData(PoiPinpointModel item) {
        // Same pinpoint-or-poi pattern; per the tracked template, one request covers the 24-hour,
        // 3-day, 9-day and 14-day meteogram sets plus three days of sunrise and sunset.
        GetGraphDetailData request = new GetGraphDetailData(item, new Response.Listener<GraphDetailModel>() {
            @Override
            public void onResponse(GraphDetailModel response) {
                EventBus.getDefault().post(new EventGetGraphDataDetailSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetGraphDetailData.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall(item.isPinPoint() ? "/met/v2/pinpoint-info/%s?sets=meteogram_24h,meteogram_3d,meteogram_9d,meteogram_14d,sun_set_rise_3d" : "/met/v2/poi-info/%s?sets=meteogram_24h,meteogram_3d,meteogram_9d,meteogram_14d,sun_set_rise_3d");
    }

    /**
     * This API is used to get tabular values
     *
     * @param item pinpoint model
     */
    public void getTabularData(PoiPinpointModel item) {
        // Tabular forecast for the same four ranges as the graph detail call; the template string
        // is split across concatenations but is tracked as one label.
        GetTabularData request = new GetTabularData(item, new Response.Listener<TabularModel>() {
            @Override
            public void onResponse(TabularModel response) {
                EventBus.getDefault().post(new EventGetTabularDataSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetTabularData.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall(item.isPinPoint() ? "/met/v2/pinpoint-info/%s?sets=forecast_tabular_24h,forecast_tabular_3d," +
                "forecast_tabular_9d,forecast_tabular_14d" : "/met/v2/poi-info/%s?sets=forecast_tabular_24h," +
                "forecast_tabular_3d,forecast_tabular_9d,forecast_tabular_14d");
    }

    /**
     * This API is used to get the alert new model
     *
     * @param feedURLNext url
     */
    public void getPosts(String feedURLNext) {
        // The caller supplies the feed URL; the AlertModelNew result is posted without caching,
        // and the tracker gets the plain label GetPosts instead of a path template.
        GetPosts request = new GetPosts(feedURLNext, new Response.Listener<AlertModelNew>() {
            @Override
            public void onResponse(AlertModelNew response) {
                EventBus.getDefault().post(new EventGetPostsSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetPosts.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("GetPosts");
    }

    /**
     * This API is used to get following posts
     *
     * @param followDisplayMode follow display mode
     * @param userId            user id
     * @param lastModified      last modified
     */
    public void getPostsFollowing(GetPostsFollowing.FollowDisplayMode followDisplayMode, String userId, String lastModified) {
        // Follow lists come back as an array of user profiles; the display mode enum from
        // GetPostsFollowing, the user id and lastModified are passed through unchanged, and
        // postFollowUser and deleteUnfollowUser report the same tracked path.
        GetPostsFollowing request = new GetPostsFollowing(followDisplayMode, userId, lastModified, new Response
                .Listener<UserProfileModel[]>() {
            @Override
            public void onResponse(UserProfileModel[] response) {
                EventBus.getDefault().post(new EventGetPostsFollowingSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetPostsFollowing.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/follow/%s");
    }

    /**
     * This API is used to get the alert post
     *
     * @param userId
     * @param lastModified
     */
    public void getPostsMine(String userId, String lastModified) {
        // userId and lastModified go to GetPostsMine unchanged; the AlertModel array is posted in
        // EventGetPostsMineSuccess and nothing is cached.
        GetPostsMine request = new GetPostsMine(userId, lastModified, new Response
                .Listener<AlertModel[]>() {
            @Override
            public void onResponse(AlertModel[] response) {
                EventBus.getDefault().post(new EventGetPostsMineSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetPostsMine.class, error));
            }
        });


        getRequestQueue().add(request);
        trackCall("/community/alerts/user/%s");
    }

    /**
     * This API is used to get webcam rating
     *
     * @param webcamId webcam id
     */
    public void getWebcamRating(String webcamId) {
        // The rating model is posted, not stored; the tracked label is the alert template also
        // used by getAlert and getWebcamAlert, not a webcam path.
        GetWebcamRating request = new GetWebcamRating(webcamId, new Response
                .Listener<WebcamRatingModel>() {
            @Override
            public void onResponse(WebcamRatingModel response) {
                EventBus.getDefault().post(new EventGetWebcamRatingSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetWebcamRating.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/alerts/%s");
    }

    /**
     * This API is used to patch webcam rating
     *
     * @param webcam_id webcam id
     * @param rate      rate
     */
    public void patchWebcamRating(String webcam_id, int rate) {
        // The rate integer is forwarded as given; the patch result reaches subscribers in
        // EventPatchWebcamRatingSuccess, and the tracked path is the one reported by the webcam
        // listing calls.
        PatchWebcamRating request = new PatchWebcamRating(webcam_id, rate, new Response
                .Listener<WebcamRatingPatchModel>() {
            @Override
            public void onResponse(WebcamRatingPatchModel response) {
                EventBus.getDefault().post(new EventPatchWebcamRatingSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchWebcamRating.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/maps/webcams");
    }

    /**
     * This API is used to get the alert models
     *
     * @param alertId
     */
    public void getAlert(String alertId) {
        // getAlert and getAlertOnePost send the same GetAlert request and differ only in which
        // success event they post; failures of both carry GetAlert.class, so a failure handler
        // cannot tell them apart.
        GetAlert request = new GetAlert(alertId, new Response
                .Listener<AlertModel>() {
            @Override
            public void onResponse(AlertModel response) {
                EventBus.getDefault().post(new EventGetAlertSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetAlert.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/alerts/%s");
    }

    /**
     * This API is used to get one post
     *
     * @param alertId
     */
    public void getAlertOnePost(String alertId) {
        // Posts EventGetAlertOnePostSuccess instead of EventGetAlertSuccess, so subscribers to one
        // event are not triggered by the other call's results.
        GetAlert request = new GetAlert(alertId, new Response
                .Listener<AlertModel>() {
            @Override
            public void onResponse(AlertModel response) {
                EventBus.getDefault().post(new EventGetAlertOnePostSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetAlert.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/alerts/%s");
    }

    /**
     * This API is used to patch alert thanks
     *
     * @param alertId alert id
     */
    public void patchAlertThanks(String alertId) {
        // Thanks and unthanks each track a fixed path ending in a slash with no id, and the webcam
        // variants below report the same two paths.
        PatchAlertThanks request = new PatchAlertThanks(alertId, new Response
                .Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventPatchAlertThanksSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchAlertThanks.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/alerts/thanks/");
    }

    /**
     * This API is used to patch alert unthanks
     *
     * @param alertId alert id
     */
    public void patchAlertUnthanks(String alertId) {
        // Removing a thanks returns no updated alert, only a payload-free event, so no count is
        // refreshed here.
        PatchAlertUnthanks request = new PatchAlertUnthanks(alertId, new Response
                .Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventPatchAlertUnthanksSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchAlertUnthanks.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/alerts/thanks-remove/");
    }

    /**
     * This API is used to patch alert report
     *
     * @param alertId
     */
    public void patchAlertReport(String alertId) {
        // Reporting an alert posts a payload-free success event; failures are tagged
        // PatchAlertReport.class.
        PatchAlertReport request = new PatchAlertReport(alertId, new Response
                .Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventPatchAlertReportSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchAlertReport.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/alerts/report/");
    }


    /**
     * This API is used to patch alert webcam thanks
     *
     * @param alertId
     */
    public void patchAlertWebcamThanks(String alertId) {
        // The webcam thanks uses its own request class, success event and failure tag, but shares
        // the tracked path with patchAlertThanks.
        PatchAlertWebcamThanks request = new PatchAlertWebcamThanks(alertId, new Response
                .Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventPatchAlertWebcamThanksSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchAlertWebcamThanks.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/alerts/thanks/");
    }

    /**
     * This API is used to patch alert webcam unthanks
     *
     * @param alertId
     */
    public void patchAlertWebcamUnthanks(String alertId) {
        // Webcam counterpart of patchAlertUnthanks with its own request and event, tracked under
        // the same thanks-remove path.
        PatchAlertWebcamUnthanks request = new PatchAlertWebcamUnthanks(alertId, new Response
                .Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventPatchAlertWebcamUnthanksSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchAlertWebcamUnthanks.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/alerts/thanks-remove/");
    }


    /**
     * This API is used to get webcam alert
     *
     * @param alertId
     */
    public void getWebcamAlert(String alertId) {
        // A webcam alert is loaded into the same AlertModel type as getAlert and reported under
        // the same tracked template, but posts its own success event.
        GetWebcamAlert request = new GetWebcamAlert(alertId, new Response
                .Listener<AlertModel>() {
            @Override
            public void onResponse(AlertModel response) {
                EventBus.getDefault().post(new EventGetWebcamAlertSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetWebcamAlert.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/alerts/%s");
    }

    /**
     * This API is used to comment on webcam alert
     *
     * @param alertId
     * @param userName
     * @param commentText
     */
    public void postAlertWebcamComment(String alertId, String userName, String commentText) {
        // The CommentResponse travels in EventPostAlertWebcamCommentSuccess; postAlertComment
        // below reports the same tracked template with its own event and failure tag.
        PostAlertWebcamComment request = new PostAlertWebcamComment(alertId, userName, commentText, new Response
                .Listener<CommentResponse>() {
            @Override
            public void onResponse(CommentResponse response) {
                EventBus.getDefault().post(new EventPostAlertWebcamCommentSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostAlertWebcamComment.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/alerts/%s/comment");
    }

    /**
     * This API is used to comment on the post
     *
     * @param alertId
     * @param userName
     * @param postText
     */
    public void postAlertComment(String alertId, String userName, String postText) {
        // Comment on a regular post; alertId, user name and text are forwarded unchanged, and the
        // CommentResponse goes out in EventPostAlertCommentSuccess.
        PostAlertComment request = new PostAlertComment(alertId, userName, postText, new Response
                .Listener<CommentResponse>() {
            @Override
            public void onResponse(CommentResponse response) {
                EventBus.getDefault().post(new EventPostAlertCommentSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostAlertComment.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/alerts/%s/comment");
    }

    /**
     * This API is used to delete the alert post
     *
     * @param alertId
     */
    public void deleteAlert(String alertId) {
        // Deleting an alert posts a payload-free success event; the tracked path is the one
        // postAlert also reports.
        DeleteAlert request = new DeleteAlert(alertId, new Response
                .Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventDeleteAlertSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(DeleteAlert.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/alerts");
    }

    /**
     * This API is used to post alert
     *
     * @param shareText    : text to post
     * @param displayName  : display name of the user
     * @param info         : additional alert info
     * @param locationName : location name
     * @param coordinates  : location coordinates
     * @param shareBitmap  : image to post
     */
    public void postAlert(String shareText, String displayName, String info, String
            locationName, String coordinates, Bitmap shareBitmap) {
        // The bitmap is handed to PostAlert together with the text and location fields, and the
        // IdResponse reaches subscribers in EventPostAlertSuccess.
        PostAlert request = new PostAlert(shareText, displayName, info, locationName, coordinates, shareBitmap, new Response
                .Listener<IdResponse>() {
            @Override
            public void onResponse(IdResponse response) {
                EventBus.getDefault().post(new EventPostAlertSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostAlert.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/alerts");
    }

    /**
     * This API is used to share via API
     * @param shareType : share type
     * @param facebook : share via facebook / true or false
     * @param twitter : share via twitter / true or false
     * @param google : share via google / true or false
     * @param bitmap : Bitmap, normally a map or image
     * @param text : comment text
     * @param location : first location
     * @param locationName : name of the first location
     * @param location2 : second location
     * @param location2Name : name of the second location
     * @param alertId : ID of the alert
     */
    public void postShare(String shareType, boolean facebook, boolean twitter, boolean google,
                          Bitmap bitmap, String text, String location, String locationName,
                          String location2, String location2Name, String alertId) {
        // The eleven values go to PostShare unchanged, including the second location and its name;
        // the ShareResponse is posted in EventPostShareSuccess.
        PostShare request = new PostShare(shareType, facebook, twitter, google, bitmap, text,
                location, locationName, location2, location2Name, alertId, new Response
                .Listener<ShareResponse>() {
            @Override
            public void onResponse(ShareResponse response) {
                EventBus.getDefault().post(new EventPostShareSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostShare.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/share");
    }

    /**
     * This API is used to get some settings regarding android
     *
     * @param country country
     */
    public void getAndroidSettings(String country) {
        // The settings arrive as a raw JSONObject and are posted without parsing, so subscribers
        // interpret the keys themselves.
        GetAndroidSettings request = new GetAndroidSettings(country, new Response
                .Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                EventBus.getDefault().post(new EventGetAndroidSettings(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetAndroidSettings.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/app/settings/android");
    }

    /**
     * This API is used to get the survey
     *
     * @param surveyName name
     */
    public void getSurvey(String surveyName) {
        // Survey content arrives as a string array and is posted as is; getSurvey and postSurvey
        // share one tracked template.
        GetSurvey getSurvey = new GetSurvey(surveyName, new Response.Listener<String[]>() {
            @Override
            public void onResponse(String[] response) {
                EventBus.getDefault().post(new EventGetSurveySuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetSurvey.class, error));
            }
        });
        getRequestQueue().add(getSurvey);
        trackCall("/community/survey/%s");
    }

    /**
     * This API is used to post a survey after it was completed.
     *
     * @param surveyName survey name
     * @param feedback   feedback
     * @param choice     choice made by user
     * @param version    version
     */
    public void postSurvey(String surveyName, String feedback, int choice, String version) {
        // The integer choice and the version string are forwarded as given, and success is
        // signalled by a payload-free event.
        PostSurvey request = new PostSurvey(surveyName, feedback, choice, version, new Response
                .Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventPostSurveySuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostSurvey.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/survey/%s");
    }

    /**
     * This API is used to save user pictures
     *
     * @param profilePic profile picture
     * @param coverPic   cover picture
     */
    public void patchUserPictures(Bitmap profilePic, Bitmap coverPic) {
        // Both bitmaps are sent in one request and success posts a payload-free event; the tracker
        // gets the plain label PatchUserPictures rather than a path.
        PatchUserPictures request = new PatchUserPictures(profilePic, coverPic, new Response
                .Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventPatchUserPicturesSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PatchUserPictures.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("PatchUserPictures");
    }

    /**
     * This API is used to follow user
     *
     * @param userId       user id
     * @param lastModified last modified
     */
    public void postFollowUser(String userId, String lastModified) {
        // The follow result is an array of FollowResponse posted in EventPostFollowUserSuccess;
        // unfollow and the following list report the same tracked template.
        PostFollowUser request = new PostFollowUser(userId, lastModified, new Response
                .Listener<FollowResponse[]>() {
            @Override
            public void onResponse(FollowResponse[] response) {
                EventBus.getDefault().post(new EventPostFollowUserSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostFollowUser.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/follow/%s");
    }

    /**
     * This API is used to unfollow user
     *
     * @param userId       user id
     * @param lastModified last modified
     */
    public void deleteUnfollowUser(String userId, String lastModified) {
        // Unfollow forwards the same user id and lastModified pair as postFollowUser but posts a
        // payload-free success event.
        DeleteUnfollowUser request = new DeleteUnfollowUser(userId, lastModified, new Response
                .Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventDeleteUnfollowUserSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(DeleteUnfollowUser.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/follow/%s");
    }

    /**
     * This API is used to post push subscription token
     *
     * @param token tokenId
     */
    public void postPushSubscription(String token, boolean isDeviceTablet) {
        // isDeviceTablet is sent alongside the token, and the PostPushSubscriptionResponse is
        // posted; deletePushSubscription takes only the token.
        PostPushSubscription request = new PostPushSubscription(token, isDeviceTablet, new Response
                .Listener<PostPushSubscriptionResponse>() {
            @Override
            public void onResponse(PostPushSubscriptionResponse response) {
                EventBus.getDefault().post(new EventPostPushSubscriptionSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(PostPushSubscription.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/profile/push-subscription");
    }

    /**
     * This API is used to delete push subscription
     *
     * @param token tokenId
     */
    public void deletePushSubscription(String token) {
        // Deletes the subscription by token; the tracked path matches postPushSubscription's.
        DeletePushSubscription request = new DeletePushSubscription(token, new Response
                .Listener<MorecastResponse>() {
            @Override
            public void onResponse(MorecastResponse response) {
                EventBus.getDefault().post(new EventDeletePushSubscriptionSuccess());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(DeletePushSubscription.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall("/community/profile/push-subscription");
    }

    /** This API is used to post any custom request via volley (generic)
     *
     * @param method method type
     * @param baseUrl base url
     * @param endPoint endpoint
     * @param success success class
     * @param bodyString body string
     * @param headerMap headers
     */
    public void callGenericRequest(int method, String baseUrl, String endPoint,
                                   final DataEvent success, String bodyString, Map<String, String> headerMap) {
        // The caller-supplied success event is filled with the raw response string through setData
        // and then posted itself, so each call needs its own DataEvent instance: reusing one
        // across overlapping calls lets the later setData overwrite the earlier payload. success
        // has to be non-null, or the success listener throws.
        GenericRequest genericRequest = new GenericRequest(method, baseUrl, endPoint, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                success.setData(response);
                EventBus.getDefault().post(success);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GenericRequest.class, error));
            }
        });
        // Body and headers are set before the request is added, because the queue may start
        // dispatching it as soon as it is queued.
        genericRequest.setBodyString(bodyString);
        genericRequest.setHeaderMap(headerMap);
        getRequestQueue().add(genericRequest);
        // The raw endPoint is tracked rather than a template, so the label is whatever the caller
        // passed.
        trackCall(endPoint);
    }


    /**
     *  This API is used to get Globe Intro Video Id
     */
    public void getGlobeIntroVideoId() {
        // The intro video id arrives as a plain string and is posted as is, without being stored.
        GetGlobeIntroVideoID getGlobeIntroVideoIDrequest = new GetGlobeIntroVideoID(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                EventBus.getDefault().post(new EventGetGlobeIntroVideoIdSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetGlobeIntroVideoID.class, error));
            }
        });
        getRequestQueue().add(getGlobeIntroVideoIDrequest);
        trackCall("/app/settings/globe-intro-video");
    }

    /**
     * This API is used to get basic screen data
     *
     * @param item pinpoint model
     */
    public void getBasicScreenData(PoiPinpointModel item) {
        // item has to be non-null, as it is read again for the tracked template; the
        // LocationModelV2 result is posted, not stored in DataProvider.
        GetBasicScreenData request = new GetBasicScreenData(item, new Response.Listener<LocationModelV2 >() {
            @Override
            public void onResponse(LocationModelV2 response) {
                EventBus.getDefault().post(new EventGetBasicScreenDataSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetBasicScreenData.class, error));
            }
        });
        getRequestQueue().add(request);
        trackCall(item.isPinPoint() ? "/met/v2/pinpoint-info/%s?sets=basic_now,basic_48h,advanced,week" : "/met/v2/poi-info/%s?sets=basic_now,basic_48h,advanced,week");
    }

    /**
     * This API is used to get nearby webcams
     *
     * @param location         - current location
     * @param radiusKilometers - within radius
     * @param filterMap        - filter map
     */
    public void getNearbyWebcams(Location location, int radiusKilometers, JSONObject filterMap) {
        // The untyped listener passes the response on as a plain Object, so subscribers cast it
        // themselves; the radius in kilometres and the filter object are forwarded as given.
        GetNearbyWebcams getNearbyWebcamsRequest = new GetNearbyWebcams(
                location, radiusKilometers, filterMap, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                EventBus.getDefault().post(new EventGetNearbyWebcamsSuccess(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetNearbyWebcams.class, error));
            }
        });

        getRequestQueue().add(getNearbyWebcamsRequest);
        trackCall("/maps/webcams");
    }

    /**
     * Bounding-box webcam query: the corner coordinates as strings, the zoom level and the filter
     * object go to GetWebcams; as in getNearbyWebcams, the untyped listener passes an Object to
     * EventGetWebcamsSuccess, and both report the same tracked path.
     */
    public void getWebcams(String latNE, String lonNE, String latSW, String lonSW, int zoomLevel, JSONObject filterMap) {
        GetWebcams getWebcamsRequest = new GetWebcams(latNE, lonNE, latSW, lonSW, zoomLevel, filterMap,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        EventBus.getDefault().post(new EventGetWebcamsSuccess(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetWebcams.class, error));
            }
        });

        getRequestQueue().add(getWebcamsRequest);
        trackCall("/maps/webcams");
    }

    /**
     * Uses a plain Volley ImageRequest instead of mImageLoader, so the bitmap is not written into
     * the LRU cache; object is echoed back in EventGetImageSuccess so a subscriber can match the
     * bitmap to its requester, failures are tagged ImageRequest.class, and the full url is
     * tracked.
     */
    public void getImage(String url, Object object, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config config) {
        ImageRequest imageRequest = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        EventBus.getDefault().post(new EventGetImageSuccess(response, object));
                    }
                }, maxWidth, maxHeight,
                scaleType, config, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(ImageRequest.class, error));
            }
        });
        getRequestQueue().add(imageRequest);
        trackCall(url);
    }

    /**
     * Path, mode and start date are forwarded unchanged; the route result arrives as a raw
     * JSONObject and is posted without parsing.
     */
    public void getRouteInfo( String path, String mode, String startDate ) {
        GetRouteInfo getRouteInfo = new GetRouteInfo( path, mode, startDate,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        EventBus.getDefault().post(new EventGetRouteInfoSuccess(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetRouteInfo.class, error));
            }
        });
        getRequestQueue().add(getRouteInfo);
        trackCall("/maps/route-info/%s");
    }

    /**
     * Time, zoom level, the southwest and northeast corners and the poi ids go to
     * GetRouteStepInfo; the feature array is posted, and the tracked template has three unfilled
     * placeholders.
     */
    public void getRouteStepInfo(String time, int zoomLevel, MapCoordinateModel southWest,
                                 MapCoordinateModel northEast, String poiIds) {
        GetRouteStepInfo getRouteStepInfo = new GetRouteStepInfo( time, zoomLevel, southWest, northEast, poiIds,
                new Response.Listener<MapPoiFeatureModel[]>() {
                    @Override
                    public void onResponse(MapPoiFeatureModel[] response) {
                        EventBus.getDefault().post(new EventGetRouteStepInfoSuccess(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetRouteStepInfo.class, error));
            }
        });
        getRequestQueue().add(getRouteStepInfo);
        trackCall("/maps/routing/%s/%d/%s");
    }

    /**
     * Active web content for a coordinate and country code is posted as an array of
     * PopupWebViewContentModel; nothing is cached.
     */
    public void getPopupWebViewContent(MapCoordinateModel coordinate, String countryCode) {
        GetPopupWebViewContent getPopupWebViewContent = new GetPopupWebViewContent(
                coordinate, countryCode,
                new Response.Listener<PopupWebViewContentModel[]>() {
                    @Override
                    public void onResponse(PopupWebViewContentModel[] response) {
                        EventBus.getDefault().post(new EventGetPopupWebViewContentSuccess(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetPopupWebViewContent.class, error));
            }
        });
        getRequestQueue().add(getPopupWebViewContent);
        trackCall("/app/web-content/active?%s");
    }

    /**
     * Radar layer metadata for the coordinate string is posted as an array of RadarResponseModel,
     * and the tracked path is a fixed string ending in a slash.
     */
    public void getRadarLayers(String coordinateString) {
        GetRadarLayers getRadarLayers = new GetRadarLayers(
                coordinateString,
                new Response.Listener<RadarResponseModel[]>() {
                    @Override
                    public void onResponse(RadarResponseModel[] response) {
                        EventBus.getDefault().post(new EventGetRadarLayersSuccess(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new EventNetworkRequestFailed(GetRadarLayers.class, error));
            }
        });
        getRequestQueue().add(getRadarLayers);
        trackCall("/maps/video-layers/meta/");
    }
}
