/*
 * Checks that PreferenceHelper keeps settings in the "wettertv" preferences file under readable
 * keys, that a new helper on the same context reads them back with their types, and that the
 * stored strings do not contain the plain values.
 */
package com.solvivik.wettertv.de.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceHelperTest {

    @Test
    public void settingsAreStoredObfuscatedUnderPlainKeysAndReadBackTyped() {
        Context ctx = RuntimeEnvironment.getApplication();
        PreferenceHelper helper = new PreferenceHelper(ctx);
        // With nothing saved yet, the update frequency index reads 3.
        assertEquals(3, helper.getWidgetUpdateFrequencyIndex());

        helper.setOnboardingDone(true);
        helper.saveWidgetUpdateFrequencyIndex(5);
        helper.saveCorrelationId("abc-123");
        helper.saveWidgetCacheTime("widget-7-basic_now");

        // A second helper has no state from the first, so every read below goes through the file.
        PreferenceHelper reopened = new PreferenceHelper(ctx);
        assertTrue(reopened.isOnboardingDone());
        assertEquals(5, reopened.getWidgetUpdateFrequencyIndex());
        assertEquals("abc-123", reopened.getCorrelationId());
        // Saving a cache time stores a positive value under the given key.
        assertTrue(reopened.getWidgetCacheTime("widget-7-basic_now") > 0);

        // The raw file is read directly to inspect the stored form.
        SharedPreferences file = ctx.getSharedPreferences("wettertv", Context.MODE_PRIVATE);
        String stored = file.getString("PREF_KEY_CORRELATION_ID", null);
        assertFalse(stored.contains("abc-123"));
        assertFalse(file.getString("widget_update_frequency_index", "").contains("5"));
        // Cache times are stored under the caller's key as given.
        assertTrue(file.contains("widget-7-basic_now"));
    }
}
