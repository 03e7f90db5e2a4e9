package com.solvivik.wettertv.de.common;

import static com.solvivik.wettertv.de.common.Utils.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.wettertv.de.WetterTvApp;

public class WetterTvLocationManager {

    private static WetterTvLocationManager instance = null;
    /**
     * Default name returned until setGeocodedName is called.
     */
    private String geocodedName = "Mein Standort";

    public static WetterTvLocationManager getInstance() {

        if (instance == null) {
            instance = new WetterTvLocationManager();
        }
        return instance;
    }

    private final LocationManager locationManager = (LocationManager) WetterTvApp.getAppCtx().getSystemService(Context.LOCATION_SERVICE);

    private static final int TWO_MINUTES = 1000 * 60 * 2;

    /**
     * Determines whether one Location reading is better than the current Location fix
     *
     * @param location            The new Location that you want to evaluate
     * @param currentBestLocation The current Location fix, to which you want to compare the new one
     *
     * @return True if the new Location is better than the current fix
     */
    protected boolean isBetterLocation(Location location, Location currentBestLocation) {

        boolean ret;

        // This is checked first, so the result is true even when the new location is null too.
        if (currentBestLocation == null) {
            // A new location is always better than no location
            ret = true;
        } else if (location == null) {
            ret = false;
        } else {

            // Check whether the new location fix is newer or older
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            // Age wins over accuracy outside a two-minute window; only inside it does accuracy
            // decide.
            boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
            boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
            boolean isNewer = timeDelta > 0;

            // If it's been more than two minutes since the current location, use the new
            // location
            // because the user has likely moved
            if (isSignificantlyNewer) {
                ret = true;
                // If the new location is more than two minutes older, it must be worse
            } else if (isSignificantlyOlder) {
                ret = false;
            } else {

                // Check whether the new location fix is more or less accurate
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                // Check if the old and new location are from the same provider
                boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

                // Determine location quality using a combination of timeliness and accuracy
                if (isMoreAccurate) {
                    ret = true;
                } else if (isNewer && !isLessAccurate) {
                    ret = true;
                } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                    ret = true;
                } else {
                    ret = false;
                }
            }

        }

        return ret;
    }

    /**
     * Checks whether two providers are the same
     */
    private boolean isSameProvider(String provider1, String provider2) {

        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    public Location getAndSaveLastKnownLocation() {

        Location networkLocation;
        try {
            // Both fine and coarse permission are required; otherwise the app's cached location is
            // returned unchanged.
            if (ActivityCompat.checkSelfPermission(WetterTvApp.getAppCtx(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(WetterTvApp.getAppCtx(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                Location gpslocation = locationManager
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (gpslocation != null) {
                    log("Last known location from GPS: " + gpslocation.getLatitude() + ", " + gpslocation.getLongitude());
                }

                networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (networkLocation != null) {
                    log("Last known location from NETWORK: " + networkLocation.getLatitude() + ", " + networkLocation.getLongitude());
                }

                // The network fix is taken when it beats the GPS fix, including when there is no
                // GPS fix. The chosen fix replaces the app's current location only if it is better
                // than that.
                if (isBetterLocation(networkLocation, gpslocation)) {
                    log("USING LOCATIONPROVIDER NETWORK BECAUSE IT WAS BETTER");
                    if (isBetterLocation(networkLocation, WetterTvApp.get().getCurrentLocation())) {
                        WetterTvApp.get().setCurrentLocation(networkLocation);
                    } else {
                        networkLocation = WetterTvApp.get().getCurrentLocation();
                    }
                } else {
                    log("USING LOCATIONPROVIDER GPS BECAUSE IT WAS BETTER");
                    if (isBetterLocation(gpslocation, WetterTvApp.get().getCurrentLocation())) {
                        WetterTvApp.get().setCurrentLocation(gpslocation);
                        networkLocation = gpslocation;
                    } else {
                        networkLocation = WetterTvApp.get().getCurrentLocation();
                    }
                }
            } else {
                networkLocation = WetterTvApp.get().getCurrentLocation();
            }
        } catch (SecurityException e) {
            // A permission revoked between the check and the call gives null, not the cached
            // location.
            networkLocation = null;
        }

        return networkLocation;


    }

    public boolean isLocationServicesEnabled() {
        if (locationManager != null) {
            boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);


            // Services count as enabled when either GPS or network is on.
            if (!gps_enabled && !network_enabled) {
                return false;
            } else {
                return true;
            }

        }
        return false;
    }

    public String getGeocodedName() {

        return geocodedName;
    }

    public void setGeocodedName(String geocodedName) {

        this.geocodedName = geocodedName;
    }

    public Location getActiveLocation() {

        Location activeLocation;
        PoiPinpointModel homeScreenLocation = WetterTvApp.get().getPreferenceHelper().getSelectedHomeScreenLocation();
        // A selected place with coordinates is used unless it is flagged as the current location;
        // otherwise the device location is used.
        if (homeScreenLocation.getPinpointOrPoiCoordinate() != null && !homeScreenLocation.isCurrentLocation()) {


            double latitude = homeScreenLocation.getPinpointOrPoiCoordinate().getLat();
            double longitude = homeScreenLocation.getPinpointOrPoiCoordinate().getLon();
            activeLocation = new Location("pinpoint");
            activeLocation.setLatitude(latitude);
            activeLocation.setLongitude(longitude);
        } else {
            activeLocation = WetterTvLocationManager.getInstance().getAndSaveLastKnownLocation();
        }

        // Fixed fallback, so callers always get a non-null location.
        if (activeLocation == null) {

            // Vienna.

            double latitude = 48.214397;
            double longitude = 16.397197;
            activeLocation = new Location("default");
            activeLocation.setLatitude(latitude);
            activeLocation.setLongitude(longitude);
        }

        return activeLocation;
    }

}
