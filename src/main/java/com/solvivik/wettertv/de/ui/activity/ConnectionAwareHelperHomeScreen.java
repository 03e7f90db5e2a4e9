package com.solvivik.wettertv.de.ui.activity;

import com.solvivik.wettertv.de.common.ConnectionAwareHelper;
import com.solvivik.wettertv.de.common.Utils;

/**
 * Connection listener for the home screen. It only logs when the connection returns and does
 * nothing when it drops.
 */
public class ConnectionAwareHelperHomeScreen extends ConnectionAwareHelper {

    private HomeActivity homeActivity = null;

    public ConnectionAwareHelperHomeScreen(HomeActivity homeActivity) {
        super(homeActivity);
        this.homeActivity = homeActivity;
    }

    @Override
    protected void onConnectionOnline() {
        Utils.log("ConnectionAwareHelper.onConnectionOnline");
    }

    @Override
    protected void onConnectionOffline() {
    }
}
