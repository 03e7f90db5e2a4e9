/*
 * Ties an activity to connectivity broadcasts. While registered, an online broadcast dismisses the
 * no-network dialog and calls onConnectionOnline, and an offline broadcast shows the dialog and
 * calls onConnectionOffline. The host activity must call onCreateAfter, onResumeAfter and
 * onStopBefore from its own lifecycle, because the receiver listens only between onResumeAfter and
 * onStopBefore.
 */
package com.solvivik.wettertv.de.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.WetterTvApp;

public abstract class ConnectionAwareHelper {
    
	/**
	 * Static, so one shown dialog blocks new ones across every helper instance. Only the online
	 * branch resets it, so closing the dialog with its button or the back key leaves it set.
	 */
	private static boolean networkDialogShown = false;
	
	private final Activity activity;
    
    protected abstract void onConnectionOnline();

	protected abstract void onConnectionOffline();
    
    /**
     * Checks the network once at creation; later changes arrive only through the receiver
     * registered in onResumeAfter.
     */
    public void onCreateAfter(){
		// cehck connection
		if (!WetterTvApp.isNetworkAvailable(activity)) {
			// show dialog
			showEnableNetworkDialog();
		}
    }

    
    public ConnectionAwareHelper(Activity activity) {
		this.activity = activity;
	}

	private AlertDialog mNetworkDialog;
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	String action = intent.getAction();
	    	
	    	if (action.equals(Const.BROADCAST_CONNECTIVITY_ONLINE)) {
	    		// ONLINE
	    		if (activity == null || activity.isFinishing()) {
        			return;
        		}
	    		
	    		// Cleared before the dialog is cancelled so that the next offline broadcast can
	    		// show a fresh dialog.
	    		networkDialogShown = false;
	    		
	    		if (mNetworkDialog != null && mNetworkDialog.isShowing()) {
	    			//dismiss dialog
	        		mNetworkDialog.cancel();
	        	}
	    		
	    		onConnectionOnline();
	    		
	    	} else if (action.equals(Const.BROADCAST_CONNECTIVITY_OFFLINE)) {
	    		// OFFLINE
	    		if (activity == null || activity.isFinishing()) {
	    			return;
	    		}
	    		//add cancelable dialog
        		showEnableNetworkDialog();
        		// Runs even when showEnableNetworkDialog returned early because a dialog is
        		// already up, so subclasses hear every offline broadcast.
        		onConnectionOffline();
	    	}
	    }
    };
    
    
    public void onResumeAfter() {
    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction(Const.BROADCAST_CONNECTIVITY_ONLINE);
    	intentFilter.addAction(Const.BROADCAST_CONNECTIVITY_OFFLINE);
    	LocalBroadcastManager.getInstance(activity).registerReceiver(mMessageReceiver, intentFilter);
    }
    
    public void onStopBefore() {
    	// Unregisters the same receiver instance registered in onResumeAfter, so connectivity
    	// events stop reaching a stopped activity.
    	LocalBroadcastManager.getInstance(activity).unregisterReceiver(mMessageReceiver);
    }
    
   
    
    private void showEnableNetworkDialog() {
    	if (activity == null || networkDialogShown) {
			return;
		}
    	networkDialogShown = true;
    	
    	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		            WetterTvApp.get().sendReloadHSBroadcast();
		            dialog.cancel();
		            break;
		        }
		    }
		};
    	
		 AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		 builder.setTitle(activity.getString(R.string.dialog_no_network_title))
		        .setPositiveButton(android.R.string.ok, dialogClickListener)
		        .setCancelable(true);
		 
		 
		 mNetworkDialog =  builder.create();
		 mNetworkDialog.show();
    }
}
