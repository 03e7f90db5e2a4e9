package com.solvivik.morecast.network.utils;

import android.util.Log;

import com.solvivik.morecast.network.model.base.LocationModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Logging, time and coordinate helpers of the network library. None of the parse helpers throws:
 * callers use them outside try blocks.
 *
 * Time stamps from the API are ISO-8601 with the location's offset, e.g.
 * "2025-01-15T00:00:00+01:00" ("Z" for UTC); sun strings are the local time "HH:mm".
 */
public class NetworkUtils {

    private static final String LOG_TAG = "MorecastNetwork";
    private static final long DAY_MILLIS = 24 * 3600 * 1000L;

    /**
     * Groups: 1-3 date, 4-5 hour and minute, 6 seconds, 7 fraction, 8 offset ("Z", "+01:00",
     * "+0100" or "+01").
     */
    private static final Pattern TIME_STAMP = Pattern.compile(
            "(\\d{4})-(\\d{2})-(\\d{2})[T ](\\d{2}):(\\d{2})(?::(\\d{2})(?:\\.(\\d+))?)?\\s*(Z|[+-]\\d{2}(?::?\\d{2})?)?");
    private static final Pattern SUN_TIME = Pattern.compile("(\\d{1,2}):(\\d{2})(?::(\\d{2}))?");

    public static void log(String msg) {
        Log.d(LOG_TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(LOG_TAG, tag + ": " + msg);
    }

    public static void logError(String msg) {
        Log.e(LOG_TAG, String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        Log.e(LOG_TAG, String.valueOf(throwable), throwable);
    }

    public static String formatTimeForLog(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(new Date(millis));
    }

    /**
     * @return epoch milliseconds of the time stamp, 0 when it cannot be read
     */
    public static long parseUTCTimeStampToMillis(String timeStamp) {
        Matcher m = timeStamp == null ? null : TIME_STAMP.matcher(timeStamp.trim());
        if (m == null || !m.matches()) {
            logError("parseUTCTimeStampToMillis: cannot read time stamp " + timeStamp);
            return 0;
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        calendar.clear();
        calendar.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
                Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)), m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
        long millis = calendar.getTimeInMillis();
        if (m.group(7) != null) {
            millis += Integer.parseInt((m.group(7) + "00").substring(0, 3));
        }
        return millis - offsetSeconds(m.group(8)) * 1000L;
    }

    /**
     * @return the UTC offset written in the time stamp, in seconds (0 for "Z", no offset or an
     * unreadable stamp)
     */
    public static int getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(String timeStamp) {
        Matcher m = timeStamp == null ? null : TIME_STAMP.matcher(timeStamp.trim());
        if (m == null || !m.matches()) {
            logError("getUTCOffsetSeconds: cannot read time stamp " + timeStamp);
            return 0;
        }
        return offsetSeconds(m.group(8));
    }

    private static int offsetSeconds(String offset) {
        if (offset == null || offset.equals("Z")) {
            return 0;
        }
        String digits = offset.substring(1).replace(":", "");
        int seconds = Integer.parseInt(digits.substring(0, 2)) * 3600
                + (digits.length() >= 4 ? Integer.parseInt(digits.substring(2, 4)) * 60 : 0);
        return offset.charAt(0) == '-' ? -seconds : seconds;
    }

    /**
     * The sun time ("HH:mm", local) on the local date of the start time.
     *
     * @return epoch milliseconds, 0 when the sun string or the start time cannot be read
     */
    public static long getTimeFromSunString(String sun, int utcOffsetSeconds, String startTime) {
        Matcher m = sun == null ? null : SUN_TIME.matcher(sun.trim());
        if (m == null || !m.matches() || startTime == null || !TIME_STAMP.matcher(startTime.trim()).matches()) {
            return 0;
        }
        long offsetMillis = utcOffsetSeconds * 1000L;
        long localStart = parseUTCTimeStampToMillis(startTime) + offsetMillis;
        long localMidnight = localStart - floorMod(localStart, DAY_MILLIS);
        long sunOfDay = Integer.parseInt(m.group(1)) * 3600000L + Integer.parseInt(m.group(2)) * 60000L
                + (m.group(3) == null ? 0 : Integer.parseInt(m.group(3)) * 1000L);
        return localMidnight + sunOfDay - offsetMillis;
    }

    /**
     * A sun time as local "HH:mm": a full time stamp is converted to the time zone (without one,
     * to the UTC offset in seconds); any other string is returned as it is.
     */
    public static String getTimeFromSunString(String sun, String timeZone, int utcOffset) {
        if (sun == null || !TIME_STAMP.matcher(sun.trim()).matches()) {
            return sun;
        }
        TimeZone zone = timeZone != null ? TimeZone.getTimeZone(timeZone) : new SimpleTimeZone(utcOffset * 1000, "offset");
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        format.setTimeZone(zone);
        return format.format(new Date(parseUTCTimeStampToMillis(sun)));
    }

    /**
     * Compares the local time of day of time with the local times of day of sunrise and sunset.
     *
     * @return fallback when sunrise or sunset is unknown (-1 not calculated, 0 unreadable)
     */
    public static boolean isDayTime(long time, long sunriseTime, long sunsetTime, int utcOffsetSeconds, boolean fallback) {
        if (sunriseTime <= 0 || sunsetTime <= 0) {
            return fallback;
        }
        long offsetMillis = utcOffsetSeconds * 1000L;
        long timeOfDay = floorMod(time + offsetMillis, DAY_MILLIS);
        long sunriseOfDay = floorMod(sunriseTime + offsetMillis, DAY_MILLIS);
        long sunsetOfDay = floorMod(sunsetTime + offsetMillis, DAY_MILLIS);
        if (sunriseOfDay <= sunsetOfDay) {
            return timeOfDay >= sunriseOfDay && timeOfDay < sunsetOfDay;
        }
        // Sunset after local midnight (polar summer edge): day wraps around midnight.
        return timeOfDay >= sunriseOfDay || timeOfDay < sunsetOfDay;
    }

    private static long floorMod(long x, long y) {
        return ((x % y) + y) % y;
    }

    /**
     * @return the start of today (00:00 in the device's time zone) in epoch milliseconds
     */
    public static long getTodayBeginningInMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Longitude first, six decimals, "%20" between: (48.2, 16.37) gives "16.370000%2048.200000".
     */
    public static String getCoordinateStringForUrl(double lat, double lon) {
        return String.format(Locale.US, "%.6f%%20%.6f", lon, lat);
    }

    /**
     * Longitude first, six decimals, comma between: (48.2, 16.37) gives "16.370000,48.200000".
     */
    public static String getCoordinateStringForUrlWithComma(double lat, double lon) {
        return String.format(Locale.US, "%.6f,%.6f", lon, lat);
    }

    /**
     * @return the first active model of the list, null when none is active
     */
    public static LocationModel getActiveLocationModelFromList(List<LocationModel> list) {
        if (list != null) {
            for (LocationModel model : list) {
                if (model != null && model.isActive()) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * @return the first model of the list, null for an empty list
     */
    public static LocationModel getFirstModelFromList(List<LocationModel> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
