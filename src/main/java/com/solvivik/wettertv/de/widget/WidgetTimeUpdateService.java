/*
 * Refreshes the time shown on all widgets when the broadcast arrives. It then lets
 * AutomatedTaskManager schedule further time updates if they are needed, using the application
 * context rather than the received one.
 */
package com.solvivik.wettertv.de.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.solvivik.wettertv.de.WetterTvApp;
import com.solvivik.wettertv.de.common.Utils;
import com.solvivik.wettertv.de.widget.scheduling.AutomatedTaskManager;

public class WidgetTimeUpdateService extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Utils.log("WidgetUpdatesService: WidgeTimeUpdateService.onStartCommand");

        WidgetHelper.updateWidgetTimes(WetterTvApp.get().getApplicationContext());

        AutomatedTaskManager automatedTaskManager = new AutomatedTaskManager();
        automatedTaskManager.startWidgetTimeUpdatesIfNecessary(WetterTvApp.get().getApplicationContext());
    }
}
