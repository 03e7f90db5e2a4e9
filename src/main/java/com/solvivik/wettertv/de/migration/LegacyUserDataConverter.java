/*
 * Moves favourite locations saved by the old app into the user's account. It reads the stored
 * location ids from the old preferences and asks the server to convert them. It then posts each
 * converted location one at a time, starting the next post from the previous one's success or
 * failure event. Instance fields carry progress between these EventBus callbacks, and finish
 * reports the outcome to the caller.
 */
package com.solvivik.wettertv.de.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventAddLocationSuccess;
import com.solvivik.morecast.network.event.EventMigrateWetterTVLocationSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.model.MigrateWetterTVLocationModelMap;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.request.GetMigrateLocationsFromOldWetterTV;
import com.solvivik.morecast.network.request.PostUserLocation;
import com.solvivik.wettertv.de.WetterTvApp;
import com.solvivik.wettertv.de.common.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class LegacyUserDataConverter {

    /**
     * Names of the old preference files, tried in the order CH, DE, AT; the first that holds a
     * locations value is used.
     */
    private static final String OLD_PREFS_KEY_CH = "CHWETTERTV";
    private static final String OLD_PREFS_KEY_DE = "DEWETTERTV";
    private static final String OLD_PREFS_KEY_AT = "ATWETTERTV";

    /**
     * Key inside each old preference file whose value is a JSON array of location objects carrying
     * an id.
     */
    private static final String OLD_PREFS_KEY_LOCATIONS = "locations";
    /**
     * Caller's callback, set on each convertLocations call and invoked by finish.
     */
    private ILegacyUserDataConversiondone onCompleteHandler;

    private ArrayList<String> legacyWetterTVLocationIds;
    /**
     * Locations built from the server's conversion result and posted in list order; created lazily
     * and only ever appended to.
     */
    private ArrayList<PoiPinpointModel> convertedFavorites;
    /**
     * Position in convertedFavorites of the location whose post is currently in flight;
     * finish(true) runs once it reaches the list size.
     */
    private int addFavoritesIndex;


    public interface ILegacyUserDataConversiondone{
        void conversionDone(boolean successful);
    }

    /**
     * Registers on the EventBus first so this object receives the events that drive the rest of
     * the migration; a non-null but empty id list is still sent to the server.
     */
    public void convertLocations(ILegacyUserDataConversiondone onComplete) {
        EventBus.getDefault().register(this);
        onCompleteHandler = onComplete;

        legacyWetterTVLocationIds = getOldUserLocations();
        if (legacyWetterTVLocationIds == null) {
            Utils.log("Migrate: No legacy locations found");
            // Having nothing to migrate counts as success; finish also unregisters from the
            // EventBus.
            finish(true);
        } else {
            // Reset so posting starts at the first converted location.
            addFavoritesIndex = 0;
            NetworkManager.get().convertWetterTVLocationId(legacyWetterTVLocationIds);
        }
    }

    /**
     * Returns null when no old preference file has a locations value or the value is not a valid
     * JSON array; otherwise returns the ids of the elements that are JSON objects, possibly an
     * empty list.
     */
    @Nullable
    private ArrayList<String> getOldUserLocations() {
        SharedPreferences prefs = WetterTvApp.get().getSharedPreferences(OLD_PREFS_KEY_CH, Context.MODE_PRIVATE);
        String locationsList = prefs.getString(OLD_PREFS_KEY_LOCATIONS, null);

        if (locationsList == null) {
            Utils.log("MIGRATION User does not have CH prefs on device. Trying for DE prefs.");
            prefs = WetterTvApp.get().getSharedPreferences(OLD_PREFS_KEY_DE, Context.MODE_PRIVATE);
            locationsList = prefs.getString(OLD_PREFS_KEY_LOCATIONS, null);
            if (locationsList == null) {
                Utils.log("MIGRATION User does not have DE prefs on device. Trying for AT prefs.");
                prefs = WetterTvApp.get().getSharedPreferences(OLD_PREFS_KEY_AT, Context.MODE_PRIVATE);
                locationsList = prefs.getString(OLD_PREFS_KEY_LOCATIONS, null);

                if (locationsList == null) {
                    Utils.log("MIGRATION User does not have old preferences stored.");
                    return null;
                }
            }
        }

        JSONArray oldLocations = null;

        if (locationsList != null) {
            try {
                oldLocations = new JSONArray(locationsList);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Stored locations could not be parsed
        if (oldLocations == null) {
            return null;
        }

        ArrayList<String> wetterTVLocationIds = new ArrayList<>();
        // Elements that are not JSON objects are skipped, so [{"id":"a"},5] yields only "a".
        for (int i = 0; i < oldLocations.length(); i++) {
            JSONObject location = oldLocations.optJSONObject(i);

            if (location != null) {
                String locationId = location.optString("id");

                if (locationId != null) {
                    Utils.log("legacy location id found: " + locationId);
                    wetterTVLocationIds.add(locationId);
                }
            }
        }

        return wetterTVLocationIds;
    }

    /**
     * Turns each key of the server's conversion result into a PoiPinpointModel that uses the
     * entry's name as both names and its lat/lon as the pinpoint, and is not marked as the current
     * location.
     */
    @Subscribe
    public void onMigrateWetterTVLocationSuccess(EventMigrateWetterTVLocationSuccess event) {
        MigrateWetterTVLocationModelMap locationModelMap = event.getData();

        //Now add them all one by one,
        //moving to the next one after each add-location call succeeds
        String allKeys[] = locationModelMap.getAllKeys();

        if (convertedFavorites == null)
            convertedFavorites = new ArrayList<>();

        for (int i = 0; i < allKeys.length; i++) {
            MigrateWetterTVLocationModelMap.MigrateWetterTVLocationModel location = locationModelMap.getLocation(allKeys[i]);

            PoiPinpointModel pinPointLocation = new PoiPinpointModel();
            pinPointLocation.setName(location.getName());
            pinPointLocation.setPoiName(location.getName());

            MapCoordinateModel itemCoordinate = (new MapCoordinateModel()).withLat(location.getLat()).withLon(location.getLon());
            pinPointLocation.setPinpointCoordinate(itemCoordinate);
            pinPointLocation.setCurrentLocation(false);

            convertedFavorites.add(pinPointLocation);
        }

        // An empty conversion result ends the run as a success with nothing posted.
        if (addFavoritesIndex >= convertedFavorites.size()) {
            finish(true);
            return;
        }

        // Only the first post is started here; later ones are chained from
        // onAddLocationSuccessEvent and the failure handler.
        addFavorite(convertedFavorites.get(addFavoritesIndex));
    }

    /**
     * Failures are told apart by request class: a failed conversion ends the run with false, a
     * failed post skips that location and moves on, and failures of other requests are ignored.
     */
    @Subscribe
    public void onMigrateWetterTVLocationFailed(EventNetworkRequestFailed event) {
        if (event.getRequestClass().equals(GetMigrateLocationsFromOldWetterTV.class)) {
            // Migration failed, continue
            finish(false);
        } else if(event.getRequestClass().equals(PostUserLocation.class)) {
            // Add location failed, skip it
            addNextFavorite();
        }
    }



    private void addFavorite(PoiPinpointModel pinPointLocation) {
        NetworkManager.get().addUserLocation(pinPointLocation.getName(), pinPointLocation.getPinpointOrPoiCoordinate().getCoordinateString(), pinPointLocation.getPinpointOrPoiName());
    }



    @Subscribe
    public void onAddLocationSuccessEvent(EventAddLocationSuccess eventAddLocationSuccess) {
        addNextFavorite();
    }

    /**
     * With three converted locations the index goes 0, 1, 2, 3, and at 3 finish(true) runs, so the
     * run reports success even when some posts failed.
     */
    private void addNextFavorite() {
        addFavoritesIndex++;
        if (addFavoritesIndex >= convertedFavorites.size()) {
            finish(true);
        } else {
            addFavorite(convertedFavorites.get(addFavoritesIndex));
        }
    }

    /**
     * Unregisters before calling back, so no further events reach this object; the callback is
     * skipped when the handler is null.
     */
    private void finish(boolean success) {
        EventBus.getDefault().unregister(this);
        if (onCompleteHandler != null) {
            onCompleteHandler.conversionDone(success);
        }
    }
}
