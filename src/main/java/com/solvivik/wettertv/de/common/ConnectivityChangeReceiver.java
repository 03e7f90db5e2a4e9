package com.solvivik.wettertv.de.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.solvivik.wettertv.de.WetterTvApp;

/**
 * Receives the system's CONNECTIVITY_CHANGE (declared in the manifest) and re-posts it as the local
 * online or offline broadcast that ConnectionAwareHelper listens for.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = WetterTvApp.isNetworkAvailable(context) ? Const.BROADCAST_CONNECTIVITY_ONLINE : Const.BROADCAST_CONNECTIVITY_OFFLINE;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }
}
