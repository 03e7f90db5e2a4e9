package com.solvivik.wettertv.de.widget.scheduling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solvivik.wettertv.de.common.Utils;
import com.solvivik.wettertv.de.widget.WidgetHelper;
import com.solvivik.wettertv.de.widget.WidgetTimeUpdateService;
import com.solvivik.wettertv.de.widget.WidgetUpdateService;

/**
 * Arms and cancels the widget alarms: a repeating one at the chosen update frequency that starts
 * WidgetUpdateService while any widget exists, and a one-shot one at the next full minute that
 * reaches WidgetTimeUpdateService while a widget with a clock exists (the receiver re-arms it).
 */
public class AutomatedTaskManager {

    private static final long MINUTE_MILLIS = 60 * 1000L;

    public void startWidgetUpdatesIfNecessary(Context ctx) {
        if (WidgetHelper.getWidgetIds().isEmpty()) {
            return;
        }
        long interval = WidgetUpdateService.getSelectedFrequencyMillis();
        Utils.log("AutomatedTaskManager: widget updates every " + interval + " ms");
        // Arming again replaces the earlier alarm, as the PendingIntent is the same.
        getAlarmManager(ctx).setRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, getWidgetUpdateIntent(ctx));
    }

    public void stopWidgetUpdatesIfNecessary(Context ctx) {
        if (WidgetHelper.getWidgetIds().isEmpty()) {
            getAlarmManager(ctx).cancel(getWidgetUpdateIntent(ctx));
        }
    }

    public void startWidgetTimeUpdatesIfNecessary(Context ctx) {
        if (WidgetHelper.getWidgetIdsWithTime().isEmpty()) {
            return;
        }
        long nextMinute = (System.currentTimeMillis() / MINUTE_MILLIS + 1) * MINUTE_MILLIS;
        getAlarmManager(ctx).set(AlarmManager.RTC, nextMinute, getWidgetTimeUpdateIntent(ctx));
    }

    public void stopWidgetTimeUpdatesIfNecessary(Context ctx) {
        if (WidgetHelper.getWidgetIdsWithTime().isEmpty()) {
            getAlarmManager(ctx).cancel(getWidgetTimeUpdateIntent(ctx));
        }
    }

    private AlarmManager getAlarmManager(Context ctx) {
        return (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent getWidgetUpdateIntent(Context ctx) {
        return PendingIntent.getService(ctx, 0, new Intent(ctx, WidgetUpdateService.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getWidgetTimeUpdateIntent(Context ctx) {
        return PendingIntent.getBroadcast(ctx, 0, new Intent(ctx, WidgetTimeUpdateService.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
