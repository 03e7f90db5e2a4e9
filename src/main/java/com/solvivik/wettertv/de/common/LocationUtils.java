package com.solvivik.wettertv.de.common;

import android.location.Location;
import android.media.ExifInterface;

/**
 * Constants and helpers for locations and coordinates.
 */
public final class LocationUtils {

    // Request code for resolving a connection failure
    public static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    // Milliseconds per second
    public static final int MILLISECONDS_PER_SECOND = 1000;

    // Update frequency in seconds
    public static final int UPDATE_INTERVAL_IN_SECONDS = 60 * 5;

    // Update frequency in milliseconds
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = MILLISECONDS_PER_SECOND * UPDATE_INTERVAL_IN_SECONDS;

    // Fastest update time
    // A fast frequency ceiling in seconds
    public static final int FAST_CEILING_IN_SECONDS = 1;

    // Fastest update frequency in milliseconds
    public static final long FAST_INTERVAL_CEILING_IN_MILLISECONDS = MILLISECONDS_PER_SECOND * FAST_CEILING_IN_SECONDS;

    // Smallest displacement between location updates
    public static final float UPDATE_SMALLEST_DISPLACEMENT_IN_METERS = 500;

    // Define a string for an empty address coordinates
    public static final String EMPTY_STRING = new String();

    // Keys for storing activity state in the Bundle.
    public final static String KEY_UPDATES_REQUESTED = "LOCATION_UPDATES_REQUESTED";

    /**
     * Returns "" for a null location or for exactly 0,0, which is treated as no fix.
     */
    public static String getCoordinateStringForUrl(Location loc) {
        String coord = EMPTY_STRING;

        if(loc != null) {

            if (loc.getLatitude() != 0.0 || loc.getLongitude() != 0.0) {
                coord += getCoordinateStringForUrl(loc.getLatitude(), loc.getLongitude());
            }
        }

        return coord;
    }

    public static String getCoordinateStringForUrl(double lat, double lon) {
        // Longitude comes first, joined to latitude by a URL-encoded space. Example: lat 48.2, lon
        // 16.37 gives "16.370000%2048.200000". String.format uses the default locale, so a Unicode
        // minus sign is turned into "-".
        String coords = String.format("%1$.6f", lon).replace("−", "-") + "%20" + String.format("%1$.6f", lat).replace("−", "-");
        // Locales with a decimal comma would otherwise put "," into the coordinate.
        coords = coords.replace(",", ".");

        return coords;
    }

    /**
     * Same longitude-first order, separated by a plain space and not URL-encoded.
     */
    public static String getCoordinateString(double lat, double lon) {
        String str = String.format("%1$.6f", lon) + " " + String.format("%1$.6f", lat);
        str = str.replace(",", ".");

        return str;
    }


    /**
     * Method to get the distance between 2 points.
     *
     * @param x1 longitude 1st gps coordinate.
     * @param y1 latitude 1st gps coordinate.
     * @param x2 longitude 2nd gps coordinate.
     * @param y2 latitude 2nd gps coordinate.
     * @return distance between coordinates in rounded kilometres, followed by " km".
     */
    public static String getDistance(double x1, double y1, double x2, double y2){
        Location locationA = new Location("point A");
        locationA.setLatitude(y1);
        locationA.setLongitude(x1);

        Location locationB = new Location("point B");

        locationB.setLatitude(y2);
        locationB.setLongitude(x2);

        float distance = locationA.distanceTo(locationB);

        // distanceTo gives metres and Math.round rounds half up, so 1499 m gives "1 km" and 1500 m
        // gives "2 km".
        String str = Math.round((distance / 1000)) + " km"; // in km

        return str;
    }

    /**
     * Method to extract GPS coordinates from an image.
     *
     * @param ef EXIF information necessarily containing GPS-Info.
     * @return location from the picture.
     */
    public static Location exif2Loc(ExifInterface ef){
        // Stays null when the EXIF tags cannot be read or hold no GPS data.
        Location loc = null;
        String sLat, sLon, sLatR, sLonR;


        // Read exif info
        try{

            sLat  = ef.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            sLon  = ef.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            sLatR = ef.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            sLonR = ef.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
        }catch (Exception e) {
            e.printStackTrace();
            return loc;
        };

        double lat = dms2Dbl(sLat);
        // 999 from dms2Dbl marks a parse failure, since real degree values never exceed 180.
        if(lat > 180) { return loc; } // If no GPS info was found

        double lon = dms2Dbl(sLon);
        if(lon > 180) { return loc; } // If no GPS info was found

        // EXIF stores magnitudes only, and the reference letters give the sign.
        if(sLatR.contains("S")) { lat = -lat; }
        if(sLonR.contains("W")) { lon = -lon; }


        // Format location
        loc = new Location("exif");
        loc.setLatitude(lat);
        loc.setLongitude(lon);

        return loc;
    }

        /**
     * Method to convert a DMS GPS coordinate into Double.
     *
     * @param sDMS GPS-Coordinate in DMS format.
     * @return Double with GPS-DD coordinate.
     */
    public static double dms2Dbl(String sDMS){
        // 999 is the failure marker checked by exif2Loc.
        double dRV = 999;

        try {
            // Expects EXIF rationals "deg/den,min/den,sec/den". Example: "48/1,12/1,3000/100"
            // gives 48 + 12/60 + 30/3600 = 48.208333.
            String[] DMSs = sDMS.split(",", 3);
            String[] s = DMSs[0].split("/", 2);
            dRV = (new Double(s[0])/new Double(s[1]));

            s = DMSs[1].split("/", 2);
            dRV += ((new Double(s[0])/new Double(s[1]))/60);

            s = DMSs[2].split("/", 2);
            dRV += ((new Double(s[0])/new Double(s[1]))/3600);
        } catch (Exception e) {
            dRV = 999;
        }

        return dRV;
    }
}
