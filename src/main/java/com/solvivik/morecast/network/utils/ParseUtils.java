/*
 * Converts backend forecast payloads into the app's weather model objects for the now, day, week,
 * 48-hour, advanced hourly, meteogram, tabular and health views. Most parsers read an InfoModel
 * whose values are a list of rows, one row per quantity, and treat column i of every row as one
 * time slot; the V3 overloads read typed per-quantity lists instead. Each time-series parser first
 * asks a getTimeShift helper how many columns of cached data already lie in the past, starts its
 * loop at that column, and throws DataTooOldException when the lag passes that view's limit. Slot
 * start times are built by adding a fixed interval per added item, and daylight flags come from
 * NetworkUtils.isDayTime. Missing values are mostly caught per field and logged, so a partial
 * payload usually yields a partly filled model rather than an error.
 */
package com.solvivik.morecast.network.utils;

import com.solvivik.morecast.network.model.base.AdvancedV3;
import com.solvivik.morecast.network.model.base.Basic48HV3;
import com.solvivik.morecast.network.model.base.BasicNowV3;
import com.solvivik.morecast.network.model.base.DayModelV3;
import com.solvivik.morecast.network.model.base.InfoModel;
import com.solvivik.morecast.network.model.base.WeekAdvancedV3;
import com.solvivik.morecast.network.model.graph.InfoModelPinpointList;
import com.solvivik.morecast.network.model.graph.WeatherAdvancedModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram14DInterval1DModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram14DInterval1HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram14DInterval6HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram14DModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram24HInterval1HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram24HInterval5MinModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram24HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram3DInterval1HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram3DInterval3HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram3DInterval6HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram3DModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram9DInterval1DModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram9DInterval1HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram9DInterval6HModel;
import com.solvivik.morecast.network.model.graph.detail.Meteogram9DModel;
import com.solvivik.morecast.network.model.tabular.Tabular14DModel;
import com.solvivik.morecast.network.model.tabular.Tabular24HModel;
import com.solvivik.morecast.network.model.tabular.Tabular3DModel;
import com.solvivik.morecast.network.model.tabular.Tabular9DModel;
import com.solvivik.morecast.network.model.weather.WeatherAdvancedNowModel;
import com.solvivik.morecast.network.model.weather.WeatherBasic48HModel;
import com.solvivik.morecast.network.model.weather.WeatherBasicNowModel;
import com.solvivik.morecast.network.model.weather.WeatherDayModel;
import com.solvivik.morecast.network.model.weather.WeatherDayPeriodModel;
import com.solvivik.morecast.network.model.weather.WeatherExtendedNowModel;
import com.solvivik.morecast.network.model.weather.WeatherHealthModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.solvivik.morecast.network.utils.NetworkUtils.formatTimeForLog;
import static com.solvivik.morecast.network.utils.NetworkUtils.isDayTime;
import static com.solvivik.morecast.network.utils.NetworkUtils.log;
import static com.solvivik.morecast.network.utils.NetworkUtils.logError;
import static com.solvivik.morecast.network.utils.NetworkUtils.logException;
import static com.solvivik.morecast.network.utils.NetworkUtils.parseUTCTimeStampToMillis;

public final class ParseUtils {
    // parseBasicNowModel constants
    private static final int TEMP_INDEX_WEATHER_BASIC_NOW_MODEL = 0;
    /**
     * Positions of each quantity's row in InfoModel.getValues() for the basic now parsers; each
     * row is read only at column 0, the current value, and the pinpoint overload applies the same
     * positions to the rows of the first point. Row 3 holds the newer weather symbol and row 1 the
     * older symbol that serves as the fallback.
     */
    private static final int WX_TYPE_INDEX_WEATHER_BASIC_NOW_MODEL = 1;
    private static final int PRECIPITATION_INDEX_WEATHER_BASIC_NOW_MODEL = 2;
    private static final int NEW_WX_TYPE_INDEX_WEATHER_BASIC_NOW_MODEL = 3;
    private static final int FEELS_LIKE_TEMP_INDEX_WEATHER_BASIC_NOW_MODEL = 4;
    private static final int DAY_TIME_INDEX_WEATHER_BASIC_NOW_MODEL = 5;
    private static final int PRECIPITATION_TYPE_INDEX_WEATHER_BASIC_NOW_MODEL = 6;


    // parseExtendedNowModel constants
    private static final int EXTENDED_NOW_INDEX_TEMPERATURE = 0;
    /**
     * Row positions for parseExtendedNowModel, each read at column 0. Position 4 has no constant
     * in this group.
     */
    private static final int EXTENDED_NOW_INDEX_PRECIPITATION = 1;
    private static final int EXTENDED_NOW_INDEX_WX_TYPE = 2;
    private static final int EXTENDED_NOW_INDEX_FEELS_LIKE_TEMPERATURE = 3;
    private static final int EXTENDED_NOW_INDEX_WIND = 5;
    private static final int EXTENDED_NOW_INDEX_WIND_GUST = 6;
    private static final int EXTENDED_NOW_INDEX_WIND_DIRECTION = 7;
    private static final int EXTENDED_NOW_INDEX_PRESSURE = 8;

    // parseAdvancedNowModel constants
    private static final int ADVANCED_NOW_INDEX_TEMPERATURE = 0;
    /**
     * Row positions shared by both parseAdvancedNowModel overloads; each row is read only at
     * column 0, the current value.
     */
    private static final int ADVANCED_NOW_INDEX_PRECIPITATION = 1;
    private static final int ADVANCED_NOW_INDEX_WX_TYPE = 2;
    private static final int ADVANCED_NOW_INDEX_FEELS_LIKE_TEMPERATURE = 3;
    private static final int ADVANCED_NOW_INDEX_DAY = 4;
    private static final int ADVANCED_NOW_INDEX_WIND = 5;
    private static final int ADVANCED_NOW_INDEX_WIND_GUST = 6;
    private static final int ADVANCED_NOW_INDEX_WIND_DIRECTION = 7;

    /**
     * Log texts reused by the catch blocks below. TAG_NULL_POINTER_EXCEPTION also serves as the
     * tag argument of the two-argument log call and as the prefix of getValue's error message.
     */
    private static final String TAG_RECEIVED_NULL_FROM_API = "Received null from API!";
    private static final String TAG_NULL_POINTER_EXCEPTION = "NullPointerException";

    /**
     * if this boolean is set to `false` then the time shift will be disabled
     */
    private static boolean enableShift = true;

    /**
     * new API HELPER METHODS
     */

    // basicNow
    public static WeatherBasicNowModel parseBasicNowModelV3(BasicNowV3 basicNowV3) {
        // Copies the typed now values straight into a WeatherBasicNowModel, turning the start time
        // stamp into epoch milliseconds with parseUTCTimeStampToMillis. Unlike the InfoModel
        // overloads there is no guard here, so a null basicNowV3 or a null getValues() throws
        // NullPointerException to the caller. The symbol comes from the SymW50 value and daylight
        // from the payload's own day flag, not from a sunrise and sunset window.
        WeatherBasicNowModel weatherBasicNowModel = new WeatherBasicNowModel();
        long startTime = parseUTCTimeStampToMillis(basicNowV3.getStarttime());
        weatherBasicNowModel.setStartTime(startTime);
        weatherBasicNowModel.setTemp(basicNowV3.getValues().getTemp());
        weatherBasicNowModel.setRain(basicNowV3.getValues().getPrec());
        weatherBasicNowModel.setPrecType(basicNowV3.getValues().getPrecType());
        weatherBasicNowModel.setWxType(basicNowV3.getValues().getSymW50());
        weatherBasicNowModel.setFeelsLikeTemp(basicNowV3.getValues().getTempFelt());
        weatherBasicNowModel.setDaylight(basicNowV3.getValues().isDay());
        return weatherBasicNowModel;
    }

    // extendedNow + isDay
    public static WeatherExtendedNowModel parseExtendedNowModel(InfoModel infoModel, boolean daylight) {

        // Builds the extended now model from column 0 of each row, with the daylight flag supplied
        // by the caller rather than read from the payload. Each field sits in its own try block,
        // so a short row, a null row or even a null values list only leaves that field at its
        // default and writes a log line. Example: values holding only rows 0 to 3 give temp, rain,
        // symbol and feels-like, while wind, gust, direction and pressure stay unset.
        WeatherExtendedNowModel extendedNowModel = new WeatherExtendedNowModel();
        List<List<Double>> values = infoModel.getValues();

        long startTime = parseUTCTimeStampToMillis(infoModel.getStarttime());
        extendedNowModel.setStartTime(startTime);
        extendedNowModel.setDaylight(daylight);

        try {
            // get on a short row throws IndexOutOfBoundsException, and a null row, a null values
            // list or a null element unboxed by the setter throws NullPointerException; both are
            // caught by the same multi-catch.
            extendedNowModel.setTemp(values.get(EXTENDED_NOW_INDEX_TEMPERATURE).get(0));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            log("NullPointerException Received null temp from API!");
        }

        try {
            extendedNowModel.setRain(values.get(EXTENDED_NOW_INDEX_PRECIPITATION).get(0));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            log("NullPointerException Received null precipitation from API!");
        }

        try {
            extendedNowModel.setWxType(values.get(EXTENDED_NOW_INDEX_WX_TYPE).get(0));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            log("NullPointerException Received null weather symbol from API!");
        }

        try {
            extendedNowModel.setFeelsLikeTemp(values.get(EXTENDED_NOW_INDEX_FEELS_LIKE_TEMPERATURE).get(0));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            try {
                // When the feels-like row is missing, the temperature just stored stands in for
                // it; if temp was missing too, this copies whatever default the model holds.
                extendedNowModel.setFeelsLikeTemp(extendedNowModel.getTemp());
                log("NullPointerException Feels like temperature data was not found, using the regular temp as feels like temp");
            } catch (IndexOutOfBoundsException | NullPointerException nullPointerException) {
                log("NullPointerException no data for temp when trying to use feels like temp");
            }
        }

        try {
            extendedNowModel.setWind(values.get(EXTENDED_NOW_INDEX_WIND).get(0));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            log("NullPointerException Wind data was not found");
        }

        try {
            extendedNowModel.setWindDirection(values.get(EXTENDED_NOW_INDEX_WIND_DIRECTION).get(0));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            log("NullPointerException Wind direction data was not found");
        }

        try {
            extendedNowModel.setWindGust(values.get(EXTENDED_NOW_INDEX_WIND_GUST).get(0));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            log("NullPointerException Wind gust data was not found");
        }

        try {
            extendedNowModel.setPressure(values.get(EXTENDED_NOW_INDEX_PRESSURE).get(0));
        } catch (IndexOutOfBoundsException | NullPointerException exception) {
            log("NullPointerException Pressure data was not found");
        }



        return extendedNowModel;
    }

    /**
     * Splits the week payload into quarter-day slots and applies no time shift, so old columns are
     * never dropped and DataTooOldException cannot come from here. Slot i is stamped with the
     * payload start plus i times six hours, for example column 3 at start + 18 h. A missing max
     * temperature drops that slot entirely, while every other missing field is only logged and
     * left at the model default.
     */
    public static List<WeatherWeekModel> parseWeekModelExtended(InfoModel infoModel, long sunriseTime, long sunsetTime, int utcOffset, boolean daylight) {
        List<WeatherWeekModel> currentWeekModel = new ArrayList<>();
        List<List<Double>> values = infoModel.getValues();
        // Evaluated in int as 86,400,000 / 4 = 21,600,000 ms, six hours, which fits int before
        // widening to long.
        long intervalLong = 86400 * 1000 / 4;
        long startTimeLong = parseUTCTimeStampToMillis(infoModel.getStarttime());
        final int TEMP_MAX_INDEX = 0;
        final int TEMP_MIN_INDEX = 1;
        final int TYPE_INDEX = 2;
        final int RAIN_INDEX = 3;
        final int WIND_SPEED_INDEX = 4;
        final int WIND_DIRECTION_INDEX = 5;

        log("ParseNetworkUtils.parseWeekModelExtended.info.getStarttime() " + infoModel.getStarttime());
        log("ParseNetworkUtils.parseWeekModelExtended.NetworkUtils.parseUTCTimeStampToMillis(info.getStarttime()) " + parseUTCTimeStampToMillis(infoModel.getStarttime()) );

        // Row 0, max temperature, bounds the loop; it must be non-null because this size call sits
        // outside any try.
        for (int i = 0; i < values.get(TEMP_MAX_INDEX).size(); i++) {
            WeatherWeekModel item = new WeatherWeekModel();
            try {
                item.setTempMax(values.get(TEMP_MAX_INDEX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log("NullPointerException Received null from API at Week Model at Temp Max, so not parsing this Weekmodel element, skipping for the next element!");
                continue;
            }

            try {
                item.setTempMin(values.get(TEMP_MIN_INDEX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log("NullPointerException - wx type - Received null from API at Week Model!");
            }

            try {
                item.setWxType(values.get(TYPE_INDEX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log("NullPointerException - wx type - Received null from API at Week Model!");
            }

            try {
                item.setRain(values.get(RAIN_INDEX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log("NullPointerException - rain - Received null from API at Week Model!");
            }

            try {
                item.setWindSpeed(values.get(WIND_SPEED_INDEX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log("NullPointerException - wind speed - Received null from API at Week Model!");
            }

            try {
                item.setWindDirection(values.get(WIND_DIRECTION_INDEX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log("NullPointerException - wind direction - Received null from API at Week Model!");
            }

            // The slot is stamped before the clock advances, so the first column gets the payload
            // start itself, without the one-interval step back used by parseWeekModel.
            item.setStartTime(startTimeLong);

            item.setDaylight(isDayTime(startTimeLong, sunriseTime, sunsetTime, utcOffset, daylight));
            startTimeLong += intervalLong;
            currentWeekModel.add(item);
        }
        return currentWeekModel;
    }

    /**
     * Parses daily week rows into WeatherWeekModel items after discarding days that already lie in
     * the past. getTimeShiftWeek counts whole days from one day before the payload start up to
     * now, and any count above 3 throws DataTooOldException, so at most three stale days are
     * trimmed. The clock begins one day before the payload start and the loop begins at column
     * shift, so column i is stamped start - 1 day + i days.
     */
    public static List<WeatherWeekModel> parseWeekModel(InfoModel infoModel, long sunriseTime, long sunsetTime, int utcOffset, boolean daylight) {
        List<WeatherWeekModel> currentWeekModel = new ArrayList<>();
        List<List<Double>> values = infoModel.getValues();
        // 86400 * 1000 = 86,400,000 ms, one day, computed in int without overflow and then widened
        // to long.
        long intervalLong = 86400 * 1000;
        long startTimeLong = parseUTCTimeStampToMillis(infoModel.getStarttime());
        // as a first step, check if server is sending outdated data. if this happens, ignore "old" data
        log("ParseNetworkUtils.parseWeekModel.info.getStarttime() " + infoModel.getStarttime());
        // value of time shift in days
        int shift = getTimeShiftWeek(startTimeLong, intervalLong);
        // shift is a count of days; four or more stale days are rejected instead of being trimmed.
        if (shift > 3) {
            throw new DataTooOldException("week");
        }
        // Worked example: payload start Tue 00:00 and now Thu 12:00 give shift 3, since Mon 00:00
        // to Thu 12:00 is 3.5 days truncated. startTimeLong becomes Mon 00:00 + 3 days = Thu
        // 00:00, which is the stamp of column 3, the first column the loop reads.
        startTimeLong -= intervalLong;
        startTimeLong += shift * intervalLong;

        final int TEMP_MAX_INDEX = 0;
        final int TEMP_MIN_INDEX = 1;
        final int WX_TYPE_OLD_INDEX = 2;
        final int WX_TYPE_NEW_INDEX = 3;
        final int RAIN_INDEX = 4;
        final int WIND_SPEED_INDEX = 5;
        final int WIND_DIRECTION_INDEX = 6;
        final int SNOW_INDEX = 7;
        final int PREC_TYPE_INDEX = 8;

        // Row 0 must exist because its size bounds the loop outside any try; when shift is at or
        // beyond that size the loop does not run and an empty list is returned.
        for (int i = shift; i < values.get(TEMP_MAX_INDEX).size(); i++) {
            WeatherWeekModel item = new WeatherWeekModel();
            try {
                item.setTempMax(values.get(TEMP_MAX_INDEX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API at Week Model at Temp Max, so not parsing this Weekmodel element, skipping for the next element!");
                continue;
            }

            try {
                item.setTempMin(values.get(TEMP_MIN_INDEX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API at Week Model!");
            }
            
            // The symbol is read from row 3 first; only when that lookup fails is row 2 tried, and
            // that fallback is logged. If both fail the day is kept without a symbol, unlike a
            // missing max temperature, which drops it.
            try {
                item.setWxType(values.get(WX_TYPE_NEW_INDEX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                try {
                    item.setWxType(values.get(WX_TYPE_OLD_INDEX).get(i));
                    log(TAG_NULL_POINTER_EXCEPTION, "New icon data was not found, using old icon data to show at Week Model");
                } catch (IndexOutOfBoundsException | NullPointerException exceptionIn) {
                    log(TAG_NULL_POINTER_EXCEPTION, "Received null from API at Week Model!");
                }
            }

            try {
                item.setRain(values.get(RAIN_INDEX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API at Week Model!");
            }

            try {
                item.setPrecType(values.get(PREC_TYPE_INDEX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API at Week Model!");
            }

            try {
                item.setWindSpeed(values.get(WIND_SPEED_INDEX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API at Week Model!");
            }

            try {
                item.setWindDirection(values.get(WIND_DIRECTION_INDEX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API at Week Model!");
            }

            try {
                // Snow is the one field whose failure is also handed to logException, so its stack
                // trace reaches the log before the usual message.
                item.setSnow(values.get(SNOW_INDEX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                logException(e);
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API at Week Model!");
            }

            item.setStartTime(startTimeLong);
            item.setDaylight(isDayTime(startTimeLong, sunriseTime, sunsetTime, utcOffset, daylight));
            startTimeLong += intervalLong;
            currentWeekModel.add(item);
        }
        return currentWeekModel;
    }

    /**
     * This method takes a current time and a start time of a 7 day forecast and compares them.
     * This allows the data to be time shifted if the cached forecast is too old.
     *
     * @param startTime start time of the 7 day data
     * @param interval  interval of the 7 day forecast
     * @return shift respecting hour offset
     */
    private static int getTimeShiftWeek(long startTime, long interval) {
        // Worked numbers: startTime Tue 00:00 with a one-day interval gives startTimeFirst Mon
        // 00:00. Now Mon 15:00 lies inside Mon 00:00 to Tue 00:00, so no shift; now Thu 12:00
        // gives 3.5 days / 1 day = 3. A start in the future makes the quotient negative and the
        // clamp turns it into 0. Because the window test is strict, now exactly at startTimeFirst
        // also reaches the else branch, where the quotient is 0. With enableShift false the method
        // returns 0.
        int shift = 0;
        long currentTime = System.currentTimeMillis();

        // the first time on the week is a 24 hour data block
        long startTimeFirst = (startTime - interval);

        // Dividing by 3600 * 1000 logs the interval in hours, 24 for the daily week block.
        log("ParseNetworkUtils.getTimeShiftWeek interval: " + interval / (3600 * 1000));
        log("ParseNetworkUtils.getTimeShiftWeek startTime: " + formatTimeForLog(startTimeFirst));
        log("ParseNetworkUtils.getTimeShiftWeek currentTime: " + formatTimeForLog(currentTime));
        if (enableShift) {
            if (startTimeFirst < currentTime && (startTimeFirst + interval) > currentTime) {
                log("ParseNetworkUtils.getTimeShiftWeek time is not shifted");
            } else {
                shift = (int) ((currentTime - startTimeFirst) / interval);
                if (shift <= 0) shift = 0;
                log("ParseNetworkUtils.getTimeShiftWeek time shifted by: " + shift);
            }
        }
        return shift;
    }

    /**
     * Reads the current conditions from column 0 of each row, using explicit size and null checks
     * instead of catching exceptions. Temp, rain and precipitation type go through getValue, which
     * yields 0.0 and logs when a row is missing, so those three are written as 0.0 rather than
     * left unset. Symbol, feels-like and daylight each follow their own fallback below. The start
     * time comes straight from the payload; no time shift applies to now data.
     */
    public static WeatherBasicNowModel parseBasicNowModel(InfoModel infoModel) {
        String methodName = "parseBasicNowModel";
        WeatherBasicNowModel basicNowModel = new WeatherBasicNowModel();
        List<List<Double>> values = infoModel.getValues();
        long startTimeLong = parseUTCTimeStampToMillis(infoModel.getStarttime());

        basicNowModel.setStartTime(startTimeLong);
        basicNowModel.setTemp(getValue(values, TEMP_INDEX_WEATHER_BASIC_NOW_MODEL, 0, methodName));
        basicNowModel.setRain(getValue(values, PRECIPITATION_INDEX_WEATHER_BASIC_NOW_MODEL, 0, methodName));
        basicNowModel.setPrecType(getValue(values, PRECIPITATION_TYPE_INDEX_WEATHER_BASIC_NOW_MODEL, 0, methodName));

        // The symbol prefers row 3 and falls back to row 1; when neither row has a column 0, the
        // symbol keeps the model default and only an error is logged.
        if ((values != null) && (values.size() > NEW_WX_TYPE_INDEX_WEATHER_BASIC_NOW_MODEL) && (values.get(NEW_WX_TYPE_INDEX_WEATHER_BASIC_NOW_MODEL) != null) && (values.get(NEW_WX_TYPE_INDEX_WEATHER_BASIC_NOW_MODEL).size() > 0)) {
            // The (double) cast unboxes the element, and only the row and its size are checked, so
            // a null element inside a present row throws NullPointerException here.
            basicNowModel.setWxType((double) values.get(NEW_WX_TYPE_INDEX_WEATHER_BASIC_NOW_MODEL).get(0));
        } else if ((values != null) && (values.size() > WX_TYPE_INDEX_WEATHER_BASIC_NOW_MODEL) && (values.get(WX_TYPE_INDEX_WEATHER_BASIC_NOW_MODEL) != null) && (values.get(WX_TYPE_INDEX_WEATHER_BASIC_NOW_MODEL).size() > 0)) {
            basicNowModel.setWxType((double) values.get(WX_TYPE_INDEX_WEATHER_BASIC_NOW_MODEL).get(0));
            logError("NullPointerException: " + methodName + " - New icon data was not found, using old icon data to show at Basic Now Model");
        } else {
            logError("NullPointerException: " + methodName + " - Received null from API  at Basic Now Model!");
        }

        // Feels-like falls back to the temp set above; when temp itself came back as 0.0 from
        // getValue, feels-like becomes 0.0 as well.
        if ((values != null) && (values.size() > FEELS_LIKE_TEMP_INDEX_WEATHER_BASIC_NOW_MODEL) && (values.get(FEELS_LIKE_TEMP_INDEX_WEATHER_BASIC_NOW_MODEL) != null) && (values.get(FEELS_LIKE_TEMP_INDEX_WEATHER_BASIC_NOW_MODEL).size() > 0)) {
            basicNowModel.setFeelsLikeTemp((double) values.get(FEELS_LIKE_TEMP_INDEX_WEATHER_BASIC_NOW_MODEL).get(0));
        } else if (basicNowModel != null) {
            basicNowModel.setFeelsLikeTemp(basicNowModel.getTemp());
            logError("NullPointerException: " + methodName + " - Feels like temperature data was not found, using the regular temp as feels like temp");
        } else {
            logError("NullPointerException: " + methodName + " - No data for temp when trying to use feels like temp");
        }

        // Row 5 encodes day as a number and intValue truncates, so 1.0 gives true while 0.0 and
        // 0.7 both give false. Without that row the daylight flag keeps the model's default.
        if ((values != null) && (values.size() > DAY_TIME_INDEX_WEATHER_BASIC_NOW_MODEL) && (values.get(DAY_TIME_INDEX_WEATHER_BASIC_NOW_MODEL) != null) && (values.get(DAY_TIME_INDEX_WEATHER_BASIC_NOW_MODEL).size() > 0)) {
            basicNowModel.setDaylight(values.get(DAY_TIME_INDEX_WEATHER_BASIC_NOW_MODEL).get(0).intValue() != 0);
        } else {
            logError("NullPointerException: " + methodName + " - DayLight data not found, using passed parameter as default");
        }

        return basicNowModel;
    }

    /**
     * Builds the advanced now model from column 0 of each row, with daylight taken from the
     * caller. Temperature, precipitation, symbol, wind, direction and gust all go through
     * getValue, so a missing row becomes 0.0 plus an error log naming the method and field.
     * Feels-like alone uses an explicit check and falls back to the temperature already stored.
     */
    public static WeatherAdvancedNowModel parseAdvancedNowModel(InfoModel infoModel, boolean daylight) {
        String methodName = "parseAdvancedNowModel";
        WeatherAdvancedNowModel advancedNowModel = new WeatherAdvancedNowModel();
        List<List<Double>> values = infoModel.getValues();
        long startTimeLong = parseUTCTimeStampToMillis(infoModel.getStarttime());

        advancedNowModel.setStartTime(startTimeLong);
        advancedNowModel.setDaylight(daylight);

        // The suffix such as " temperature " only names the missing field inside getValue's error
        // message.
        advancedNowModel.setTemp(getValue(values, ADVANCED_NOW_INDEX_TEMPERATURE, 0, methodName + " temperature "));
        advancedNowModel.setRain(getValue(values, ADVANCED_NOW_INDEX_PRECIPITATION, 0, methodName + " precipitation "));
        advancedNowModel.setWxType(getValue(values, ADVANCED_NOW_INDEX_WX_TYPE, 0, methodName + " wx_type "));

        if ((values != null) && (values.size() > ADVANCED_NOW_INDEX_FEELS_LIKE_TEMPERATURE) && (values.get(ADVANCED_NOW_INDEX_FEELS_LIKE_TEMPERATURE) != null) && (values.get(ADVANCED_NOW_INDEX_FEELS_LIKE_TEMPERATURE).size() > 0)) {
            advancedNowModel.setFeelsLikeTemp((double) values.get(ADVANCED_NOW_INDEX_FEELS_LIKE_TEMPERATURE).get(0));
        } else if (advancedNowModel != null) {
            advancedNowModel.setFeelsLikeTemp(advancedNowModel.getTemp());
            logError("NullPointerException: " + methodName + " - Feels like temperature data was not found, using the regular temp as feels like temp");
        } else {
            logError("NullPointerException: " + methodName + " - No data for temp when trying to use feels like temp");
        }

        advancedNowModel.setWind(getValue(values, ADVANCED_NOW_INDEX_WIND, 0, methodName + " wind "));
        advancedNowModel.setWindDirection(getValue(values, ADVANCED_NOW_INDEX_WIND_DIRECTION, 0, methodName + " wind direction "));
        advancedNowModel.setWindGust(getValue(values, ADVANCED_NOW_INDEX_WIND_GUST, 0, methodName + " wind gust "));

        return advancedNowModel;
    }

    /**
     * Overload for the pinpoint payload, whose values have one more level: values.get(0) is the
     * list of rows for the first point, and each row is again read at column 0. No start time is
     * set, so the model keeps its default. Every field is wrapped in its own try, so a null or
     * empty values list only produces log lines and an otherwise empty model.
     */
    public static WeatherBasicNowModel parseBasicNowModel(InfoModelPinpointList infoModel) {
        WeatherBasicNowModel basicNowModel = new WeatherBasicNowModel();
        List<List<List<Double>>> values = infoModel.getValues();
        // Daylight is fixed at true for pinpoint data instead of being read from the payload.
        basicNowModel.setDaylight(true);

        try { basicNowModel.setTemp(values.get(0).get(TEMP_INDEX_WEATHER_BASIC_NOW_MODEL).get(0)); }
        catch (IndexOutOfBoundsException | NullPointerException e) { log("Received null temp from API!"); }
        try { basicNowModel.setRain(values.get(0).get(PRECIPITATION_INDEX_WEATHER_BASIC_NOW_MODEL).get(0)); }
        catch (IndexOutOfBoundsException | NullPointerException e) { log(TAG_NULL_POINTER_EXCEPTION, "Received null from API!"); }
        try { basicNowModel.setPrecType(values.get(0).get(PRECIPITATION_TYPE_INDEX_WEATHER_BASIC_NOW_MODEL).get(0)); }
        catch (IndexOutOfBoundsException | NullPointerException e) { log(TAG_NULL_POINTER_EXCEPTION, "Received null from API!"); }
        // Same preference as the InfoModel overload: row 3 symbol first, row 1 only when that
        // lookup fails.
        try { basicNowModel.setWxType(values.get(0).get(NEW_WX_TYPE_INDEX_WEATHER_BASIC_NOW_MODEL).get(0)); }
        catch (IndexOutOfBoundsException | NullPointerException e) {
            try {
                basicNowModel.setWxType(values.get(0).get(WX_TYPE_INDEX_WEATHER_BASIC_NOW_MODEL).get(0));
                log(TAG_NULL_POINTER_EXCEPTION, "New icon data was not found, using old icon data to show at Basic Now Model");
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API  at Basic Now Model!");
            }
        }
        try { basicNowModel.setFeelsLikeTemp(values.get(0).get(FEELS_LIKE_TEMP_INDEX_WEATHER_BASIC_NOW_MODEL).get(0)); }
        catch (IndexOutOfBoundsException | NullPointerException e) {
            try {
                basicNowModel.setFeelsLikeTemp(basicNowModel.getTemp());
                log(TAG_NULL_POINTER_EXCEPTION, "Feels like temperature data was not found, using the regular temp as feels like temp");
            } catch (IndexOutOfBoundsException | NullPointerException exceptionInternal) { log(TAG_NULL_POINTER_EXCEPTION, "no data for temp when trying to use feels like temp"); }
        }

        return basicNowModel;
    }

    /**
     * Pinpoint counterpart of parseAdvancedNowModel: reads column 0 of each row of the first
     * point, sets daylight to true and sets no start time. Unlike the InfoModel overload, a
     * missing field is left at the model default rather than set to 0.0, because these lookups are
     * caught instead of routed through getValue. Feels-like again falls back to the stored
     * temperature.
     */
    public static WeatherAdvancedNowModel parseAdvancedNowModel(InfoModelPinpointList infoModel) {
        WeatherAdvancedNowModel advancedNowModel = new WeatherAdvancedNowModel();
        List<List<List<Double>>> values = infoModel.getValues();
        advancedNowModel.setDaylight(true);

        try { advancedNowModel.setTemp(values.get(0).get(ADVANCED_NOW_INDEX_TEMPERATURE).get(0)); }
        catch (IndexOutOfBoundsException | NullPointerException e) { log(TAG_NULL_POINTER_EXCEPTION, "Received null temp from API!"); }
        try { advancedNowModel.setRain(values.get(0).get(ADVANCED_NOW_INDEX_PRECIPITATION).get(0)); }
        catch (IndexOutOfBoundsException | NullPointerException e) { log(TAG_NULL_POINTER_EXCEPTION, "Received null from API!"); }
        try { advancedNowModel.setWxType(values.get(0).get(ADVANCED_NOW_INDEX_WX_TYPE).get(0)); }
        catch (IndexOutOfBoundsException | NullPointerException e) { log(TAG_NULL_POINTER_EXCEPTION, "Received null from API!"); }
        try { advancedNowModel.setFeelsLikeTemp(values.get(0).get(ADVANCED_NOW_INDEX_FEELS_LIKE_TEMPERATURE).get(0)); }
        catch (IndexOutOfBoundsException | NullPointerException e) {
            try {
                advancedNowModel.setFeelsLikeTemp(advancedNowModel.getTemp());
                log(TAG_NULL_POINTER_EXCEPTION, "Feels like temperature data was not found, using the regular temp as feels like temp");
            } catch (IndexOutOfBoundsException | NullPointerException exceptionInternal) { log(TAG_NULL_POINTER_EXCEPTION, "no data for temp when trying to use feels like temp"); }
        }
        try { advancedNowModel.setWind(values.get(0).get(ADVANCED_NOW_INDEX_WIND).get(0)); }
        catch (IndexOutOfBoundsException | NullPointerException e) { log(TAG_NULL_POINTER_EXCEPTION, "Wind speed data was not found"); }
        try { advancedNowModel.setWindDirection(values.get(0).get(ADVANCED_NOW_INDEX_WIND_DIRECTION).get(0)); }
        catch (IndexOutOfBoundsException | NullPointerException e) { log(TAG_NULL_POINTER_EXCEPTION, "Wind direction data was not found"); }
        try { advancedNowModel.setWindGust(values.get(0).get(ADVANCED_NOW_INDEX_WIND_GUST).get(0)); }
        catch (IndexOutOfBoundsException | NullPointerException e) { log(TAG_NULL_POINTER_EXCEPTION, "Wind gust data was not found"); }

        return advancedNowModel;
    }

    /**
     * Builds a one-day summary from two parts of the payload: header values as strings, parsed
     * into numbers, and detail rows of doubles whose first four columns become the night, morning,
     * afternoon and evening periods. Header parse failures and missing header entries are logged
     * per field and leave that field unset. The first group of index constants addresses the
     * header list, the second the detail rows.
     */
    public static WeatherDayModel parseDayModel(InfoModel infoModel) {
        WeatherDayModel dayModel = new WeatherDayModel();
        final int DAY_MAX_TEMP_INDEX = 0;
        final int DAY_MIN_TEMP_INDEX = 1;
        final int DAY_WX_TYPE_INDEX = 2;
        final int DAY_DESCRIPTION_INDEX = 3;

        List<List<Double>> details = infoModel.getDetailValues();
        List<String> headerValues = infoModel.getHeaderValues();

        final int TEMP_MAX_INDEX = 0;
        final int TEMP_MIN_INDEX = 1;
        final int TYPE_INDEX = 2;
        final int RAIN_INDEX = 3;
        final int WIND_INDEX = 4;
        final int WININD_DIRECTION = 5;

        // Header entries are text, so Double.parseDouble turns "12.5" into 12.5; a non-numeric
        // entry raises NumberFormatException and a null entry raises NullPointerException, and
        // each is caught and logged separately.
        try {
            dayModel.setMaxTempDay(Double.parseDouble(headerValues.get(DAY_MAX_TEMP_INDEX)));
        } catch (NumberFormatException e) {
            log("Could not parse day header value: MaxTempDay");
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            log("Value was null for day header value: MaxTempDay");
        }

        try {
            dayModel.setMinTempDay(Double.parseDouble(headerValues.get(DAY_MIN_TEMP_INDEX)));
        } catch (NumberFormatException e) {
            log("Could not parse day header value: MinTempDay");
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            log("Value was null for day header value: MinTempDay");
        }

        try {
            // The symbol is parsed as a double and then truncated by the cast, so "3.0" and "3.9"
            // both give 3.
            dayModel.setWxTypeDay((int) Double.parseDouble(headerValues.get(DAY_WX_TYPE_INDEX)));
        } catch (NumberFormatException e) {
            log("Could not parse day header value: WxType. Value was: " + headerValues.get(DAY_WX_TYPE_INDEX));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            log("Value was null for day header value: WxType");
        }

        try {
            dayModel.setWeatherDescriptionDay(headerValues.get(DAY_DESCRIPTION_INDEX));
        } catch (NumberFormatException e) {
            log("Could not parse day header value: Description");
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            log("Value was null for day header value: Description");
        }

        // details and its row 0 must be present: this log call and the loop bound both run outside
        // any try, so a null details list throws NullPointerException out of the method. The
        // length of row 0 sets how many periods are built.
        log(details.toString());
        for (int i = 0; i < details.get(0).size(); i++) {
            WeatherDayPeriodModel dayPeriodModel = new WeatherDayPeriodModel();

            try {
                dayPeriodModel.setMaxTemp(details.get(TEMP_MAX_INDEX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API!");
            }

            try {
                dayPeriodModel.setMinTemp(details.get(TEMP_MIN_INDEX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API!");
            }

            try {
                dayPeriodModel.setWxType(details.get(TYPE_INDEX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API!");
            }

            try {
                dayPeriodModel.setPrecType(details.get(TYPE_INDEX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API!");
            }

            try {
                dayPeriodModel.setRain(details.get(RAIN_INDEX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API!");
            }

            try {
                dayPeriodModel.setWindDirection(details.get(WININD_DIRECTION).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API!");
            }

            try {
                dayPeriodModel.setWind(details.get(WIND_INDEX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API!");
            }

            // Column position alone decides the period: 0, night, and 3, evening, are marked dark,
            // while 1, morning, and 2, afternoon, are marked light. Columns beyond 3 are built but
            // attached to nothing, so they are dropped.
            switch (i) {
                case 0:
                    dayPeriodModel.setDaylight(false);
                    dayModel.setNightModel(dayPeriodModel);
                    break;
                case 1:
                    dayPeriodModel.setDaylight(true);
                    dayModel.setMorningModel(dayPeriodModel);
                    break;
                case 2:
                    dayPeriodModel.setDaylight(true);
                    dayModel.setAfternoonModel(dayPeriodModel);
                    break;
                case 3:
                    dayPeriodModel.setDaylight(false);
                    dayModel.setEveningModel(dayPeriodModel);
                    break;
                default:
                    break;
            }

            // The same start time is written on every pass; when row 0 is empty the loop never
            // runs and neither the start time nor the start date is set.
            dayModel.setStartTime(parseUTCTimeStampToMillis(infoModel.getStarttime()));
            dayModel.setStartDate(new Date(parseUTCTimeStampToMillis(infoModel.getStarttime())));
        }

        return dayModel;
    }

    /**
     * Produces hourly temperature and symbol items for the 48-hour strip, skipping hours that are
     * already past. getTimeShift returns the whole hours between the payload start and one hour
     * before now, and a value above 40 throws DataTooOldException. Column i is stamped start + i
     * hours and the loop begins at column shift, so the first kept item is the hour that contains
     * now minus one hour.
     */
    public static List<WeatherBasic48HModel> parseBasic48HModel(InfoModel infoModel, long sunriseTime, long sunsetTime, int utcOffset, boolean daylight) {
        List<WeatherBasic48HModel> currentBasic48HModel = new ArrayList<>();
        List<List<Double>> values = infoModel.getValues();
        long intervalLong = 3600 * 1000;
        long startTimeLong = parseUTCTimeStampToMillis(infoModel.getStarttime());
        // value of time shift in hours
        int shift = getTimeShift(startTimeLong, intervalLong);
        // Past 40 steps this throws DataTooOldException.
        if (shift > 40) {
            log("ParseUtils: time is shifted more than 40 hours -> exception!");
            throw new DataTooOldException("basic48H");
        }

        final int TEMP = 0;
        final int TYPE_OLD = 1;
        final int TYPE_NEW = 2;

        // from server we get older data so we have to shift it
        startTimeLong += shift * intervalLong;

        // Worked example: start 10:00 and now 15:30 give currentTime 14:30 inside getTimeShift and
        // shift 4, so startTimeLong was moved to 14:00 and column 4 is the first read. Row 0,
        // temperature, bounds the loop and must be present.
        for (int i = shift; i < values.get(TEMP).size(); i++) {
            WeatherBasic48HModel item = new WeatherBasic48HModel();
            try {
                item.setTemp(values.get(TEMP).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
                continue;
            }
            // Symbol: row 2 first, row 1 when that lookup fails. If both fail the hour is still
            // kept without a symbol, whereas a missing temperature above drops it.
            try {
                item.setWxType(values.get(TYPE_NEW).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                try {
                    item.setWxType(values.get(TYPE_OLD).get(i));
                    log(TAG_NULL_POINTER_EXCEPTION, "New icon data was not found, using old icon data to show at 48H Model");
                } catch (IndexOutOfBoundsException | NullPointerException exceptionIn) {
                    log(TAG_NULL_POINTER_EXCEPTION, "Received null from API at 48H Model!");
                }
            }
            item.setStartTime(startTimeLong);
            item.setDaylight(isDayTime(startTimeLong, sunriseTime, sunsetTime, utcOffset, daylight));
            startTimeLong += intervalLong;
            currentBasic48HModel.add(item);
        }
        return currentBasic48HModel;
    }

    /**
     * Builds the 24-hour meteogram from two payloads: an hourly block with many quantities and a
     * 5-minute precipitation block. Only the hourly block is time-shifted: getTimeShift gives
     * whole hours behind now minus one hour, more than 22 throws DataTooOldException, and one
     * further column is skipped on top, so hourly column i is stamped start + i hours. The
     * 5-minute block keeps all its columns, and both lists are then stored on the result model.
     */
    public static Meteogram24HModel parseMeteogram24HModel(InfoModel info1h, InfoModel info5min, long sunriseTime, long sunsetTime, int utcOffset, boolean daylight) {
        Meteogram24HModel currentMeteogram24hModel = new Meteogram24HModel();
        List<Meteogram24HInterval1HModel> currentInterval1H = new ArrayList<>();
        List<Meteogram24HInterval5MinModel> currentInterval5min = new ArrayList<>();
        List<List<Double>> values = info1h.getValues();
        long intervalLong = 3600 * 1000;
        long startTimeLong = parseUTCTimeStampToMillis(info1h.getStarttime());

        log("ParseNetworkUtils.parseMeteogram24HModel.info1H.getStarttime(): " + startTimeLong);

        final int TEMP = 1;
        final int RAIN = 2;
        final int RAIN_PROPABILITY = 3;
        final int WIND = 4;
        final int WIND_GUST = 5;
        final int WIND_DIRECTION = 6;
        final int SUN_DURATION = 7;
        final int SNOW_LINE = 8;
        final int THUNDERSTORM_PROPABILITY = 9;
        final int HUMIDITY_RELATIVE = 10;
        final int UV = 11;
        final int CLOUD_COVERAGE = 12;
        final int PRESSURE = 13;
        final int TYPE_NEW = 14;
        final int PREC_TYPE = 15;
        final int TYPE_OLD = 0;

        // as a first step, check if server is sending outdated data. if this happens, ignore "old" data
        // value of time shift in hours
        int shift = getTimeShift(startTimeLong, intervalLong);
        // 22 is the largest hourly lag accepted; together with the extra column skipped below, at
        // most 23 hourly columns are dropped.
        if (shift > 22) {
            log("ParseUtils", "time is shifted more than 22 hours -> exception!");
            throw new DataTooOldException("meteogram_24h");
        }

        // as all elements until shift are removed, we draw from zero + shift => -1 + shift + 1
        shift = shift + 1;

        // Worked example: a getTimeShift result of 0 becomes 1, startTimeLong moves to start + 1 h
        // and column 1 is the first read; a result of 5 starts at column 6 stamped start + 6 h.
        // Column 0 is therefore never read.
        startTimeLong += shift * intervalLong;
        log("ParseNetworkUtils.parseMeteogram24HModel.startTime after correction: " + startTimeLong);

        // Row 0, the older symbol row in this layout, bounds the loop, so its length decides how
        // many hours are considered.
        for (int i = shift; i < values.get(0).size(); i++) {
            Meteogram24HInterval1HModel item1h = new Meteogram24HInterval1HModel();

            // The symbol prefers row 14 and falls back to row 0. It is set before the temperature
            // check, but the whole item is discarded anyway when temperature is missing.
            try {
                item1h.setWxType(values.get(TYPE_NEW).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                try {
                    item1h.setWxType(values.get(TYPE_OLD).get(i));
                    log(TAG_NULL_POINTER_EXCEPTION, "New icon data was not found, using old icon data to show at Meteogram 24H Model");
                } catch (IndexOutOfBoundsException | NullPointerException exceptionIn) {
                    log(TAG_NULL_POINTER_EXCEPTION, "Received null from API at Meteogram 24H Model!");
                }
            }

            // A missing temperature drops the hour: the continue skips every remaining field and
            // the item is never added.
            try { item1h.setTemp(values.get(TEMP).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
                continue;
            }

            try { item1h.setRain(values.get(RAIN).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1h.setRainProbability(values.get(RAIN_PROPABILITY).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1h.setPrecType(values.get(PREC_TYPE).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1h.setWind(values.get(WIND).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1h.setWindGust(values.get(WIND_GUST).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1h.setWindDirection(values.get(WIND_DIRECTION).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1h.setSunDuration(values.get(SUN_DURATION).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1h.setSnowLine(values.get(SNOW_LINE).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                logException(e);
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try { item1h.setThunderstormProbability(values.get(THUNDERSTORM_PROPABILITY).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1h.setHumidityRelative(values.get(HUMIDITY_RELATIVE).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1h.setUv(values.get(UV).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1h.setCloudCoverage(values.get(CLOUD_COVERAGE).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1h.setPressure(values.get(PRESSURE).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }

            item1h.setStartTime(startTimeLong);
            // when it is night for the start time, check the end time to see if it is actually day time already
            item1h.setDaylight(isDayTime(startTimeLong, sunriseTime, sunsetTime, utcOffset, daylight) || isDayTime(startTimeLong + intervalLong, sunriseTime, sunsetTime, utcOffset, daylight));
            startTimeLong += intervalLong;
            currentInterval1H.add(item1h);
        }

        // now we handle the 5min data block of the 24H model:
        values = info5min.getValues();

        // intervalLong is reused for the 5-minute block: 300 * 1000 = 300,000 ms. Stepping back
        // one interval first stamps column 0 five minutes before the block start and column i at
        // start + (i - 1) * 5 min. No shift applies here, so past 5-minute entries are kept.
        intervalLong = 300 * 1000;
        startTimeLong = parseUTCTimeStampToMillis(info5min.getStarttime()) - intervalLong;

        // Row 0 of the 5-minute block is precipitation and also bounds the loop; each item carries
        // only rain, start time and daylight.
        for (int i = 0; i < values.get(0).size(); i++) {
            Meteogram24HInterval5MinModel itemInterval5min = new Meteogram24HInterval5MinModel();

            try { itemInterval5min.setRain(values.get(0).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            itemInterval5min.setStartTime(startTimeLong);
            itemInterval5min.setDaylight(isDayTime(startTimeLong, sunriseTime, sunsetTime, utcOffset, daylight));
            startTimeLong += intervalLong;
            currentInterval5min.add(itemInterval5min);
        }

        currentMeteogram24hModel.setInterval1H(currentInterval1H);
        currentMeteogram24hModel.setInterval5Min(currentInterval5min);

        return currentMeteogram24hModel;
    }

    /**
     * Assembles the three-day meteogram from one list of payloads: positions 4, 5 and 6 hold the
     * 1-hour, 3-hour and 6-hour blocks and position 15 the sunrise and sunset strings, so the list
     * needs at least 16 entries. The 6-hour block carries most quantities, the 3-hour block rain
     * and wind detail, and the 1-hour block temperature and snow line. One getTimeShift3D call on
     * the 6-hour start decides the skip for all three blocks and may throw DataTooOldException.
     */
    public static Meteogram3DModel parseMeteogram3DModel(List<InfoModel> infoModels, long sunriseTime, long sunsetTime, String timeZone, int utcOffset, boolean daylight) {

        Meteogram3DModel currentMeteogram3dModel = new Meteogram3DModel();

        List<Meteogram3DInterval6HModel> currentInterval6H = new ArrayList<>();
        List<Meteogram3DInterval3HModel> currentInterval3H = new ArrayList<>();
        List<Meteogram3DInterval1HModel> currentInterval1H = new ArrayList<>();

        InfoModel info1h = infoModels.get(4);
        InfoModel info3h = infoModels.get(5);
        InfoModel info6h = infoModels.get(6);

        // get the sunrise sunset data for every day on Meteogram 3D
        List<List<String>> sunDate = infoModels.get(15).getSunValues();

        // values starts out as the 6-hour rows, the block the shift is computed from; it is
        // reassigned to the 3-hour and then the 1-hour rows further down.
        List<List<Double>> values = info6h.getValues();

        List<String> sunRiseTime = new ArrayList<>();
        List<String> sunSetTime = new ArrayList<>();

        // Row 0 of the sun values holds sunrise strings and row 1 sunset strings, one per day; row
        // 0's length sets the count, so row 1 must be at least as long. Each string is converted
        // by NetworkUtils.getTimeFromSunString using the time zone and offset.
        for (int i = 0; i < sunDate.get(0).size(); i++) {
            sunRiseTime.add(NetworkUtils.getTimeFromSunString(sunDate.get(0).get(i), timeZone, utcOffset));
            sunSetTime.add(NetworkUtils.getTimeFromSunString(sunDate.get(1).get(i), timeZone, utcOffset));
        }

        currentMeteogram3dModel.setSunRise3D(sunRiseTime);
        currentMeteogram3dModel.setSunSet3D(sunSetTime);

        long intervalShift6h = 6 * 3600 * 1000L;

        long startTimeShift6h = parseUTCTimeStampToMillis(info6h.getStarttime());

        // shift[0], shift[1] and shift[2] are the column skips for the 6-hour, 3-hour and 1-hour
        // blocks; they are either all 0 or 4, 8 and 24, each covering the same 24 hours.
        int[] shift = getTimeShift3D(startTimeShift6h, intervalShift6h);

        // The block start is treated as one interval after its first slot, so column i is stamped
        // start6h + (i - 1) * 6 h. Example: shift[0] of 4 gives start6h - 6 h + 24 h = start6h +
        // 18 h for column 4.
        startTimeShift6h -= intervalShift6h;
        startTimeShift6h += shift[0] * intervalShift6h;


        final int TEMP_MIN_6H = 1;
        final int TEMP_MAX_6H = 2;
        final int RAIN_6H = 3;
        final int RAIN_PORPABILITY_6H = 4;
        final int WIND_6H = 5;
        final int WIND_GUST_6H = 6;
        final int WIND_DIR_6H = 7;
        final int SUN_DURATION_6H = 8;
        final int SNOW_LINE_6H = 9;
        final int THUNDERSTORM_PROPABILITY_6h = 10;
        final int HUMIDITY_RELATIVE_6H = 11;
        final int UV_6H = 12;
        final int CLOUD_COVERAGE_6H = 13;
        final int PRESSURE_6H = 14;
        final int TYPE_NEW_6H = 15;
        final int PREC_TYPE_6H = 16;
        final int TYPE_OLD_6H = 0;

        // Row 0, the older symbol row in this layout, bounds the 6-hour loop.
        for (int i = shift[0]; i < values.get(0).size(); i++) {
            Meteogram3DInterval6HModel item6h = new Meteogram3DInterval6HModel();

            try {
                item6h.setWxType(values.get(TYPE_NEW_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                try {
                    item6h.setWxType(values.get(TYPE_OLD_6H).get(i));
                    log(TAG_NULL_POINTER_EXCEPTION, "New icon data was not found, using old icon data to show at Meteogram 3D Model");
                } catch (IndexOutOfBoundsException | NullPointerException exceptionIn) {
                    log(TAG_NULL_POINTER_EXCEPTION, "Received null from API at Meteogram 3D Model!");
                }
            }

            try {
                item6h.setTempMin(values.get(TEMP_MIN_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            // Max temperature is the required field for a 6-hour slot: a missing entry drops the
            // slot, while a missing min temperature is only logged.
            try {
                item6h.setTempMax(values.get(TEMP_MAX_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
                continue;
            }
            try {
                item6h.setRain(values.get(RAIN_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try {
                item6h.setPrecType(values.get(PREC_TYPE_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try {
                item6h.setRainProbability(values.get(RAIN_PORPABILITY_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try {
                item6h.setWind(values.get(WIND_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try {
                item6h.setWindGust(values.get(WIND_GUST_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try {
                item6h.setWindDirection(values.get(WIND_DIR_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try {
                item6h.setSunDuration(values.get(SUN_DURATION_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try {
                item6h.setSnowLine(values.get(SNOW_LINE_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                logException(e);
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try {
                item6h.setThunderstormProbability(values.get(THUNDERSTORM_PROPABILITY_6h).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try {
                item6h.setHumidityRelative(values.get(HUMIDITY_RELATIVE_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try {
                item6h.setUv(values.get(UV_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try {
                item6h.setCloudCoverage(values.get(CLOUD_COVERAGE_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try {
                item6h.setPressure(values.get(PRESSURE_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }

            item6h.setStartTime(startTimeShift6h);

            // Columns with i % 4 equal to 0 or 1 judge daylight at a single instant inside the
            // slot, 2 h after its start for 0 and 5 h after for 1; the other two count as day when
            // either the slot start or its end is day. Example: i = 5 checks start + 5 h, i = 6
            // checks start and start + 6 h.
            if ((i % 4 == 1) || (i % 4 == 0)) {
                //is for sunset and sunrise additional nodes
                long intervalTemp = i % 4 == 1 ? 5 * 3600 * 1000 : 2 * 3600 * 1000;
                item6h.setDaylight(isDayTime(startTimeShift6h + intervalTemp, sunriseTime, sunsetTime, utcOffset, daylight));
            } else {
                item6h.setDaylight(isDayTime(startTimeShift6h, sunriseTime, sunsetTime, utcOffset, daylight) || isDayTime(startTimeShift6h + intervalShift6h, sunriseTime, sunsetTime, utcOffset, daylight));
            }
            startTimeShift6h += intervalShift6h;
            currentInterval6H.add(item6h);
        }

        values = info3h.getValues();

        long intervalShift3h = 3 * 3600 * 1000L;

        long startTimeShift3h = parseUTCTimeStampToMillis(info3h.getStarttime());

        // Same one-interval-back rule for the 3-hour block: column i is stamped start3h + (i - 1)
        // * 3 h, with shift[1] either 0 or 8.
        startTimeShift3h -= intervalShift3h;
        startTimeShift3h += shift[1] * intervalShift3h;

        final int RAIN_PROPABILITY_3H = 1;
        final int WIND_3H = 2;
        final int WIND_GUST_3H = 3;
        final int WIND_DIR_3H = 4;
        final int THUNDERSTORM_PROPABILITY_3H = 5;
        final int HUMIDITY_RELATIVE_HUM_3H = 6;
        final int CLOUD_COVERAGE_3H = 7;
        final int PRESSURE_3H = 8;

        // Row 0 of the 3-hour block is precipitation; it has no named constant but is read as rain
        // below and also bounds the loop. No field is required here, so every column yields an
        // item.
        for (int i = shift[1]; i < values.get(0).size(); i++) {
            Meteogram3DInterval3HModel item3h = new Meteogram3DInterval3HModel();
            try {
                item3h.setRain(values.get(0).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }

            try {
                item3h.setRainProbability(values.get(RAIN_PROPABILITY_3H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try {
                item3h.setWind(values.get(WIND_3H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try {
                item3h.setWindGust(values.get(WIND_GUST_3H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try {
                item3h.setWindDirection(values.get(WIND_DIR_3H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try {
                item3h.setThunderstormProbability(values.get(THUNDERSTORM_PROPABILITY_3H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try {
                item3h.setHumidityRelative(values.get(HUMIDITY_RELATIVE_HUM_3H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try {
                item3h.setCloudCoverage(values.get(CLOUD_COVERAGE_3H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try {
                item3h.setPressure(values.get(PRESSURE_3H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }

            // Daylight for 3-hour slots uses only the slot start, unlike the start-or-end check of
            // most 6-hour slots.
            item3h.setStartTime(startTimeShift3h);
            item3h.setDaylight(isDayTime(startTimeShift3h, sunriseTime, sunsetTime, utcOffset, daylight));

            startTimeShift3h += intervalShift3h;
            currentInterval3H.add(item3h);
        }

        values = info1h.getValues();

        long intervalShift1h = 3600 * 1000L;

        // startTimeShift3h is reused as the clock of the 1-hour block: column i is stamped start1h
        // + (i - 1) * 1 h, with shift[2] either 0 or 24.
        startTimeShift3h = parseUTCTimeStampToMillis(info1h.getStarttime()) - intervalShift1h;

        startTimeShift3h += shift[2] * intervalShift1h;

        final int TEMP_1H = 0;
        final int SNOWLINE_1H = 1;

        for (int i = shift[2]; i < values.get(0).size(); i++) {
            Meteogram3DInterval1HModel item1h = new Meteogram3DInterval1HModel();
            // Temperature is required for an hourly slot; without it the slot is dropped and its
            // snow line is not read.
            try {
                item1h.setTemp(values.get(TEMP_1H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
                continue;
            }
            try {
                item1h.setSnowLine(values.get(SNOWLINE_1H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                logException(e);
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }

            item1h.setStartTime(startTimeShift3h);
            item1h.setDaylight(isDayTime(startTimeShift3h, sunriseTime, sunsetTime, utcOffset, daylight));
            startTimeShift3h += intervalShift1h;
            currentInterval1H.add(item1h);
        }

        currentMeteogram3dModel.setInterval6H(currentInterval6H);
        currentMeteogram3dModel.setInterval3H(currentInterval3H);
        currentMeteogram3dModel.setInterval1H(currentInterval1H);
        return currentMeteogram3dModel;
    }

    /**
     * This method takes a current time and a start time of a 2 day forecast and compares them.
     * This allows the data to be time shifted if the cached forecast is too old.
     *
     * @param startTime start time of the 2 day data
     * @param interval  interval of the 2 day forecast
     * @return shift respecting hour offset
     */
    private static int getTimeShift(long startTime, long interval) {
        // Compares against one hour before now, so the first kept column is the one containing now
        // minus one hour. Example: startTime 10:00, interval 1 h and now 15:30 give currentTime
        // 14:30, outside 10:00 to 11:00, and shift (14:30 - 10:00) / 1 h = 4 after truncation. Now
        // 08:30 gives currentTime 07:30, a quotient of -2 that the clamp raises to 0. Callers
        // apply their own ceilings: 40 for the 48-hour and advanced views, 22 for the 24-hour
        // views. With enableShift false the method returns 0.
        int shift = 0;
        // 3600000L is one hour in milliseconds; the L suffix keeps the subtraction in long.
        long currentTime = System.currentTimeMillis() - 3600000L;

        if (enableShift) {
            if (startTime < currentTime && (startTime + interval) > currentTime) {
                log("ParseUtils", "time is not shifted");
            } else {
                // Integer division truncates, so 4.5 intervals behind gives 4; the cast then
                // narrows the long quotient to int.
                shift = (int) ((currentTime - startTime) / interval);
                if (shift <= 0) shift = 0;
                log("ParseUtils", "time shifted by: " + shift);
            }
        }
        return shift;
    }

    /**
     * This method takes a current time and a start time of a 3 day forecast and compares them.
     * This allows the data to be time shifted if the cached forecast is too old.
     *
     * @param startTime start time of the 3 day data
     * @param interval  interval of the 3 day forecast
     * @return shift respecting hour offset
     */
    private static int[] getTimeShift3D(long startTime, long interval) {

        // Unlike getTimeShift it measures from now itself, not now minus one hour, and it only
        // ever skips whole days. shift6h counts six-hour steps from startTime to now: 0 to 3 keep
        // every column, 4 to 7 return {4, 8, 24}, that is 4 × 6 h, 8 × 3 h and 24 × 1 h, and 8 or
        // more throws DataTooOldException. Example: start 00:00 and now 13:00 give 2 and no skip;
        // now 02:00 the next day gives 26 h / 6 h = 4. A future start gives a count below 1 and no
        // skip.
        log("ParseUtils", "time shift 3d");

        int[] shift = new int[]{0, 0, 0};

        long currentTime = System.currentTimeMillis();

        log("ParseUtils", "interval: " + interval / (3600 * 1000));
        log("ParseUtils", "startTime: " + formatTimeForLog(startTime));
        log("ParseUtils", "currentTime6h: " + formatTimeForLog(currentTime));

        if (enableShift) {
            // Strict bounds: a startTime equal to currentTime, or one whose end equals it, reaches
            // the else branch, giving a count of 0 and 1 respectively, both of which leave the
            // array at zeros.
            if (startTime < currentTime && (startTime + interval) > currentTime) {
                log("ParseUtils", "time is not shifted");
            } else {
                int shift6h = (int) ((currentTime - startTime) / interval);
                // Eight six-hour steps are 48 hours behind the block start.
                if (shift6h >= 8) {
                    log("ParseUtils", "time is shifted more than 2 days -> exception!");
                    throw new DataTooOldException("meteogram_3d");
                } else if (shift6h >= 4) {
                    // Any count from 4 to 7 skips exactly one day, whatever its value, so up to 23
                    // h 59 of past columns can remain after the skip.
                    shift[0] = 4;
                    shift[1] = 8;
                    shift[2] = 24;
                }
                log("ParseUtils", "time shifted by: " + Arrays.toString(shift));
            }
        }
        return shift;
    }

    /**
     * Builds the nine-day meteogram from daily, 6-hour and hourly payloads. The shift array is
     * fixed at zeros here, so every block starts at column 0 and this method calls no time-shift
     * helper. Every block uses the same stamping rule, column i at its block start + (i - 1) ×
     * interval. The daily block is capped at seven columns and then padded at both ends.
     */
    public static Meteogram9DModel parseMeteogram9DModel(InfoModel info1h, InfoModel info6h, InfoModel info1d, long sunriseTime, long sunsetTime, int utcOffset, boolean daylight) {
        Meteogram9DModel currentMeteogram3dModel = new Meteogram9DModel();

        List<Meteogram9DInterval1DModel> currentInterval1D = new ArrayList<>();
        List<Meteogram9DInterval6HModel> currentInterval6H = new ArrayList<>();
        List<Meteogram9DInterval1HModel> currentInterval1H = new ArrayList<>();

        List<List<Double>> values = info1d.getValues();

        long intervalShift1d = 24 * 3600 * 1000L;

        long startTimeShift1d = parseUTCTimeStampToMillis(info1d.getStarttime());

        int[] shift = new int[]{0, 0, 0};

        // With shift[0] at 0, column 0 of the daily block is stamped one day before the daily
        // start time.
        startTimeShift1d -= intervalShift1d;
        startTimeShift1d += shift[0] * intervalShift1d;


        final int TEMP_MIN_1D = 1;
        final int TEMP_MAX_1D = 2;
        final int RAIN_1D = 3;
        final int RAIN_PORPABILITY_1D = 4;
        final int WIND_1D = 5;
        final int WIND_GUST_1D = 6;
        final int WIND_DIR_1D = 7;
        final int SUN_DURATION_1D = 8;
        final int SNOW_LINE_1D = 9;
        final int THUNDERSTORM_PROPABILITY_1D = 10;
        final int HUMIDITY_RELATIVE_1D = 11;
        final int CLOUD_COVERAGE_1D = 12;
        final int PRESSURE_1D = 13;
        final int TYPE_NEW = 14;
        final int PREC_TYPE_1D = 15;
        final int TYPE_OLD = 0;

        // Math.min caps the daily block at columns 0 to 6 even when the payload has more days; row
        // 0, the older symbol row, bounds it, and max temperature in row 2 is required per day.
        for (int i = shift[0]; i < Math.min(7, values.get(0).size()); i++) {
            Meteogram9DInterval1DModel item1d = new Meteogram9DInterval1DModel();

            try {
                item1d.setWxType(values.get(TYPE_NEW).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                try {
                    item1d.setWxType(values.get(TYPE_OLD).get(i));
                    log(TAG_NULL_POINTER_EXCEPTION, "New icon data was not found, using old icon data to show at Meteogram 9D Model");
                } catch (IndexOutOfBoundsException | NullPointerException exceptionIn) {
                    log(TAG_NULL_POINTER_EXCEPTION, "Received null from API at Meteogram 9D Model!");
                }
            }

            try { item1d.setTempMin(values.get(TEMP_MIN_1D).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1d.setTempMax(values.get(TEMP_MAX_1D).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
                continue; }
            try { item1d.setRain(values.get(RAIN_1D).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1d.setPrecType(values.get(PREC_TYPE_1D).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1d.setRainProbability(values.get(RAIN_PORPABILITY_1D).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1d.setWind(values.get(WIND_1D).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1d.setWindGust(values.get(WIND_GUST_1D).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1d.setWindDirection(values.get(WIND_DIR_1D).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1d.setSunDuration(values.get(SUN_DURATION_1D).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1d.setSnowLine(values.get(SNOW_LINE_1D).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                logException(e);
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try { item1d.setThunderstormProbability(values.get(THUNDERSTORM_PROPABILITY_1D).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1d.setHumidityRelative(values.get(HUMIDITY_RELATIVE_1D).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1d.setCloudCoverage(values.get(CLOUD_COVERAGE_1D).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
            try { item1d.setPressure(values.get(PRESSURE_1D).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }

            item1d.setStartTime(startTimeShift1d);
            item1d.setDaylight(isDayTime(startTimeShift1d, sunriseTime, sunsetTime, utcOffset, daylight));
            startTimeShift1d += intervalShift1d;
            currentInterval1D.add(item1d);
        }

        // add the first and last elements to align perfectly with x-axis
        currentInterval1D.add(0, currentInterval1D.get(0));
        // After the insert at the head, the first day appears twice; this repeats the last day
        // too, so n parsed days become n + 2 entries sharing object references at both ends. If no
        // day was parsed, the get(0) before this throws IndexOutOfBoundsException.
        currentInterval1D.add(currentInterval1D.get(currentInterval1D.size() - 1));

        values = info6h.getValues();

        long intervalShift6h = 6 * 3600 * 1000L;

        long startTimeShift6h = parseUTCTimeStampToMillis(info6h.getStarttime());

        startTimeShift6h -= intervalShift6h;
        startTimeShift6h += shift[1] * intervalShift6h;

        // The 6-hour rows of this payload start with precipitation in row 0; there is no symbol or
        // temperature in this block.
        final int RAIN_6H = 0;
        final int RAIN_PROPABILITY_6H = 1;
        final int WIND_6H = 2;
        final int WIND_GUST_6H = 3;
        final int WIND_DIRECTION_6H = 4;
        final int THUNDERSTORM_PROPABILITY_6H = 5;
        final int HUMIDITY_RELATIVE_6H = 6;
        final int CLOUD_COVERAGE_6H = 7;
        final int PRESSURE_6H = 8;

        final int PREC_TYPE_6H = 9;

        // Row 0, precipitation, bounds the 6-hour loop; no field is required here, so every column
        // yields an item.
        for (int i = shift[1]; i < values.get(0).size(); i++) {
            Meteogram9DInterval6HModel item6h = new Meteogram9DInterval6HModel();

            try { item6h.setRain(values.get(RAIN_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }

            try { item6h.setRainProbability(values.get(RAIN_PROPABILITY_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }

            try { item6h.setPrecType(values.get(PREC_TYPE_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }

            try { item6h.setWind(values.get(WIND_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }

            try { item6h.setWindGust(values.get(WIND_GUST_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }

            try { item6h.setWindDirection(values.get(WIND_DIRECTION_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }

            try { item6h.setThunderstormProbability(values.get(THUNDERSTORM_PROPABILITY_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }

            try { item6h.setHumidityRelative(values.get(HUMIDITY_RELATIVE_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }

            try { item6h.setCloudCoverage(values.get(CLOUD_COVERAGE_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }

            try { item6h.setPressure(values.get(PRESSURE_6H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }

            item6h.setStartTime(startTimeShift6h);
            item6h.setDaylight(isDayTime(startTimeShift6h, sunriseTime, sunsetTime, utcOffset, daylight));
            startTimeShift6h += intervalShift6h;
            currentInterval6H.add(item6h);

        }

        values = info1h.getValues();

        long intervalShift1h = 3600 * 1000L;

        // startTimeShift6h is reused as the hourly clock for this last block, stamping column i at
        // start1h + (i - 1) h.
        startTimeShift6h = parseUTCTimeStampToMillis(info1h.getStarttime()) - intervalShift1h;

        startTimeShift6h += shift[2] * intervalShift1h;

        final int TEMP_1H = 0;
        final int SNOWLINE_1H = 1;

        // Row 0, temperature, bounds the hourly loop and is required per column.
        for (int i = shift[2]; i < values.get(0).size(); i++) {
            Meteogram9DInterval1HModel item1h = new Meteogram9DInterval1HModel();
            try {
                item1h.setTemp(values.get(TEMP_1H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
                continue;
            }
            try {
                item1h.setSnowLine(values.get(SNOWLINE_1H).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                logException(e);
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }

            item1h.setStartTime(startTimeShift6h);
            item1h.setDaylight(isDayTime(startTimeShift6h, sunriseTime, sunsetTime, utcOffset, daylight));
            startTimeShift6h += intervalShift1h;
            currentInterval1H.add(item1h);
        }

        currentMeteogram3dModel.setInterval1D(currentInterval1D);
        currentMeteogram3dModel.setInterval6H(currentInterval6H);
        currentMeteogram3dModel.setInterval1H(currentInterval1H);
        return currentMeteogram3dModel;
    }

    /**
     * Builds the fourteen-day meteogram from daily, 6-hour and hourly payloads in the same shape
     * as the nine-day version, but with the daily block capped at 14 columns and fresh snow in row
     * 9 where that version has snow line. The shift array is fixed at zeros, so every block starts
     * at column 0. Each block first checks a guard value for null; a null column neither adds an
     * item nor advances that block's clock.
     */
    public static Meteogram14DModel parseMeteogram14DModel(InfoModel info1h, InfoModel info6h, InfoModel info1d, long sunriseTime, long sunsetTime, int utcOffset, boolean daylight) {
        Meteogram14DModel currentMeteogram3dModel = new Meteogram14DModel();

        List<Meteogram14DInterval1DModel> currentInterval1D = new ArrayList<>();
        List<Meteogram14DInterval6HModel> currentInterval6H = new ArrayList<>();
        List<Meteogram14DInterval1HModel> currentInterval1H = new ArrayList<>();

        List<List<Double>> values = info1d.getValues();

        long intervalShift1d = 24 * 3600 * 1000L;

        long startTimeShift1d = parseUTCTimeStampToMillis(info1d.getStarttime());

        long intervalShift6h = 6 * 3600 * 1000L;

        long startTimeShift6h = parseUTCTimeStampToMillis(info6h.getStarttime());

        long intervalShift1h = 3600 * 1000L;

        long startTimeShift1h = parseUTCTimeStampToMillis(info1h.getStarttime());

        // list of start times
        long[] startTimes = new long[]{startTimeShift1d, startTimeShift6h, startTimeShift1h};
        // list of intervals
        long[] intervals = new long[]{intervalShift1d, intervalShift6h, intervalShift1h};

        int[] shift = new int[]{0, 0, 0};

        // Column 0 of the daily block is stamped one day before the daily start; the clock then
        // moves one day per added item.
        startTimeShift1d -= intervalShift1d;
        startTimeShift1d += shift[0] * intervalShift1d;


        final int TEMP_MIN_1D = 1;
        final int TEMP_MAX_1D = 2;
        final int RAIN_1D = 3;
        final int RAIN_PORPABILITY_1D = 4;
        final int WIND_1D = 5;
        final int WIND_GUST_1D = 6;
        final int WIND_DIR_1D = 7;
        final int SUN_DURATION_1D = 8;
        final int FRESH_SNOW_1D = 9;
        final int THUNDERSTORM_PROPABILITY_1D = 10;
        final int HUMIDITY_RELATIVE_1D = 11;
        final int CLOUD_COVERAGE_1D = 12;
        final int PRESSURE_1D = 13;
        final int TYPE_NEW = 14;
        final int PREC_TYPE_1D = 15;
        final int TYPE_OLD = 0;

        // Capped at columns 0 to 13, and with shift[0] at 0 the loop always begins at column 0.
        for (int i = shift[0]; i < Math.min(14, values.get(0).size()); i++) {
            // The guard reads row 14, the newer symbol row, outside any try: that row must exist
            // and be at least as long as the loop bound, or IndexOutOfBoundsException or
            // NullPointerException leaves the method. A null symbol skips the whole day.
            if (values.get(14).get(i) != null) {
                Meteogram14DInterval1DModel item1d = new Meteogram14DInterval1DModel();

                try {
                    item1d.setWxType(values.get(TYPE_NEW).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    try {
                        item1d.setWxType(values.get(TYPE_OLD).get(i));
                        log(TAG_NULL_POINTER_EXCEPTION, "New icon data was not found, using old icon data to show at Meteogram 9D Model");
                    } catch (IndexOutOfBoundsException | NullPointerException exceptionIn) {
                        log(TAG_NULL_POINTER_EXCEPTION, "Received null from API at Meteogram 9D Model!");
                    }
                }

                try { item1d.setTempMin(values.get(TEMP_MIN_1D).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
                try { item1d.setTempMax(values.get(TEMP_MAX_1D).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
                    continue; }
                try { item1d.setRain(values.get(RAIN_1D).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
                try { item1d.setPrecType(values.get(PREC_TYPE_1D).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
                try { item1d.setRainProbability(values.get(RAIN_PORPABILITY_1D).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
                try { item1d.setWind(values.get(WIND_1D).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
                try { item1d.setWindGust(values.get(WIND_GUST_1D).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
                try { item1d.setWindDirection(values.get(WIND_DIR_1D).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
                try { item1d.setSunDuration(values.get(SUN_DURATION_1D).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
                try { item1d.setFreshSnow(values.get(FRESH_SNOW_1D).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    logException(e);
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
                }
                try { item1d.setThunderstormProbability(values.get(THUNDERSTORM_PROPABILITY_1D).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
                try { item1d.setHumidityRelative(values.get(HUMIDITY_RELATIVE_1D).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
                try { item1d.setCloudCoverage(values.get(CLOUD_COVERAGE_1D).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }
                try { item1d.setPressure(values.get(PRESSURE_1D).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }

                item1d.setStartTime(startTimeShift1d);
                item1d.setDaylight(isDayTime(startTimeShift1d, sunriseTime, sunsetTime, utcOffset, daylight));
                startTimeShift1d += intervalShift1d;
                currentInterval1D.add(item1d);
            }
        }

        // add the first and last elements to align perfectly with x-axis
        currentInterval1D.add(0, currentInterval1D.get(0));
        // Same padding as the nine-day parser: the first and last parsed days are repeated at the
        // ends, and an empty daily list makes the earlier get(0) throw IndexOutOfBoundsException.
        currentInterval1D.add(currentInterval1D.get(currentInterval1D.size() - 1));

        values = info6h.getValues();

        // The 6-hour clock starts one interval before start6h, so the first kept column is stamped
        // start6h - 6 h and each later kept column 6 h after the previous kept one.
        startTimeShift6h -= intervalShift6h;
        startTimeShift6h += shift[1] * intervalShift6h;

        final int RAIN_6H = 0;
        final int RAIN_PROPABILITY_6H = 1;
        final int WIND_6H = 2;
        final int WIND_GUST_6H = 3;
        final int WIND_DIRECTION_6H = 4;
        final int THUNDERSTORM_PROPABILITY_6H = 5;
        final int HUMIDITY_RELATIVE_6H = 6;
        final int CLOUD_COVERAGE_6H = 7;
        final int PRESSURE_6H = 8;

        for (int i = shift[1]; i < values.get(0).size(); i++) {
            // Row 0, precipitation, is the guard for this block; a null entry drops the column
            // before any field is read.
            if (values.get(0).get(i) != null) {
                Meteogram14DInterval6HModel item6h = new Meteogram14DInterval6HModel();

                try { item6h.setRain(values.get(RAIN_6H).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
                }

                try { item6h.setRainProbability(values.get(RAIN_PROPABILITY_6H).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
                }

                try { item6h.setWind(values.get(WIND_6H).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
                }

                try { item6h.setWindGust(values.get(WIND_GUST_6H).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
                }

                try { item6h.setWindDirection(values.get(WIND_DIRECTION_6H).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
                }

                try { item6h.setThunderstormProbability(values.get(THUNDERSTORM_PROPABILITY_6H).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
                }

                try { item6h.setHumidityRelative(values.get(HUMIDITY_RELATIVE_6H).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
                }

                try { item6h.setCloudCoverage(values.get(CLOUD_COVERAGE_6H).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
                }

                try { item6h.setPressure(values.get(PRESSURE_6H).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
                }

                item6h.setStartTime(startTimeShift6h);
                item6h.setDaylight(isDayTime(startTimeShift6h, sunriseTime, sunsetTime, utcOffset, daylight));
                startTimeShift6h += intervalShift6h;
                currentInterval6H.add(item6h);
            }
        }

        values = info1h.getValues();

        // The hourly clock likewise starts one hour before start1h, and row 0, temperature, is
        // both the guard and the loop bound below.
        startTimeShift1h -= intervalShift1h;
        startTimeShift1h += shift[2] * intervalShift1h;

        final int TEMP_1H = 0;
        final int SNOWLINE_1H = 1;

        for (int i = shift[2]; i < values.get(0).size(); i++) {
            if (values.get(0).get(i) != null) {
                Meteogram14DInterval1HModel item1h = new Meteogram14DInterval1HModel();
                try {
                    item1h.setTemp(values.get(TEMP_1H).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
                    continue;
                }
                try {
                    item1h.setSnowLine(values.get(SNOWLINE_1H).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    logException(e);
                    log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
                }

                item1h.setStartTime(startTimeShift1h);
                item1h.setDaylight(isDayTime(startTimeShift1h, sunriseTime, sunsetTime, utcOffset, daylight));
                startTimeShift1h += intervalShift1h;
                currentInterval1H.add(item1h);
            }
        }

        currentMeteogram3dModel.setInterval1D(currentInterval1D);
        currentMeteogram3dModel.setInterval6H(currentInterval6H);
        currentMeteogram3dModel.setInterval1H(currentInterval1H);
        return currentMeteogram3dModel;
    }

    /**
     * Computes separate column skips for a daily block, a 6-hour block and a third block from
     * parallel startTimes and intervals arrays. The daily skip follows the same rule as the scalar
     * overload: whole days from one day before the start to now, used when 1 to 6, throwing at 7
     * or more. The other two are measured against NetworkUtils.getTodayBeginningInMillis() rather
     * than now, and each becomes at least 1 whenever its block starts before that instant. With
     * enableShift false all three stay 0.
     */
    private static int[] getTimeShift9D(long[] startTimes, long[] intervals) {

        log("ParseUtils", "time shift 9d");

        int[] shift = new int[]{0, 0, 0};

        long currentTime = System.currentTimeMillis();

        //1d interval
        long interval1d = intervals[0];

        // The compound assignment writes back into startTimes, so the caller's daily start is
        // moved one interval earlier as a side effect; startTime1d holds that same value.
        long startTime1d = startTimes[0] -= interval1d;

        log("ParseUtils", "interval9D1D: " + interval1d / (3600 * 1000));
        log("ParseUtils", "startTime9D1D: " + formatTimeForLog(startTime1d));
        log("ParseUtils", "currentTime9D1D: " + formatTimeForLog(currentTime));

        if (enableShift) {
            if (startTime1d < currentTime && (startTime1d + interval1d) > currentTime) {
                log("ParseUtils", "time is not shifted9D1D");
            } else {
                int shift24h = (int)((currentTime - startTime1d) / interval1d);
                if (shift24h >= 7) {
                    log("ParseUtils", "time is shifted more than 7 days -> exception!");
                    throw new DataTooOldException("meteogram_9d");
                }
                else if (shift24h >= 1) {
                    shift[0] = shift24h;
                }
            }

            //for the last 24 hours use the 6hour additional nodes
            long endTimeYesterday = NetworkUtils.getTodayBeginningInMillis();

            //6h interval
            long interval6h = intervals[1];

            log("ParseUtils", "interval9D6H: " + interval6h / (3600 * 1000));
            log("ParseUtils", "startTime9D6H: " + formatTimeForLog(startTimes[1]));
            log("ParseUtils", "currentTime9D6H: " + formatTimeForLog(currentTime));

            // Example with a 6-hour interval: startTimes[1] 15 h before the cut-off gives 2, so
            // shift[1] becomes 2; 3 h before gives 0, raised to 1 by Math.max; 48 h or more before
            // gives 8 and throws DataTooOldException.
            int shift6h = (int)((endTimeYesterday - startTimes[1]) / interval6h);
            if (shift6h >= 8) {
                log("ParseUtils", "time is shifted more than 2 days -> exception!");
                throw new DataTooOldException("meteogram_9d6H");
            }

            // The comparison is strict, so a block starting exactly at the cut-off, or after it,
            // keeps shift[1] at 0.
            if (startTimes[1] < endTimeYesterday) {
                shift[1] = Math.max(1, shift6h);
            } else {
                log("ParseUtils", "time is not shifted9D6H");
            }

            if (shift[1] <= 0) shift[1] = 0;

            //third interval
            long interval24h = intervals[2];

            log("ParseUtils", "interval9D24H: " + interval24h / (3600 * 1000));
            log("ParseUtils", "startTime9D24H: " + formatTimeForLog(startTimes[2]) + "  " + startTimes[2]);
            log("ParseUtils", "currentTime9D24H: " + formatTimeForLog(currentTime));

            // The third block uses the same scheme with intervals[2]: 24 or more intervals before
            // the cut-off throws, and any earlier start skips at least one column. Example with a
            // one-hour interval: a start 5 h before the cut-off gives shift[2] of 5.
            int shift24h = (int)((endTimeYesterday - startTimes[2]) / interval24h);
            if (shift24h >= 24) {
                log("ParseUtils", "time is shifted more than 1 day -> exception!");
                throw new DataTooOldException("meteogram_9d24H");
            }

            if (startTimes[2] < endTimeYesterday) {
                shift[2] = Math.max(1, shift24h);
            } else {
                log("ParseUtils", "time is not shifted9D24H");
            }

            if (shift[2] <= 0) shift[2] = 0;

            log("ParseUtils", "time shifted9D by: " + Arrays.toString(shift));
        }
        return shift;
    }

    /**
     * Counts whole days from one day before startTime up to now. Inside that first day the result
     * is 0; otherwise a count of 1 to 6 is returned, 7 or more throws, and a count below 1, from a
     * start in the future, leaves 0. With enableShift false the method returns 0 and cannot throw.
     */
    private static int getTimeShift9D(long startTime, long interval) {
        log("ParseUtils", "time shift 9d");

        int shift = 0;
        long currentTime = System.currentTimeMillis();

        long startTime1d = (startTime - interval);

        log("ParseUtils", "interval9D1D: " + interval / (3600 * 1000));
        log("ParseUtils", "startTime9D1D: " + formatTimeForLog(startTime1d));
        log("ParseUtils", "currentTime9D1D: " + formatTimeForLog(currentTime));

        if (enableShift) {
            if (startTime1d < currentTime && (startTime1d + interval) > currentTime) {
                log("ParseUtils", "time is not shifted9D1D");
            } else {
                int shift24h = (int) ((currentTime - startTime1d) / interval);
                // Seven or more whole days throws DataTooOldException. Example: 2.5 days gives 2,
                // and 9 days throws.
                if (shift24h >= 7) {
                    log("ParseUtils", "time is shifted more than 7 days -> exception!");
                    throw new DataTooOldException("meteogram_9d");
                } else if (shift24h >= 1) {
                    shift = shift24h;
                }
            }
            log("ParseUtils", "time shifted9D by: " + shift);
        }
        return shift;
    }

    /**
     * Same three-part computation as the array form of getTimeShift9D, under 14D log tags: the
     * daily skip throws at seven or more whole days, and the 6-hour and third blocks are measured
     * against NetworkUtils.getTodayBeginningInMillis() and become at least 1 when their block
     * starts before it. With enableShift false all three stay 0.
     */
    private static int[] getTimeShift14D(long[] startTimes, long[] intervals) {

        log("ParseUtils", "time shift 14d");

        int[] shift = new int[]{0, 0, 0};

        long currentTime = System.currentTimeMillis();

        //1d interval
        long interval1d = intervals[0];

        // As in the nine-day version, this writes back into startTimes, moving the caller's daily
        // start one interval earlier.
        long startTime1d = startTimes[0] -= interval1d;

        log("ParseUtils", "interval14D1D: " + interval1d / (3600 * 1000));
        log("ParseUtils", "startTime14D1D: " + formatTimeForLog(startTime1d));
        log("ParseUtils", "currentTime14D1D: " + formatTimeForLog(currentTime));

        if (enableShift) {
            if (startTime1d < currentTime && (startTime1d + interval1d) > currentTime) {
                log("ParseUtils", "time is not shifted14D1D");
            } else {
                // Whole days from one day before the daily start to now; seven or more throws
                // DataTooOldException and 1 to 6 become shift[0].
                int shift24h = (int)((currentTime - startTime1d) / interval1d);
                if (shift24h >= 7) {
                    log("ParseUtils", "time is shifted more than 14 days -> exception!");
                    throw new DataTooOldException("meteogram_14d");
                }
                else if (shift24h >= 1) {
                    shift[0] = shift24h;
                }
            }

            //for the last 24 hours use the 6hour additional nodes
            long endTimeYesterday = NetworkUtils.getTodayBeginningInMillis();

            //6h interval
            long interval6h = intervals[1];

            log("ParseUtils", "interval14D6H: " + interval6h / (3600 * 1000));
            log("ParseUtils", "startTime14D6H: " + formatTimeForLog(startTimes[1]));
            log("ParseUtils", "currentTime14D6H: " + formatTimeForLog(currentTime));

            // Example: startTimes[1] 20 h before the cut-off with a 6-hour interval gives 3, so
            // shift[1] becomes 3; a start at or after the cut-off leaves 0.
            int shift6h = (int)((endTimeYesterday - startTimes[1]) / interval6h);
            if (shift6h >= 8) {
                log("ParseUtils", "time is shifted more than 2 days -> exception!");
            }

            if (startTimes[1] < endTimeYesterday) {
                shift[1] = Math.max(1, shift6h);
            } else {
                log("ParseUtils", "time is not shifted14D6H");
            }

            if (shift[1] <= 0) shift[1] = 0;

            //third interval
            long interval24h = intervals[2];

            log("ParseUtils", "interval14D24H: " + interval24h / (3600 * 1000));
            log("ParseUtils", "startTime14D24H: " + formatTimeForLog(startTimes[2]) + "  " + startTimes[2]);
            log("ParseUtils", "currentTime14D24H: " + formatTimeForLog(currentTime));

            // The third count uses intervals[2]; 24 or more intervals before the cut-off throws,
            // and a start before the cut-off but within one interval of it still skips one column
            // through Math.max.
            int shift24h = (int)((endTimeYesterday - startTimes[2]) / interval24h);
            if (shift24h >= 24) {
                log("ParseUtils", "time is shifted more than 1 day -> exception!");
                throw new DataTooOldException("meteogram_14d24H");
            }

            if (startTimes[2] < endTimeYesterday) {
                shift[2] = Math.max(1, shift24h);
            } else {
                log("ParseUtils", "time is not shifted14D24H");
            }

            if (shift[2] <= 0) shift[2] = 0;

            log("ParseUtils", "time shifted14D by: " + Arrays.toString(shift));
        }
        return shift;
    }

    /**
     * Same counting as the scalar getTimeShift9D: whole days from one day before startTime to now,
     * returned when 1 to 6 and 0 otherwise. Example: start Tue 00:00 and now Thu 18:00 measure
     * from Mon 00:00, 3.75 days truncated to 3; now the following Mon 01:00 gives 7 and throws.
     * With enableShift false it returns 0.
     */
    private static int getTimeShift14D(long startTime, long interval) {
        log("ParseUtils", "time shift 14d");

        int shift = 0;
        long currentTime = System.currentTimeMillis();

        long startTime1d = (startTime - interval);

        log("ParseUtils", "interval14D1D: " + interval / (3600 * 1000));
        log("ParseUtils", "startTime14D1D: " + formatTimeForLog(startTime1d));
        log("ParseUtils", "currentTime14D1D: " + formatTimeForLog(currentTime));

        if (enableShift) {
            if (startTime1d < currentTime && (startTime1d + interval) > currentTime) {
                log("ParseUtils", "time is not shifted14D1D");
            } else {
                int shift24h = (int) ((currentTime - startTime1d) / interval);
                // Seven or more whole days throws DataTooOldException.
                if (shift24h >= 7) {
                    log("ParseUtils", "time is shifted more than 14 days -> exception!");
                    throw new DataTooOldException("meteogram_14d");
                } else if (shift24h >= 1) {
                    shift = shift24h;
                }
            }
            log("ParseUtils", "time shifted14D by: " + shift);
        }
        return shift;
    }

    /**
     * Hourly rows for the 24-hour table, shifted exactly like parseMeteogram24HModel: getTimeShift
     * on the hourly start, DataTooOldException above 22, then one more column skipped, so column i
     * is stamped start + i hours and column 0 is never read. Row 0 here is the symbol, with no
     * fallback row, and row 1 temperature is required; a missing temperature drops the hour.
     */
    public static List<Tabular24HModel> parseTabular24HModel(InfoModel info, long sunriseTime, long sunsetTime, int tzOffset, boolean hasDaylight) {
        List<Tabular24HModel> currentTabular24hModel = new ArrayList<>();
        List<List<Double>> values = info.getValues();

        long intervalLong = 3600 * 1000;
        long startTimeLong = parseUTCTimeStampToMillis(info.getStarttime());

        log("ParseNetworkUtils.parseTabular24HModel.infoModel.getStarttime(): " + startTimeLong);

        final int WX_TYPE = 0;
        final int TEMP = 1;
        final int RAIN = 2;
        final int WIND_SPEED = 3;
        final int WIND_DIRECTION = 4;
        final int WIND_GUST = 5;
        final int RAIN_PROBABILITY = 6;
        final int SNOW = 7;
        final int PREC_TYPE = 8;

        // as a first step, check if server is sending outdated data. if this happens, ignore "old" data
        // value of time shift in hours
        int shift = getTimeShift(startTimeLong, intervalLong);
        // 22 hours is the largest lag accepted for the table, the same ceiling as the 24-hour
        // meteogram.
        if (shift > 22) {
            log("ParseUtils", "time is shifted more than 22 hours -> exception!");
            throw new DataTooOldException("meteogram_24h");
        }
        // as all elements until shift are removed, we draw from zero + shift => -1 + shift + 1
        shift = shift + 1;
        // Example: a getTimeShift result of 3 becomes 4, so startTimeLong moves to start + 4 h and
        // column 4 is the first read.
        startTimeLong += shift * intervalLong;
        log("ParseNetworkUtils.parseTabular24HModel.startTime after correction: " + startTimeLong);

        for (int i = shift; i < values.get(0).size(); i++) {
            Tabular24HModel item = new Tabular24HModel();

            try { item.setWxType(values.get(WX_TYPE).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for Weather Symbol at Tabular24HModel!"); }
            // Temperature is the required field: the symbol is already set on the item, but the
            // continue discards it when temperature is missing.
            try { item.setTemp(values.get(TEMP).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for Temp at Tabular24HModel!"); continue; }
            try { item.setRain(values.get(RAIN).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for Rain at Tabular24HModel!"); }
            try { item.setPrecType(values.get(PREC_TYPE).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for PrecType at Tabular24HModel!"); }
            try { item.setWindSpeed(values.get(WIND_SPEED).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for WindSpeed at Tabular24HModel!"); }
            try { item.setWindDirection(values.get(WIND_DIRECTION).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for WindDirection at Tabular24HModel!"); }
            try { item.setWindGust(values.get(WIND_GUST).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for WindGust at Tabular24HModel!"); }
            try { item.setRainProbability(values.get(RAIN_PROBABILITY).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for RainProbability at Tabular24HModel!");
            }
            try { item.setSnow(values.get(SNOW).get(i)); }
            catch (IndexOutOfBoundsException | NullPointerException exception) {
                logException(exception);
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for Snow at Tabular24HModel!");
            }

            item.setStartTime(startTimeLong);
            // when it is night for the start time, check the end time to see if it is actually day time already
            item.setDaylight(isDayTime(startTimeLong, sunriseTime, sunsetTime, tzOffset, hasDaylight) || isDayTime(startTimeLong + intervalLong, sunriseTime, sunsetTime, tzOffset, hasDaylight));
            startTimeLong += intervalLong;
            currentTabular24hModel.add(item);
        }
        return currentTabular24hModel;
    }

    /**
     * Six-hour rows for the three-day table. getTimeShift3D is reused and only its first element
     * matters, so the columns are either all kept or the first four, one day, are dropped, and 8
     * or more six-hour steps of lag throws DataTooOldException. Column i is stamped start - 6 h +
     * i × 6 h, for example column 4 at start + 18 h. Max temperature in row 2 is required per
     * slot.
     */
    public static List<Tabular3DModel> parseTabular3DModel(InfoModel info, long sunriseTime, long sunsetTime, int tzOffset, boolean hasDaylight) {
        List<Tabular3DModel> currentTabular3DModel = new ArrayList<>();
        List<List<Double>> values = info.getValues();

        long intervalLong = 6 * 3600 * 1000;
        long startTimeLong = parseUTCTimeStampToMillis(info.getStarttime());

        // Only element 0 of the returned array is used; the 3-hour and 1-hour skips concern the
        // meteogram blocks, not this table.
        int[] shift = getTimeShift3D(startTimeLong, intervalLong);

        startTimeLong -= intervalLong;
        startTimeLong += shift[0] * intervalLong;

        final int WX_TYPE = 0;
        final int TEMP_MIN = 1;
        final int TEMP_MAX = 2;
        final int RAIN = 3;
        final int WIND_SPEED = 4;
        final int WIND_DIRECTION = 5;
        final int WIND_GUST = 6;
        final int RAIN_PROBABILITY = 7;
        final int SNOW = 8;
        final int PREC_TYPE = 9;

        // Row 0, the symbol, bounds the loop; unlike the three-day meteogram the symbol has no
        // fallback row.
        for (int i = shift[0]; i < values.get(WX_TYPE).size(); i++) {
            Tabular3DModel item = new Tabular3DModel();
            try { item.setWxType(values.get(WX_TYPE).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for Weather Icon at Tabular3DModel!"); }
            try { item.setTempMin(values.get(TEMP_MIN).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for TempMin at Tabular3DModel!"); }
            try { item.setTempMax(values.get(TEMP_MAX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for TempMax at Tabular3DModel!"); continue; }
            try { item.setRain(values.get(RAIN).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for TempRain at Tabular3DModel!"); }
            try { item.setPrecType(values.get(PREC_TYPE).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for PrecType at Tabular3DModel!"); }
            try { item.setWindSpeed(values.get(WIND_SPEED).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for setWindSpeed at Tabular3DModel!"); }
            try { item.setWindDirection(values.get(WIND_DIRECTION).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for setWindDirection at Tabular3DModel!"); }
            try { item.setWindGust(values.get(WIND_GUST).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for setWindGust at Tabular3DModel!"); }
            try { item.setRainProbability(values.get(RAIN_PROBABILITY).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for setRainProbability at Tabular3DModel!");
            }
            try { item.setSnow(values.get(SNOW).get(i)); }
            catch (IndexOutOfBoundsException | NullPointerException e) {
                logException(e);
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for Snow at Tabular3DModel!");
            }

            item.setStartTime(startTimeLong);
            item.setDaylight(isDayTime(startTimeLong, sunriseTime, sunsetTime, tzOffset, hasDaylight));
            startTimeLong += intervalLong;
            currentTabular3DModel.add(item);
        }
        return currentTabular3DModel;
    }

    /**
     * Daily rows for the nine-day table, capped at columns 0 to 6. getTimeShift9D gives whole days
     * of lag, column i is stamped start - 1 day + i days, and the loop starts at that shift, so a
     * shift of 6 leaves only column 6. Daylight is set to true for every day rather than computed;
     * this method receives no sunrise or sunset data. Max temperature in row 2 is required per
     * day.
     */
    public static List<Tabular9DModel> parseTabular9DModel(InfoModel info) {
        List<Tabular9DModel> currentTabular9DModel = new ArrayList<>();
        List<List<Double>> values = info.getValues();

        long intervalLong = 86_400_000;
        long startTimeLong = parseUTCTimeStampToMillis(info.getStarttime());

        // getTimeShift9D throws DataTooOldException at seven days or more.
        int shift = getTimeShift9D(startTimeLong, intervalLong);

        // Example: start Tue 00:00 and now Wed 12:00 give shift 2, so startTimeLong becomes Mon
        // 00:00 + 2 days = Wed 00:00, the stamp of column 2.
        startTimeLong -= intervalLong;
        startTimeLong += shift * intervalLong;

        final int WX_TYPE = 0;
        final int TEMP_MIN = 1;
        final int TEMP_MAX = 2;
        final int RAIN = 3;
        final int WIND_SPEED = 4;
        final int WIND_DIRECTION = 5;
        final int WIND_GUST = 6;
        final int RAIN_PROBABILITY = 7;
        final int SNOW = 8;
        final int PREC_TYPE = 9;

        // Math.min stops at column 6 whatever the payload length; because the shift is at most 6,
        // the loop always reads at least one column when the row has seven or more entries.
        for (int i = shift; i < Math.min(7, values.get(WX_TYPE).size()); i++) {
            Tabular9DModel item = new Tabular9DModel();
            try { item.setWxType(values.get(WX_TYPE).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for setWxType at Tabular9DModel!"); }
            try { item.setTempMin(values.get(TEMP_MIN).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for setTempMin at Tabular9DModel!"); }
            try { item.setTempMax(values.get(TEMP_MAX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for setTempMax at Tabular9DModel!"); continue; }
            try { item.setRain(values.get(RAIN).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for TempRain at Tabular9DModel!"); }
            try { item.setPrecType(values.get(PREC_TYPE).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for PrecType at Tabular14DModel!");
            }
            try { item.setWindSpeed(values.get(WIND_SPEED).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for setWindSpeed at Tabular9DModel!"); }
            try { item.setWindDirection(values.get(WIND_DIRECTION).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for setWindDirection at Tabular9DModel!"); }
            try { item.setWindGust(values.get(WIND_GUST).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for setWindGust at Tabular9DModel!"); }
            try { item.setRainProbability(values.get(RAIN_PROBABILITY).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for setRainProbability at Tabular9DModel!");
            }
            try { item.setSnow(values.get(SNOW).get(i)); }
            catch (IndexOutOfBoundsException | NullPointerException e) {
                logException(e);
                log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for setSnow at Tabular9DModel!");
            }

            item.setStartTime(startTimeLong);
            item.setDaylight(true);
            startTimeLong += intervalLong;
            currentTabular9DModel.add(item);
        }
        return currentTabular9DModel;
    }

    /**
     * Daily rows for the fourteen-day table, capped at 14 columns and shifted by getTimeShift14D
     * in whole days, so at most six days are dropped before DataTooOldException is thrown. A null
     * symbol in row 0 skips the column without adding an item or advancing the clock. Column i is
     * otherwise stamped start - 1 day + i days, daylight is fixed at true and max temperature in
     * row 2 is required.
     */
    public static List<Tabular14DModel> parseTabular14DModel(InfoModel info) {
        List<Tabular14DModel> currentTabular14DModel = new ArrayList<>();
        List<List<Double>> values = info.getValues();

        long intervalLong = 86_400_000;
        long startTimeLong = parseUTCTimeStampToMillis(info.getStarttime());

        // getTimeShift14D throws DataTooOldException at seven days or more.
        int shift = getTimeShift14D(startTimeLong, intervalLong);

        startTimeLong -= intervalLong;
        startTimeLong += shift * intervalLong;

        final int WX_TYPE = 0;
        final int TEMP_MIN = 1;
        final int TEMP_MAX = 2;
        final int RAIN = 3;
        final int WIND_SPEED = 4;
        final int WIND_DIRECTION = 5;
        final int WIND_GUST = 6;
        final int RAIN_PROBABILITY = 7;
        final int SNOW = 8;
        final int PREC_TYPE = 9;

        // Capped at 14 columns; because getTimeShift14D returns at most 6, columns 6 to 13 are
        // always within range of the loop when the payload has them.
        for (int i = shift; i < Math.min(14, values.get(WX_TYPE).size()); i++) {
            if (values.get(WX_TYPE).get(i) != null) {
                Tabular14DModel item = new Tabular14DModel();
                try { item.setWxType(values.get(WX_TYPE).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for setWxType at Tabular14DModel!"); }
                try { item.setTempMin(values.get(TEMP_MIN).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for setTempMin at Tabular14DModel!"); }
                try { item.setTempMax(values.get(TEMP_MAX).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for setTempMax at Tabular14DModel!"); continue; }
                try { item.setRain(values.get(RAIN).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for TempRain at Tabular14DModel!"); }
                try { item.setPrecType(values.get(PREC_TYPE).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for TempRain at Tabular14DModel!");
                }
                try { item.setWindSpeed(values.get(WIND_SPEED).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for setWindSpeed at Tabular14DModel!"); }
                try { item.setWindDirection(values.get(WIND_DIRECTION).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for setWindDirection at Tabular14DModel!"); }
                try { item.setWindGust(values.get(WIND_GUST).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for setWindGust at Tabular14DModel!"); }
                try { item.setRainProbability(values.get(RAIN_PROBABILITY).get(i));
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for setRainProbability at Tabular14DModel!");
                }
                try { item.setSnow(values.get(SNOW).get(i)); }
                catch (IndexOutOfBoundsException | NullPointerException e) {
                    logException(e);
                    log(TAG_NULL_POINTER_EXCEPTION, "Received null from API for setSnow at Tabular14DModel!");
                }
                item.setStartTime(startTimeLong);
                item.setDaylight(true);
                startTimeLong += intervalLong;
                currentTabular14DModel.add(item);
            }
        }
        return currentTabular14DModel;
    }


    /**
     * Hourly advanced rows taken from either the advanced values, when isDayModel is true, or the
     * plain values of the payload. getTimeShift gives hours of lag and more than 40 throws
     * DataTooOldException. The clock starts a full day before the payload start through
     * rightAlignToStartTimeDay, so column i is stamped start - 24 h + i hours. Temperature in row
     * 0 is required and also bounds the loop; every other field is optional.
     */
    public static List<WeatherAdvancedModel> parseAdvancedModel(InfoModel infoModel, long sunriseTime, long sunsetTime, int tzOffset, boolean daylight, boolean isDayModel) {
        List<WeatherAdvancedModel> currentAdvancedHModel = new ArrayList<>();

        List<List<Double>> values;

        // Both lists are read with the same row layout defined below, so the choice only changes
        // where the rows come from.
        if (isDayModel) {
            values = infoModel.getAdvancedValues();
        } else {
            values = infoModel.getValues();
        }

        long interval = 3600 * 1000;
        long startTimeShift = parseUTCTimeStampToMillis(infoModel.getStarttime());

        // value of time shift in hours
        int shift = getTimeShift(startTimeShift, interval);
        // Forty hours of lag are accepted; 41 or more throws.
        if (shift > 40) {
            log("ParseUtils", "time is shifted more than 40 hours -> exception!");
            throw new DataTooOldException("advanced");
        }
        // Example: payload start 12:00 on some day and shift 3 give 12:00 the previous day + 3 h =
        // 15:00 the previous day for column 3.
        startTimeShift = rightAlignToStartTimeDay(startTimeShift);

        startTimeShift += shift * interval;

        final int TEMP = 0;
        final int PRECIPITATION = 1;
        final int WIND = 2;
        final int WIND_GUST = 3;
        final int RELATIVE_HUMIDITY = 4;
        final int UV_INDEX = 5;
        final int WIND_DIRECTION = 6;
        final int PREC_TYPE = 8;

        // Row 0, temperature, bounds the loop and must be present, since this size call is outside
        // any try.
        for (int i = shift; i < values.get(TEMP).size(); i++) {
            WeatherAdvancedModel item = new WeatherAdvancedModel();
            try {
                item.setTemp(values.get(TEMP).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
                continue;
            }

            try {
                item.setRain(values.get(PRECIPITATION).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }

            try {
                item.setPrecType(values.get(PREC_TYPE).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }

            try {
                item.setWind(values.get(WIND).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }

            try {
                item.setWindGust(values.get(WIND_GUST).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }

            try {
                item.setHumidityRelative(values.get(RELATIVE_HUMIDITY).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }

            try {
                item.setUvIndex(values.get(UV_INDEX).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
            }
            try { item.setWindDirection(values.get(WIND_DIRECTION).get(i));
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API); }


            item.setStartTime(startTimeShift);
            item.setDaylight(isDayTime(startTimeShift, sunriseTime, sunsetTime, tzOffset, daylight));
            startTimeShift += interval;
            currentAdvancedHModel.add(item);
        }

        return currentAdvancedHModel;
    }

    /**
     * Typed counterpart of parseWeekModel: the same getTimeShiftWeek day count, the same limit of
     * three stale days and the same stamping, column i at start - 1 day + i days. The min
     * temperature list bounds the loop, so every other list must be at least as long. Only the
     * snow lookup is guarded; any other missing or short list throws out of the method.
     */
    public static List<WeatherWeekModel> parseWeekModelV3(WeekAdvancedV3 weekAdvancedV3, long sunriseTime, long sunsetTime, int utcOffset, boolean daylight) {
        List<WeatherWeekModel> currentWeekModel = new ArrayList<>();

        long intervalLong = 86400 * 1000;
        long startTimeLong = parseUTCTimeStampToMillis(weekAdvancedV3.getStarttime());

        int shift = getTimeShiftWeek(startTimeLong, intervalLong);
        if (shift > 3) {
            throw new DataTooOldException("week");
        }
        startTimeLong -= intervalLong;
        startTimeLong += shift * intervalLong;

        for (int i = shift; i < weekAdvancedV3.getValues().getTempMin24H().size(); i++) {
            WeatherWeekModel item = new WeatherWeekModel();
            item.setTempMax(weekAdvancedV3.getValues().getTempMax24H().get(i));
            item.setTempMin(weekAdvancedV3.getValues().getTempMin24H().get(i));
            // The daily symbol comes from the SymW50Day list; there is no older-symbol fallback in
            // the V3 payload.
            item.setWxType(weekAdvancedV3.getValues().getSymW50Day().get(i));
            item.setRain(weekAdvancedV3.getValues().getPrec24H().get(i));
            item.setPrecType(weekAdvancedV3.getValues().getPrecType24H().get(i));
            item.setWindSpeed(weekAdvancedV3.getValues().getWindDay().get(i));
            item.setWindDirection(weekAdvancedV3.getValues().getWindDirDay().get(i));
            // Fresh snow is optional: a missing or short list is logged with its stack trace and
            // the day is kept without snow.
            try { item.setSnow(weekAdvancedV3.getValues().getSnowFresh24H().get(i));
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                logException(exception);
                log(TAG_NULL_POINTER_EXCEPTION, "parseWeekModelV3 - NO SNOW AMOUNT RECEIVED");
            }
            item.setStartTime(startTimeLong);
            item.setDaylight(isDayTime(startTimeLong, sunriseTime, sunsetTime, utcOffset, daylight));
            startTimeLong += intervalLong;
            currentWeekModel.add(item);
        }

        return currentWeekModel;
    }

    /**
     * Typed counterpart of parseDayModel: the header numbers arrive already typed, and each column
     * of the six-hour detail lists becomes one period. The min temperature list bounds the loop;
     * apart from fresh snow, which is caught and logged, every detail list must be at least as
     * long or the method throws. The start time and date are written on each pass and stay unset
     * when there are no detail columns.
     */
    public static WeatherDayModel parseDayModelV3(DayModelV3 dayModelV3) {

        WeatherDayModel dayModel = new WeatherDayModel();

        dayModel.setMaxTempDay(dayModelV3.getHeaderValues().getTempMax24H());
        dayModel.setMinTempDay(dayModelV3.getHeaderValues().getTempMin24H());
        dayModel.setWxTypeDay(dayModelV3.getHeaderValues().getSymW50Day());
        dayModel.setWeatherDescriptionDay(dayModelV3.getHeaderValues().getSummaryDay());

        // getTempMin6H bounds the loop; columns beyond 3 are built but attached to no period.
        for (int i = 0; i < dayModelV3.getDetailValues().getTempMin6H().size(); i++) {
            WeatherDayPeriodModel dayPeriodModel = new WeatherDayPeriodModel();
            dayPeriodModel.setMaxTemp(dayModelV3.getDetailValues().getTempMax6H().get(i));
            dayPeriodModel.setMinTemp(dayModelV3.getDetailValues().getTempMin6H().get(i));
            dayPeriodModel.setPrecType(dayModelV3.getDetailValues().getPrecType6H().get(i));
            dayPeriodModel.setWxType(dayModelV3.getDetailValues().getSym_W5_06H().get(i));
            dayPeriodModel.setRain(dayModelV3.getDetailValues().getPrecSum6H().get(i));
            dayPeriodModel.setWindDirection(dayModelV3.getDetailValues().getWindDir6H().get(i));
            dayPeriodModel.setWind(dayModelV3.getDetailValues().getWind6H().get(i));
            try {
                dayPeriodModel.setSnow(dayModelV3.getDetailValues().getSnowFresh6H().get(i));
            } catch (IndexOutOfBoundsException | NullPointerException exception) {
                logException(exception);
                log(TAG_NULL_POINTER_EXCEPTION, "parseDayModelV3 - NO SNOW AMOUNT RECEIVED");
            }
            // 0 night 1 morning 2 afternoon 3 evening
            switch (i) {
                case 0:
                    dayPeriodModel.setDaylight(false);
                    dayModel.setNightModel(dayPeriodModel);
                    break;
                case 1:
                    dayPeriodModel.setDaylight(true);
                    dayModel.setMorningModel(dayPeriodModel);
                    break;
                case 2:
                    dayPeriodModel.setDaylight(true);
                    dayModel.setAfternoonModel(dayPeriodModel);
                    break;
                case 3:
                    dayPeriodModel.setDaylight(false);
                    dayModel.setEveningModel(dayPeriodModel);
                    break;
                default:
                    break;
            }

            dayModel.setStartTime(parseUTCTimeStampToMillis(dayModelV3.getStartTime()));
            dayModel.setStartDate(new Date(parseUTCTimeStampToMillis(dayModelV3.getStartTime())));
        }

        return dayModel;
    }

    /**
     * Typed counterpart of parseAdvancedModel reading the hourly advanced lists of a day payload:
     * same 40-hour limit, same one-day right alignment, so column i is stamped start - 24 h + i
     * hours. There is no per-field guard, so every list must be at least as long as the
     * temperature list that bounds the loop.
     */
    public static List<WeatherAdvancedModel> parseAdvancedModelV3(DayModelV3 dayModelV3, long sunriseTime, long sunsetTime, int tzOffset, boolean daylight) {
        List<WeatherAdvancedModel> currentAdvancedHModel = new ArrayList<>();

        long interval = 3600 * 1000;
        long startTimeShift = parseUTCTimeStampToMillis(dayModelV3.getStartTime());

        // value of time shift in hours
        int shift = getTimeShift(startTimeShift, interval);
        if (shift > 40) {
            log("ParseUtils", "time is shifted more than 40 hours -> exception!");
            throw new DataTooOldException("advanced");
        }
        // Example: payload start 06:00 and a getTimeShift result of 30 give 06:00 the previous day
        // + 30 h = 12:00 on the payload's own day for column 30.
        startTimeShift = rightAlignToStartTimeDay(startTimeShift);
        startTimeShift += (shift * interval);

        for (int i = shift; i < dayModelV3.getAdvancedValues().getTemp1H().size(); i++) {
            WeatherAdvancedModel item = new WeatherAdvancedModel();

            item.setTemp(dayModelV3.getAdvancedValues().getTemp1H().get(i));
            item.setRain(dayModelV3.getAdvancedValues().getPrec1H().get(i));
            item.setPrecType(dayModelV3.getAdvancedValues().getPrecType1H().get(i));
            item.setWind(dayModelV3.getAdvancedValues().getWind1H().get(i));
            item.setWindGust(dayModelV3.getAdvancedValues().getWindGust1H().get(i));
            item.setHumidityRelative(dayModelV3.getAdvancedValues().getHumRel1H().get(i));
            item.setUvIndex(dayModelV3.getAdvancedValues().getRadUvI1H().get(i));
            item.setWindDirection(dayModelV3.getAdvancedValues().getWindDir1H().get(i));

            item.setStartTime(startTimeShift);
            item.setDaylight(isDayTime(startTimeShift, sunriseTime, sunsetTime, tzOffset, daylight));

            startTimeShift += interval;
            currentAdvancedHModel.add(item);
        }

        return currentAdvancedHModel;
    }

    /**
     * Same as the DayModelV3 overload but reading the hourly lists from an AdvancedV3 payload's
     * values; the shift, the 40-hour limit and the stamping rule are identical.
     */
    public static List<WeatherAdvancedModel> parseAdvancedModelV3(AdvancedV3 advancedV3, long sunriseTime, long sunsetTime, int tzOffset, boolean daylight) {
        List<WeatherAdvancedModel> currentAdvancedHModel = new ArrayList<>();

        long interval = 3600 * 1000;
        long startTimeShift = parseUTCTimeStampToMillis(advancedV3.getStarttime());

        // value of time shift in hours
        int shift = getTimeShift(startTimeShift, interval);
        if (shift > 40) {
            log("ParseUtils", "time is shifted more than 40 hours -> exception!");
            throw new DataTooOldException("advanced");
        }
        startTimeShift = rightAlignToStartTimeDay(startTimeShift);
        startTimeShift += (shift * interval);

        for (int i = shift; i < advancedV3.getValues().getTemp1H().size(); i++) {
            WeatherAdvancedModel item = new WeatherAdvancedModel();

            item.setTemp(advancedV3.getValues().getTemp1H().get(i));
            item.setRain(advancedV3.getValues().getPrec1H().get(i));
            item.setPrecType(advancedV3.getValues().getPrecType1H().get(i));
            item.setWind(advancedV3.getValues().getWind1H().get(i));
            item.setWindGust(advancedV3.getValues().getWindGust1H().get(i));
            item.setHumidityRelative(advancedV3.getValues().getHumRel1H().get(i));
            item.setUvIndex(advancedV3.getValues().getRadUvI1H().get(i));
            item.setWindDirection(advancedV3.getValues().getWindDir1H().get(i));

            item.setStartTime(startTimeShift);
            item.setDaylight(isDayTime(startTimeShift, sunriseTime, sunsetTime, tzOffset, daylight));

            startTimeShift += interval;
            currentAdvancedHModel.add(item);
        }

        return currentAdvancedHModel;
    }

    /**
     * Typed counterpart of the InfoModel 48-hour parser: same getTimeShift hours and 40-hour
     * limit, with column i stamped start + i hours. Temperature and symbol lists are read without
     * guards, so the symbol list must be at least as long as the temperature list that bounds the
     * loop.
     */
    public static List<WeatherBasic48HModel> parseBasic48HModel(Basic48HV3 basic48HV3, long sunriseTime, long sunsetTime, int tzOffset, boolean daylight) {
        List<WeatherBasic48HModel> currentBasic48HModel = new ArrayList<>();

        long interval = 3600 * 1000;

        long startTimeLong = parseUTCTimeStampToMillis(basic48HV3.getStartTime());
        int shift = getTimeShift(startTimeLong, interval);

        // As in the InfoModel overload, more than 40 steps behind throws here.
        if (shift > 40) {
            log("ParseUtils", "time is shifted more than 40 hours -> exception!");
            throw new DataTooOldException("basic48H");
        }

        // No right alignment here, unlike the advanced V3 parsers: shift 2 stamps column 2 at
        // start + 2 h.
        startTimeLong += shift * interval;

        for (int i = shift; i < basic48HV3.getValues().getTemp1H().size(); i++) {
            WeatherBasic48HModel item = new WeatherBasic48HModel();
            item.setTemp(basic48HV3.getValues().getTemp1H().get(i));
            item.setWxType(basic48HV3.getValues().getSym_W50_1H().get(i));
            item.setStartTime(startTimeLong);
            item.setDaylight(isDayTime(startTimeLong, sunriseTime, sunsetTime, tzOffset, daylight));
            startTimeLong += interval;
            currentBasic48HModel.add(item);
        }

        return currentBasic48HModel;
    }

    /**
     * Returns the element at values[index1][index2], or 0.0 when the outer list is null or too
     * short, or the row is null or too short; the tag only names the field in the error log.
     * Example: values with two rows and index1 5 give 0.0 and one log line. The element itself is
     * not null-checked, so a null Double at that position throws NullPointerException when unboxed
     * to double.
     */
    private static double getValue(List<List<Double>> values, int index1, int index2, String tag) {
        double value = 0.0;
        if ((values != null) && (values.size() > index1) && (values.get(index1) != null) && (values.get(index1).size() > index2)) {
            value = values.get(index1).get(index2);
        } else {
            logError(TAG_NULL_POINTER_EXCEPTION + " : " + tag + " - Received null from API!");
        }
        return value;
    }

    /**
     * The backend time stamps are right aligned; this moves such a time stamp back by one day.
     *
     * @param rightAlignedTime - the right aligned time (with offset)
     * @return the time one day earlier
     */
    public static long rightAlignToStartTimeDay(long rightAlignedTime) {
        // 86400000 ms is exactly 24 h, so 1,700,086,400,000 becomes 1,700,000,000,000; no
        // time-zone or daylight-saving adjustment is applied.
        return rightAlignedTime - 86400000;
    }

    /**
     * Maps the first 16 rows of the payload, each as a whole list, onto a WeatherHealthModel: rows
     * 0 to 6 become the health indices and rows 7 to 15 the pollen types. Each row sits in its own
     * try, so a null values list or a shorter list leaves the missing entries unset with one log
     * line each. Rows beyond 15 are ignored.
     */
    public static WeatherHealthModel parseExtendedNowHealtWeather(InfoModel infoModel) {

        List<List<Double>> values = infoModel.getValues();
        WeatherHealthModel weatherHealthModel = new WeatherHealthModel();

        try {
            weatherHealthModel.setHealthDyspnoeaList(values.get(0));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
        }
        try {
            weatherHealthModel.setHealthArthralgiaList(values.get(1));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
        }
        try {
            weatherHealthModel.setHealthBloodLowList(values.get(2));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
        }
        try {
            weatherHealthModel.setHealthBloodHighList(values.get(3));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
        }
        try {
            weatherHealthModel.setHealthInfarctionList(values.get(4));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
        }
        try {
            weatherHealthModel.setHealthMigraineList(values.get(5));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
        }
        try {
            weatherHealthModel.setHealthCirculationList(values.get(6));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
        }
        try {
            weatherHealthModel.setPollenAlderList(values.get(7));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
        }
        try {
            weatherHealthModel.setPollenAshList(values.get(8));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
        }
        try {
            weatherHealthModel.setPollenBirchList(values.get(9));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
        }
        try {
            weatherHealthModel.setPollenFungalList(values.get(10));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
        }
        try {
            weatherHealthModel.setPollenGrassesList(values.get(11));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
        }
        try {
            weatherHealthModel.setPollenHazelList(values.get(12));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
        }
        try {
            weatherHealthModel.setPollenMugwortList(values.get(13));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
        }
        try {
            weatherHealthModel.setPollenRagweedList(values.get(14));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
        }
        try {
            weatherHealthModel.setPollenRyeList(values.get(15));
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            log(TAG_NULL_POINTER_EXCEPTION, TAG_RECEIVED_NULL_FROM_API);
        }

        return weatherHealthModel;
    }

}
