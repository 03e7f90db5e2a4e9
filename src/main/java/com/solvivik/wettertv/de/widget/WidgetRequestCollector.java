/*
 * Gathers widget data requests: each one is answered at once from its file cache when possible,
 * and at most one network call is made per matching request. addWidgetRequest delivers cached
 * data, then sends a call only when the cache time is older than the threshold, a pinpoint has
 * coordinates and location services are on. A request that matches one already in flight is
 * attached to it as an observer. Otherwise a call is started by response type and the request is
 * recorded. The single instance listens on the default EventBus, and each load-success event
 * removes the matching requests from the in-flight list.
 */
package com.solvivik.wettertv.de.widget;

import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventWidgetDataLoadSuccess;
import com.solvivik.morecast.network.model.base.LocationModelAdvancedNowWeek;
import com.solvivik.morecast.network.model.base.LocationModelBase;
import com.solvivik.morecast.network.model.base.LocationModelBasicNow;
import com.solvivik.morecast.network.model.base.LocationModelBasicNowBasic48H;
import com.solvivik.morecast.network.model.base.LocationModelBasicNowWeek;
import com.solvivik.morecast.network.request.WidgetRequest;
import com.solvivik.wettertv.de.WetterTvApp;
import com.solvivik.wettertv.de.common.FilePersistenceManager;
import com.solvivik.wettertv.de.common.Utils;
import com.solvivik.wettertv.de.common.WetterTvLocationManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WidgetRequestCollector {

    private static WidgetRequestCollector mInstance;

    /**
     * Requests whose network call has been started, used to merge duplicates; entries leave
     * through removeWidgetRequest.
     */
    private ArrayList<WidgetRequest> widgetRequestsNetworkInProgress = new ArrayList<WidgetRequest>();

    /**
     * 14 × 60 × 1000 = 840000 ms.
     */
    public static final long WIDGET_CACHE_REFRESH_THRESHOLD = 14 * 60 * 1000; // milliseconds. 14 minutes by default
    public static final long WIDGET_IN_APP_REFRESH_THRESHOLD = 1 * 60 * 1000; // milliseconds. 1 minutes by default


    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized WidgetRequestCollector get() {
        if (mInstance == null) {
            mInstance = new WidgetRequestCollector();
        }
        return mInstance;
    }

    private WidgetRequestCollector() {
        // The instance stays registered, so success events are handled only once get() has created
        // it.
        EventBus.getDefault().register(this);
    }

    public void addWidgetRequest(WidgetRequest widgetRequestToAdd) {

        // The cache name depends on the location and three flags; for
        // LocationModelAdvancedNowWeek, week and advanced are true and 48H is false.
        String widgetCacheFileName = FilePersistenceManager.generateWidgetCacheFileName(widgetRequestToAdd.getPoiPinpointModel(), hasWeekData(widgetRequestToAdd), hasAdvancedData(widgetRequestToAdd), has48HData(widgetRequestToAdd));
        long lastSentMillis = WetterTvApp.get().getPreferenceHelper().getWidgetCacheTime(widgetCacheFileName);

        boolean sendCall = true;
        LocationModelBase lmbaseFromFile = (LocationModelBase) FilePersistenceManager.readObjectFromFile(FilePersistenceManager.generateWidgetCacheFileName(widgetRequestToAdd.getPoiPinpointModel(), hasWeekData(widgetRequestToAdd), hasAdvancedData(widgetRequestToAdd), has48HData(widgetRequestToAdd)));

        // A now-only request with no cache of its own reads the file written for the week variant
        // of the same location, with the week flag forced true.
        if (widgetRequestToAdd.getResponseTypeClass() == LocationModelBasicNow.class && lmbaseFromFile == null) {
            lmbaseFromFile = (LocationModelBasicNow) FilePersistenceManager.readObjectFromFile(FilePersistenceManager.generateWidgetCacheFileName(widgetRequestToAdd.getPoiPinpointModel(), true, hasAdvancedData(widgetRequestToAdd), has48HData(widgetRequestToAdd)));
        }

        // Cached data is delivered and flagged even when a network call follows, so a request can
        // receive two responses.
        if (lmbaseFromFile != null) {
            lmbaseFromFile.setLoadedFromFile(true);
            widgetRequestToAdd.deliverResponse(lmbaseFromFile);
        }

        // For example, a last send 10 minutes ago gives 600000 < 840000 and no call, while 15
        // minutes ago gives 900000 and a call.
        if (System.currentTimeMillis() - lastSentMillis < WIDGET_CACHE_REFRESH_THRESHOLD) {
            sendCall = false;
        }

        // A pinpoint without a coordinate cannot be queried, so only cached data is delivered.
        if (widgetRequestToAdd.getPoiPinpointModel().isPinPoint() && widgetRequestToAdd.getPoiPinpointModel().getPinpointCoordinate() == null) {
            sendCall = false;
        }

        if (!WetterTvLocationManager.getInstance().isLocationServicesEnabled()) {
            sendCall = false;
        }

        if (sendCall) {
            // A match gets the new request as an observer, and the method returns before adding it
            // to the list, so one call serves both.
            for (WidgetRequest widgetRequestFromList : widgetRequestsNetworkInProgress) {
                if (widgetRequestFromList.equalsWithCoordinatesAndNeededDataSets(widgetRequestToAdd)) {
                    widgetRequestFromList.addObserver(widgetRequestToAdd);
                    Utils.log("Widget Request Added. (Matched with coordinates AND dataset): " + widgetRequestToAdd.toString());
                    return;
                }
            }

            // The response type selects the NetworkManager call; a type matching none of the four
            // sends no call but is still added to the list below.
            if (widgetRequestToAdd.getResponseTypeClass() == LocationModelBasicNow.class) {
                NetworkManager.get().getWidgetDataBasicNow(widgetRequestToAdd);
                Utils.log("WidgetRequest with LOCATIONModelBASICNow added. List: " + widgetRequestsNetworkInProgress.toString());
            } else if (widgetRequestToAdd.getResponseTypeClass() == LocationModelBasicNowWeek.class) {
                NetworkManager.get().getWidgetDataBasicNowWeek(widgetRequestToAdd);
                Utils.log("WidgetRequest with LocationModelBasicNowWeek added. List: " + widgetRequestsNetworkInProgress.toString());
            } else if (widgetRequestToAdd.getResponseTypeClass() == LocationModelBasicNowBasic48H.class) {
                NetworkManager.get().getOnGoingNotificationData(widgetRequestToAdd);
                Utils.log("WidgetRequest with LocationModelBasicNowBasic48H added. List: " + widgetRequestsNetworkInProgress.toString());
            } else if (widgetRequestToAdd.getResponseTypeClass() == LocationModelAdvancedNowWeek.class) {
                NetworkManager.get().getWidgetDataAdvancedNowWeek(widgetRequestToAdd);
                Utils.log("WidgetRequest with LocationModelAdvancedNowWeek added. List: " + widgetRequestsNetworkInProgress.toString());
            }

            widgetRequestsNetworkInProgress.add(widgetRequestToAdd);
        }
    }

    /**
     * These three flags feed the cache file name, so they must agree with the flags used when the
     * cache is written.
     */
    protected boolean hasAdvancedData(WidgetRequest widgetRequest) {
        return widgetRequest.getResponseTypeClass() == LocationModelAdvancedNowWeek.class;
    }

    private boolean hasWeekData(WidgetRequest widgetRequest) {
        return widgetRequest.getResponseTypeClass() == LocationModelBasicNowWeek.class || widgetRequest.getResponseTypeClass() == LocationModelAdvancedNowWeek.class;
    }

    private boolean has48HData(WidgetRequest widgetRequest) {
        return widgetRequest.getResponseTypeClass() == LocationModelBasicNowBasic48H.class;
    }

    /**
     * Removes every entry that matches by coordinates and data sets, not only the same object. The
     * iterator's remove avoids a ConcurrentModificationException while looping.
     */
    public void removeWidgetRequest(WidgetRequest widgetRequestToRemove) {

        Iterator<WidgetRequest> iter = widgetRequestsNetworkInProgress.iterator();
        while (iter.hasNext()) {
            WidgetRequest widgetRequestFromList = iter.next();
            if (widgetRequestFromList.equalsWithCoordinatesAndNeededDataSets(widgetRequestToRemove)) {
                Utils.log("Widget Request Removed");
                iter.remove();
            }
        }
        Utils.log("Post removeWidgetRequest widgetRequestsNetworkInProgress List: " + widgetRequestsNetworkInProgress.toString());
    }

    @Subscribe
    public void onWidgetDataLoadSuccess(EventWidgetDataLoadSuccess widgetDataLoadSuccess) {
        // The event payload is expected to be a WidgetRequest; any other type fails the cast.
        removeWidgetRequest((WidgetRequest) widgetDataLoadSuccess.getData());
    }
}
