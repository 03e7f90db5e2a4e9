/*
 * Updates all widgets once per start command and is not restarted by the system if killed. Its
 * static helpers read and step the widget update frequency, which is kept in preferences as an
 * index into two parallel arrays: labels and interval minutes.
 */
package com.solvivik.wettertv.de.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.WetterTvApp;
import com.solvivik.wettertv.de.common.Utils;

public class WidgetUpdateService extends Service {

    /**
     * Parallel to the minute values: indexes 0 to 2 are minute labels, and 3 to 6 are hour labels
     * matching 60 to 240 minutes.
     */
    private static final String[] frequencyNames = new String[] { "15", "30", "45", "1", "2", "3", "4" };
    private static final int[] frequencyIntervalMinutesValues = {15, 30, 45, 60, 60 * 2, 60 * 3, 60 * 4};

    private static final int MAX_FREQUENCY_INDEX = frequencyIntervalMinutesValues.length - 1;

    /**
     * Index 3 maps to 60 minutes.
     */
    public static final int DEFAULT_FREQUENCY_INDEX = 3; // initial frequency to 1 hour


    public WidgetUpdateService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Utils.log("WidgetUpdatesService.onStartCommand");

        WidgetHelper.updateAllWidgets(WetterTvApp.get().getApplicationContext());

        // START_NOT_STICKY means a killed service is not recreated until it is started again.
        return Service.START_NOT_STICKY;
    }

    public static String getSelectedFrequencyName(Context context) {
        // Indexes 3 and up get the hour suffix; for example, index 4 gives "2" plus the shortened
        // hour string, and index 1 gives "30" plus the shortened minute string.
        return getSelectedFrequencyIndex() >= 3 ? frequencyNames[getSelectedFrequencyIndex()] + " " + context.getResources().getString(R.string.hour_shortened) : frequencyNames[getSelectedFrequencyIndex()] + " " + context.getResources().getString(R.string.minute_shortened);
    }

    /**
     * Each step reads the stored index, clamps it to the range 0 to MAX_FREQUENCY_INDEX and writes
     * it straight back to preferences.
     */
    public static void decreaseSelectedFrequencyIndex() {
        if (getSelectedFrequencyIndex() > 0) {
            saveSelectedFrequencyIndex(getSelectedFrequencyIndex() - 1);
        }
    }

    public static void increaseSelectedFrequencyIndex() {
        if (getSelectedFrequencyIndex() < MAX_FREQUENCY_INDEX) {
            saveSelectedFrequencyIndex(getSelectedFrequencyIndex() + 1);
        }
    }

    public static long getSelectedFrequencyMillis() {
        // For example, index 3 gives 60 × 60 × 1000 = 3600000 ms; the trailing L makes the last
        // multiplication long.
        return frequencyIntervalMinutesValues[getSelectedFrequencyIndex()] * 60 * 1000L;
    }

    public static int getSelectedFrequencyMinutes() {
        return frequencyIntervalMinutesValues[getSelectedFrequencyIndex()];
    }

    private static int getSelectedFrequencyIndex() {
        // The stored index is not range-checked here, so a value outside 0 to 6 throws in the
        // getters.
        return WetterTvApp.get().getPreferenceHelper().getWidgetUpdateFrequencyIndex();
    }

    private static void saveSelectedFrequencyIndex(int frequencyIndex) {
        WetterTvApp.get().getPreferenceHelper().saveWidgetUpdateFrequencyIndex(frequencyIndex);
    }

}
