package com.solvivik.wettertv.de.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.solvivik.wettertv.de.common.ConnectionAwareHelper;
import com.solvivik.wettertv.de.common.Const;
import com.solvivik.wettertv.de.common.Utils;

/**
 * Connection listener for the home screen. It only logs when the connection returns and does
 * nothing when it drops. While the home screen is resumed, a reload broadcast (sent by the
 * no-network dialog's OK) reloads its data.
 */
public class ConnectionAwareHelperHomeScreen extends ConnectionAwareHelper {

    private HomeActivity homeActivity = null;

    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            homeActivity.reloadData();
        }
    };

    public ConnectionAwareHelperHomeScreen(HomeActivity homeActivity) {
        super(homeActivity);
        this.homeActivity = homeActivity;
    }

    @Override
    public void onResumeAfter() {
        super.onResumeAfter();
        LocalBroadcastManager.getInstance(homeActivity).unregisterReceiver(reloadReceiver);
        LocalBroadcastManager.getInstance(homeActivity).registerReceiver(reloadReceiver, new IntentFilter(Const.BROADCAST_RELOAD_HOMESCREEN));
    }

    @Override
    public void onStopBefore() {
        LocalBroadcastManager.getInstance(homeActivity).unregisterReceiver(reloadReceiver);
        super.onStopBefore();
    }

    @Override
    protected void onConnectionOnline() {
        Utils.log("ConnectionAwareHelper.onConnectionOnline");
    }

    @Override
    protected void onConnectionOffline() {
    }
}
