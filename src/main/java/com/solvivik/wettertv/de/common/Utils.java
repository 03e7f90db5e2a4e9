/*
 * Static helpers shared across the app: chunked logging, a permission dialog that settles a Dexter
 * request, time formatting, a day-or-night decision, alpha crossfades between loading, content and
 * error views, dp-to-pixel conversion, an animated text swap and a string-resource lookup. The
 * time helpers share one method: it shifts a UTC instant by an offset in seconds, then formats the
 * result in UTC, so the output shows the wall-clock time at that offset. The two static
 * SimpleDateFormat fields are shared by every caller, and each call sets them back to UTC before
 * formatting. Each show/hide/reveal wrapper only picks the arguments for one of the two
 * crossfadeViews methods.
 */
package com.solvivik.wettertv.de.common;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.karumi.dexter.PermissionToken;
import com.solvivik.wettertv.de.WetterTvApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class Utils {

    /**
     * TAGS FOR LOGGING
     */
    public static final String LOG_TAG = "WetterTV";
    /**
     * Tag that logError uses, so error output can be filtered apart from the info-level LOG_TAG
     * output.
     */
    public static final String LOG_TAG_ERROR = "WetterTV.ERROR";

    /**
     * Time in milliseconds that a text change will animate.
     */

    public static final int TEXT_CHANGE_ANIMATION_TIME_MILLIS = 200;

    /**
     * Loading fade animation duration.
     */
    private static final int loadingAnimationDurationMillis = 1000;


    /**
     * Goes through longLog with isError true, so long messages are split into chunks and every
     * chunk is written with Log.e.
     */
    public static void logError(String msg) {

        longLog(LOG_TAG_ERROR, msg, true);
    }

    /**
     * Writes the stack trace to standard error, not through Log with one of the tags above.
     */
    public static void logException(Exception e) {
        e.printStackTrace();
    }

    // Asks the user whether the permission request should continue.
    public static void checkPermissions(final PermissionToken token, Context ctx) {
        // Every way out of the dialog settles the token: Cancel and a back press or outside touch
        // cancel the request, and OK continues it. Calling dismiss() does not fire the cancel
        // listener, so the Cancel button cancels only once.
        new AlertDialog.Builder(ctx)
                .setTitle("Permission")
                .setMessage("Permission")
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.cancelPermissionRequest();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.continuePermissionRequest();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        token.cancelPermissionRequest();
                    }
                })
                .show();
    }

    /**
     * Info-level logging under LOG_TAG; long messages are split by longLog.
     */
    public static void log(String msg) {
        longLog(LOG_TAG, msg, false);
    }

    /**
     * This method splits messages that because of their length have more than 4000 characters and
     * log them in multiple messages.
     *
     * @param msg the log string.
     */
    public static void longLog(String tag, String msg, boolean isError) {

        // A null msg makes this constructor throw NullPointerException. For a 9500-character
        // message, stop is 2: chunk 0 is 0..4000, chunk 1 is 4000..8000, and at i = 2 the end
        // 12000 is at or past 9500, so the rest from 8000 is logged.
        StringBuffer sb = new StringBuffer(msg);

        if (sb.length() > 4000) {
            int stop = sb.length() / 4000;
            for (int i = 0; i <= stop; i++) {
                if ((i + 1) * 4000 >= sb.length()) {
                    log(tag, sb.substring(i * 4000), isError);
                } else {
                    log(tag, sb.substring(i * 4000, (i + 1) * 4000), isError);
                }
            }
        } else {
            log(tag, sb.toString(), isError);
        }
    }

    /**
     * Only picks the level, Log.e or Log.i; no splitting happens here, so callers with long text
     * should use longLog.
     */
    public static void log(String tag, String msg, boolean isError) {

        if (isError) {
            Log.e(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static String getCoordinateStringForUrl(double lat, double lon) {

        // Longitude comes first, then latitude, each with six decimals, joined by "%20", a
        // URL-encoded space. String.format uses the default locale, which can give a decimal comma
        // or a Unicode minus, so both are replaced. Example: under a comma locale, lon 16.3971972
        // and lat 48.2143971 become "16,397197%2048,214397", then "16.397197%2048.214397".
        String ret = (String.format("%1$.6f", lon).replace("−", "-") + "%20" + String.format("%1$.6f", lat).replace("−", "-")).replace(",", ".");
        return ret;
    }

    public static long parseUTCTimeStampToMillis(String timestamp) {

        // The timestamp must have no fraction of a second and must carry a zone offset or Z, e.g.
        // "2020-01-01T12:00:00Z". The offset in the string is used, and text that does not match
        // makes parseMillis throw IllegalArgumentException.
        DateTimeFormatter parser = ISODateTimeFormat.dateTimeNoMillis();
        return parser.parseMillis(timestamp);
    }

    /**
     * -1 for sunrise or sunset marks missing data, and then the online flag is returned. Otherwise
     * all three instants are turned into local "HH:mm:ss" strings, so only the time of day is
     * compared and the calendar date is ignored.
     */
    public static boolean isDayTime(long lastUpdateInMillisUTC, long sunriseInMillisUTC, long sunsetInMillisUTC, int timezoneOffsetSeconds, boolean isDayOnline) {

        // Make sure some default data was transferred.
        if (sunriseInMillisUTC != -1 && sunsetInMillisUTC != -1) {
            String strSunrise = formatTimeToHourMinutesSeconds(sunriseInMillisUTC, timezoneOffsetSeconds);
            String strSunset = formatTimeToHourMinutesSeconds(sunsetInMillisUTC, timezoneOffsetSeconds);
            String strLastUpdate = formatTimeToHourMinutesSeconds(lastUpdateInMillisUTC, timezoneOffsetSeconds);
            return isDayTime(strLastUpdate, strSunrise, strSunset);
        } else {
            // Default back to API only solution.
            return isDayOnline;

        }
    }

    /**
     * Comparing strings works because the format is fixed-width and zero-padded, so string order
     * matches time order. A positive or negative compareTo means strictly after sunrise and
     * strictly before sunset, so a time equal to either one counts as night. Example: "12:00:00"
     * against "06:30:00" and "20:15:00" gives day.
     */
    public static boolean isDayTime(String lastUpdate, String sunrise, String sunset) {

        // If lastUpdate is after sunrise and before sunset, then it is daytime.
        return lastUpdate.compareTo(sunrise) >= 1 && lastUpdate.compareTo(sunset) <= -1;
    }

    public static String formatTimeToHourMinutesSeconds(long timestampInMillis, int offset_seconds) {

        // Example: an instant of 10:00:00 UTC with offset 7200 gives a calendar at 12:00:00 UTC,
        // which is formatted as "12:00:00".
        Calendar additionalCalendar = getCalendarWithUtcOffset(timestampInMillis, offset_seconds);

        // The formatter must read the shifted millis in UTC; the device zone would add its own
        // offset a second time. The zone is set on every call because the formatter is shared.
        formatHourMinutesSeconds.setTimeZone(TimeZone.getTimeZone("UTC"));

        return formatHourMinutesSeconds.format(new Date(additionalCalendar.getTimeInMillis()));
    }

    /**
     * Shared by formatTimeToHourMinutesSeconds; it has no zone until the first call sets UTC.
     */
    private static SimpleDateFormat formatHourMinutesSeconds = new SimpleDateFormat("HH:mm:ss");

    /**
     * Shared by formatTimeForLog; it also puts the date after the time.
     */
    private static SimpleDateFormat formatLog = new SimpleDateFormat("HH:mm:ss, dd.MM.yyyy");

    /**
     * For logging only.
     */
    public static String formatTimeForLog(long timestampInMillis) {


        // Offset 0, so the logged text is plain UTC time and date.
        Calendar additionalCalendar = getCalendarWithUtcOffset(timestampInMillis, 0);

        formatLog.setTimeZone(TimeZone.getTimeZone("UTC"));

        return formatLog.format(new Date(additionalCalendar.getTimeInMillis()));

    }

    /**
     * Simply returns a calendar that is configured correctly, but nothing more.
     *
     * @param timestampInMillis the time to overwrite the calendar with.
     * @param offset_seconds    the offset that has to be added.
     *
     * @return a proper calendar
     */
    public static Calendar getCalendarWithUtcOffset(long timestampInMillis, int offset_seconds) {

        // The returned millis are no longer the real instant; they only make sense when formatted
        // in UTC, as every caller in this class does. A negative offset moves the time back, and
        // Calendar.add rolls the date over as needed.
        Calendar additionalCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        // Set time.
        additionalCalendar.setTimeInMillis(timestampInMillis);

        // Add timezone offset.
        additionalCalendar.add(Calendar.SECOND, offset_seconds);
        return additionalCalendar;
    }

    /**
     * Fades a view in or out.
     *
     * @param fadeinView  the view to fade in.
     * @param fadeoutView the view to fade out.
     * @param fadeIn      true if you want fadeinView fade in and fadeoutView to fade out,
     *                    false if you want fadeOutView to fade in and fadeinView to fade out.
     * @param animated    true to animate, false to just jump to the desired state.
     */
    public static void crossfadeViews(final View fadeinView, final View fadeoutView, boolean fadeIn, boolean animated, int durationMillis) {

        // Each view is skipped when it is null or already at its target alpha, so wrappers can
        // pass null for a view they don't control, and a view already in place is not animated
        // again.
        float fadeinAlpha;
        float fadeoutAlpha;

        if (fadeIn) {
            fadeinAlpha = 1.0f;
            fadeoutAlpha = 0.0f;
        } else {// Fade out instead of in and other way round.
            fadeinAlpha = 0.0f;
            fadeoutAlpha = 1.0f;
        }

        if (fadeinView != null && fadeinView.getAlpha() != fadeinAlpha) {

            if (animated) {
                // A view's ViewPropertyAnimator is reused and keeps its last listener, so clearing
                // it stops a leftover listener, such as the one from changeTextAnimated, from
                // running when this animation ends.
                fadeinView.animate().alpha(fadeinAlpha).setDuration(durationMillis).setListener(null);
            } else {
                fadeinView.setAlpha(fadeinAlpha);
            }
        }

        if (fadeoutView != null && fadeoutView.getAlpha() != fadeoutAlpha) {

            if (animated) {
                fadeoutView.animate().alpha(fadeoutAlpha).setDuration(durationMillis).setListener(null);
            } else {
                fadeoutView.setAlpha(fadeoutAlpha);
            }
        }
    }

    /**
     * viewToShow 0, 1 or 2 picks the view that goes fully opaque; the other two go to 0. Unlike
     * the two-view version, each non-null view is set or animated even if its alpha already
     * matches, and each step is logged.
     */
    public static void crossfadeViews(final View firstView, final View secondView, final View thirdView, int viewToShow, boolean animated, int durationMillis) {

        float firstViewAlpha;
        float secondViewAlpha;
        float thirdViewAlpha;

        switch (viewToShow) {

            case 0:
                firstViewAlpha = 1.0f;
                secondViewAlpha = 0.0f;
                thirdViewAlpha = 0.0f;
                break;

            case 1:
                firstViewAlpha = 0.0f;
                secondViewAlpha = 1.0f;
                thirdViewAlpha = 0.0f;
                break;

            case 2:
                firstViewAlpha = 0.0f;
                secondViewAlpha = 0.0f;
                thirdViewAlpha = 1.0f;
                break;

            // Any index other than 1 or 2 behaves like 0 and shows the first view.
            default:
                firstViewAlpha = 1.0f;
                secondViewAlpha = 0.0f;
                thirdViewAlpha = 0.0f;
                break;
        }

        if (firstView != null) {

            if (animated) {
                log("Utils.crossfadeViews.firstView.animate");
                firstView.animate().alpha(firstViewAlpha).setDuration(durationMillis).setListener(null);
            } else {
                log("Utils.crossfadeViews.firstView.NO_ANIM");
                firstView.setAlpha(firstViewAlpha);
            }

        }

        if (secondView != null) {

            if (animated) {
                log("Utils.crossfadeViews.secondView.animate");
                secondView.animate().alpha(secondViewAlpha).setDuration(durationMillis).setListener(null);
            } else {
                log("Utils.crossfadeViews.secondView.NO_ANIM");
                secondView.setAlpha(secondViewAlpha);
            }
        }

        if (thirdView != null) {

            if (animated) {
                log("Utils.crossfadeViews.thirdView.animate");
                thirdView.animate().alpha(thirdViewAlpha).setDuration(durationMillis).setListener(null);
            } else {
                log("Utils.crossfadeViews.thirdView.NO_ANIM");
                thirdView.setAlpha(thirdViewAlpha);
            }
        }
    }

    public static void showLoadingAnimated(View loadingView, int durationMillis) {

        // A null second view means only the loading view changes; it fades to alpha 1.
        crossfadeViews(loadingView, null, true, true, durationMillis);
    }

    public static void showLoadingAnimated(View loadingView) {

        crossfadeViews(loadingView, null, true, true, loadingAnimationDurationMillis);
    }

    public static void hideLoadingAnimated(View loadingView, int durationMillis) {

        // fadeIn false sends the first view to alpha 0.
        crossfadeViews(loadingView, null, false, true, durationMillis);
    }

    public static void hideLoadingAnimated(View loadingView) {

        crossfadeViews(loadingView, null, false, true, loadingAnimationDurationMillis);
    }

    /**
     * Shows the loading view and hides the content view, animated.
     *
     * @param loadingView the loading view
     * @param contentView the container view that will contain the actual content
     */
    public static void showLoadingAnimated(View loadingView, View contentView, int durationMillis) {

        // The loading view goes to 1 and the content view to 0; the hide variants below do the
        // reverse.
        crossfadeViews(loadingView, contentView, true, true, durationMillis);
    }

    public static void showLoadingAnimated(View loadingView, View contentView) {

        crossfadeViews(loadingView, contentView, true, true, loadingAnimationDurationMillis);
    }

    public static void hideLoadingAnimated(View loadingView, View contentView, int durationMillis) {

        crossfadeViews(loadingView, contentView, false, true, durationMillis);
    }

    public static void hideLoadingAnimated(View loadingView, View contentView) {

        crossfadeViews(loadingView, contentView, false, true, loadingAnimationDurationMillis);
    }

    public static void showLoadingImmediate(View loadingView, View contentView) {

        // With animated false the duration is ignored and the alphas are set at once.
        crossfadeViews(loadingView, contentView, true, false, loadingAnimationDurationMillis);
    }

    public static void hideLoadingImmediate(View loadingView, View contentView) {

        crossfadeViews(loadingView, contentView, false, false, loadingAnimationDurationMillis);
    }

    public static void revealViewAnimated(View contentView, int durationMillis) {

        // Same path as showLoadingAnimated; the view passed fades to 1.
        crossfadeViews(contentView, null, true, true, durationMillis);
    }

    public static void hideViewAnimated(View contentView) {

        crossfadeViews(contentView, null, false, true, loadingAnimationDurationMillis);
    }

    public static void hideViewAnimated(View contentView, int durationMillis) {

        crossfadeViews(contentView, null, false, true, durationMillis);
    }

    public static void showLoadingImmediate(View loadingView, View contentView, View errorContainer) {

        // Index 0: loading visible, content and error hidden, with no animation.
        crossfadeViews(loadingView, contentView, errorContainer, 0, false, loadingAnimationDurationMillis);
    }

    public static void showLoadingAnimated(View loadingView, View contentView, View errorContainer) {

        crossfadeViews(loadingView, contentView, errorContainer, 0, true, loadingAnimationDurationMillis);
    }

    public static void showLoadingAnimated(View loadingView, View contentView, View errorContainer, int durationMillis) {

        crossfadeViews(loadingView, contentView, errorContainer, 0, true, durationMillis);
    }

    public static void showContentAnimated(View loadingView, View contentView, View errorContainer) {

        // Index 1 shows the content and hides the loading and error views.
        crossfadeViews(loadingView, contentView, errorContainer, 1, true, loadingAnimationDurationMillis);
    }

    public static void showContentAnimated(View loadingView, View contentView, View errorContainer, int durationMillis) {

        crossfadeViews(loadingView, contentView, errorContainer, 1, true, durationMillis);
    }

    public static void showContentImmediate(View loadingView, View contentView, View errorContainer) {

        // The duration 0 has no effect because animated is false.
        crossfadeViews(loadingView, contentView, errorContainer, 1, false, 0);
    }

    public static void showErrorAnimated(View loadingView, View contentView, View errorContainer) {

        // Index 2 shows only the error container.
        crossfadeViews(loadingView, contentView, errorContainer, 2, true, loadingAnimationDurationMillis);
    }


    public static int dpToPx(int dp) {
        // Depends on the app singleton being available. Example: density 2.0 turns 10 dp into 20
        // px; density 1.5 turns 3 dp into 4.5, which rounds to 5.
        DisplayMetrics displayMetrics = WetterTvApp.get().getResources().getDisplayMetrics();
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isApiAbove16() {
        // Uses >=, so API level 16 itself returns true.
        return getAndroidVersion() >= 16;
    }

    /**
     * Fades out the old text in the given text view, changes it to the new text and fades it back in.
     */
    public static void changeTextAnimated(final TextView textView, final String newText) {
        // The text fades to 0 over 200 ms and is replaced only after that fade ends, so the old
        // text never changes while it is visible.
        textView.animate().alpha(0).setDuration(TEXT_CHANGE_ANIMATION_TIME_MILLIS)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // do nothing
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        textView.setText(newText);
                        // The listener is cleared before the fade-in; otherwise this same end
                        // callback would run again when the fade-in ends and start another cycle.
                        textView.animate().alpha(1).setDuration(TEXT_CHANGE_ANIMATION_TIME_MILLIS).setListener(null);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // do nothing
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // do nothing
                    }
                });
    }

    public static String formatTimeToDayNameShort(long timestampInMillis, int offset_seconds) {

        // One minute is added before the offset shift, so a time just before local midnight gets
        // the next day's name. Example: 23:59:30 becomes 00:00:30 of the next day. EE uses the
        // default locale, and the result is upper-cased with English rules and any dots in
        // abbreviations are removed.
        Calendar additionalCalendar = getCalendarWithUtcOffset(timestampInMillis + 60000, offset_seconds);

        SimpleDateFormat formatter = new SimpleDateFormat("EE");

        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        return formatter.format(new Date(additionalCalendar.getTimeInMillis())).toUpperCase(Locale.ENGLISH).replace(".", "");
    }

    /**
     * Returns the beginning (00:00:00.000) of today, in millis.
     *
     * @return the timestamp for today.
     */
    public static long getTodayBeginningInMillisLocal() {

        // Uses the device's default zone, unlike the offset-based helpers, and clears every field
        // below the day so the value is local midnight.
        Calendar beginningCalendar = Calendar.getInstance();
        beginningCalendar.setTimeZone(TimeZone.getDefault());
        beginningCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginningCalendar.set(Calendar.MINUTE, 0);
        beginningCalendar.set(Calendar.SECOND, 0);
        beginningCalendar.set(Calendar.MILLISECOND, 0);

        return beginningCalendar.getTimeInMillis();
    }

    public static int getLowResWeatherDescriptionTextResource(int wxTypeForecast, boolean isDaylight, Context ctx) {

        // Example: type 3 in daylight looks up "short_weather_description_3", and at night
        // "short_weather_description_3n". getIdentifier returns 0 when no string resource has that
        // name.
        String localIdPrefix = "short_weather_description_";

        // Day version has no suffix, night version ends with "n".
        if (isDaylight) {
            localIdPrefix += wxTypeForecast;
        } else {
            localIdPrefix += wxTypeForecast + "n";
        }

        return ctx.getResources().getIdentifier(localIdPrefix, "string", ctx.getPackageName());
    }
}
