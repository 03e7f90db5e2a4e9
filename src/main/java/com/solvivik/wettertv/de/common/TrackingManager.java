/*
 * Sends analytics events and screen views through Google Analytics from one process-wide instance
 * that holds three lazily built trackers, two of which (app and widget) are used by the event
 * methods here. Public track methods turn a category, action, label and value into an event map
 * and pass it to the private track(Map, Tracker), which sends it. Each tracker is created on its
 * first getter call, tagged with the device's Android ID as user id, and reused afterwards.
 */
package com.solvivik.wettertv.de.common;

import android.provider.Settings;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.WetterTvApp;

import java.util.Map;

/**
 * This TrackingManager is a wrapper for Google Analytics SDK integration
 * 
 */
public class TrackingManager  {
	
	private Tracker mApiTracker;
	private Tracker mAppTracker;
	private Tracker mWidgetTracker;
	private FirebaseAnalytics mFirebaseAnalytics;
	private AppEventsLogger facebookAppEventsLogger;
	
	private TrackingManager(){
		
	}
	
	private static class LazyHolder
    {
        /**
         * Holder idiom: the JVM initializes LazyHolder on the first get() call, so the single
         * instance is created once, without explicit locking.
         */
        private static final TrackingManager INSTANCE = new TrackingManager();
    }
    
    /*
     * *******************************************************************************************************
     * STATIC METHODS
     * *******************************************************************************************************
     */
    
    public static TrackingManager get()
    {
        return LazyHolder.INSTANCE;
    }
	
	public synchronized Tracker getApiTracker() {
		// The method is synchronized on the singleton, so concurrent first calls build only one
		// tracker.
		if (mApiTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(WetterTvApp.get());	
			// Enable Activity Autotracking
			analytics.enableAutoActivityReports(WetterTvApp.get());
			// Tracker settings come from the XML resource; exception reporting and advertising-id
			// collection are switched on in code.
			mApiTracker = analytics.newTracker(R.xml.analytics_api_tracker);
			mApiTracker.enableAutoActivityTracking(true);
			mApiTracker.enableExceptionReporting(true);
			mApiTracker.enableAdvertisingIdCollection(true);
			try{
				// The Android ID is logged and set as the "&uid" user id; a NullPointerException
				// while reading it is logged and the tracker is still returned, just without a
				// user id.
				String androidId = Settings.Secure.getString(WetterTvApp.get().getContentResolver(), Settings.Secure.ANDROID_ID); 
				Utils.log("androidId: "+androidId);
				mApiTracker.set("&uid", androidId);
			}catch(NullPointerException e){
				Utils.logException(e);
			}
		}
		return mApiTracker;
	}
	
	public synchronized Tracker getAppTracker() {
		// Built like the API tracker but from the app tracker resource; every app-level event and
		// screen view in this class goes to it.
		if (mAppTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(WetterTvApp.get());	
			// Enable Activity Autotracking
			analytics.enableAutoActivityReports(WetterTvApp.get());
			mAppTracker = analytics.newTracker(R.xml.analytics_app_tracker);
			mAppTracker.enableAutoActivityTracking(true);
			mAppTracker.enableExceptionReporting(true);
			mAppTracker.enableAdvertisingIdCollection(true);
			try{
				String androidId = Settings.Secure.getString(WetterTvApp.get().getContentResolver(), Settings.Secure.ANDROID_ID); 
				Utils.log("androidId: "+androidId);
				mAppTracker.set("&uid", androidId);
			}catch(NullPointerException e){
				Utils.logException(e);
			}
		}
		return mAppTracker;
	}
	
	public synchronized Tracker getWidgetTracker() {
		if (mWidgetTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(WetterTvApp.get());	
			// Enable Activity Autotracking
			analytics.enableAutoActivityReports(WetterTvApp.get());
			// Built from the app tracker's XML resource (an empty tracking id makes Analytics discard
			// every hit); unlike the app tracker, automatic activity tracking is off.
			mWidgetTracker = analytics.newTracker(R.xml.analytics_app_tracker);
			mWidgetTracker.enableAutoActivityTracking(false);
			mWidgetTracker.enableExceptionReporting(true);
			mWidgetTracker.enableAdvertisingIdCollection(true);
			try{
				String androidId = Settings.Secure.getString(WetterTvApp.get().getContentResolver(), Settings.Secure.ANDROID_ID); 
				Utils.log("androidId: "+androidId);
				mWidgetTracker.set("&uid", androidId);
			}catch(NullPointerException e){
				Utils.logException(e);
			}
		}
		return mWidgetTracker;
	}
	
	public void trackError(String errorName){
		// Sends an event with category "Error", action "Occure", the error name as label and value
		// 0.
		track("Error", "Occure", errorName, 0L, getAppTracker());
	}
	
	private void track(Map<String, String> rawMapData, Tracker tracker) {
		// enableTracking is a local constant set to true, so every hit passed here is sent.
		boolean enableTracking = true;
		if (enableTracking) {
			tracker.send(rawMapData);
		}
	}
	
	private void track(String Category, String Action, String Label, long value, Tracker tracker){
		// Builds an event map, e.g. ("UI Action", "Click", "menu", 0) becomes one hit with those
		// four fields.
		Map<String, String> rawMapData = new HitBuilders.EventBuilder().setCategory(Category).setAction(Action).setLabel(Label).setValue(value).build();
		track(rawMapData, tracker);
	}
	
	private void trackForWidget(String Category, String Action, String Label, long value, Tracker tracker){
		// Builds the same map as track and is the path the widget-tracker events use.
		Map<String, String> rawMapData = new HitBuilders.EventBuilder().setCategory(Category).setAction(Action).setLabel(Label).setValue(value).build();
		track(rawMapData, tracker);
	}
	
	public void trackPage(String pageName){
		Utils.log("Track page: "+pageName);
		// The screen name stays set on the app tracker, so later hits from it carry this name
		// until the next trackPage.
		getAppTracker().setScreenName(pageName);
		track(new HitBuilders.ScreenViewBuilder().build(), getAppTracker());
	}
	
	public void trackSubScreen(String name) {
		Utils.log("Track sub-screen: "+name);
		// Sub-screens go out as events, not screen views, so the tracker's screen name stays
		// unchanged.
		track("Sub-Screen", "View", name, 0, getAppTracker());
	}

	public void trackVideo(String action, String name) {
		track("Video", action, name, 0, getAppTracker());
		
	}
	
	public void trackWidgetClick(String clickName){
		Utils.log("Track widget click: "+clickName);
		trackForWidget("Widget UI Action", "Click", clickName, 0, getWidgetTracker());
		
	}
	
	public void trackApiCallForWidget(String apiEndpointName){
	}
	
	public void trackWidgetCall(String apiEndpointName){
		// Shares the widget tracker with widget clicks and differs from them only by category and
		// action.
		trackForWidget("Widget", "Call", apiEndpointName, 0, getWidgetTracker());
	}
	
	public void trackClick(String clickName){
		Utils.log("Track click: "+clickName);
		// Clicks, swipes and deep links share the "UI Action" category and differ only by action.
		track("UI Action", "Click", clickName, 0, getAppTracker());
	}
	
	public void trackSwipe(String eventName){
		Utils.log("Track swipe: "+eventName);
		track("UI Action", "Swipe", eventName, 0, getAppTracker());
	}
	
	public void trackDeepLink(String link){
		Utils.log("Track deep link: "+link);
		track("UI Action", "DeepLink", link, 0, getAppTracker());
	}
	
	public void trackApiCall(String apiEndpointName){
		Utils.log("Track api call: "+apiEndpointName);
	}
	
	public void trackTimeout(String requestName){
	}
}
