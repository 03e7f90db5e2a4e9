/*
 * Persists app settings in one private preference file, "wettertv", through a wrapper store held
 * in a static field that each constructor call replaces, so a helper must be built before any
 * method runs. Global keys hold the home-screen location, Facebook token data, onboarding and
 * migration flags, interstitial counters and timestamps. Widget keys append the numeric widget id
 * to a fixed prefix, so each widget keeps its own values. Readers rebuild PoiPinpointModel objects
 * from stored strings and use the device's last known location when a current-location flag is
 * set. Every write opens its own edit and commits it at once.
 */
package com.solvivik.wettertv.de.common;

import android.content.Context;
import android.location.Location;

import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.base.LocationModel;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.WetterTvApp;
import com.solvivik.wettertv.de.widget.WidgetHelper;

import java.util.ArrayList;

public class PreferenceHelper {
	
	// PREF_KEYS
	private static ObfuscatedSharedPreferences pref;
	/**
	 * Every key lives in the file with this name, so changing it would make all earlier values
	 * unreadable.
	 */
	private static final String NAME="wettertv";
	
	private static final String LAST_ON_PAUSE="last_on_pause";
	/**
	 * These widget keys, except the update frequency, are prefixes: the widget id is appended,
	 * e.g. "widget_name" + 7 gives "widget_name7".
	 */
	private static final String PREF_WIDGET_NAME="widget_name";
	private static final String PREF_WIDGET_COORDINATE="widget_coordinate";
	private static final String PREF_WIDGET_TRANSPARENCY_INDEX="widget_transparency_index";
	private static final String PREF_WIDGET_UPDATE_FREQUENCY_INDEX="widget_update_frequency_index";
	private static final String PREF_WIDGET_LOCATION_ID="widget_location_id";
	private static final String PREF_WIDGET_LOCATION_UTC_OFFSET="widget_location_utc_offset";
	private static final String PREF_WIDGET_IS_CURR_LOCATION="widget_is_curr_location";
	private static final String PREF_WIDGET_LAST_UPDATED="widget_last_updated";
	private static final String PREF_WIDGET_ONUPDATE_LAST_CALLED="widget_onupdate_last_called";
	private static final String PREF_WIDGET_IS_WHITE="widget_is_white";
	private static final String PREF_CURRENT_LOCATION_SELECTED="current_location_selected";
	
	private static final String PREF_KEY_FACEBOOK_TOKEN = "facebook_token";
	private static final String PREF_KEY_FACEBOOK_TOKEN_EXPIRE_TIME = "facebook_token_expire_time";
	private static final String PREF_KEY_FACEBOOK_USER_ID= "facebook_user_id";
	private static final String PREF_SELECTED_HOME_LOCATION_NAME = "PREF_SELECTED_HOME_LOCATION_NAME";
	private static final String PREF_SELECTED_HOME_LOCATION_LAT = "PREF_SELECTED_HOME_LOCATION_LAT";
	private static final String PREF_SELECTED_HOME_LOCATION_LON = "PREF_SELECTED_HOME_LOCATION_LON";
	private static final String PREF_SELECTED_HOME_LOCATION_CURRENT_LOCATION = "PREF_SELECTED_HOME_LOCATION_CURRENT_LOCATION";
	private static final String PREF_LOCATIONS_DATA_MIGRATION_DONE = "PREF_LOCATIONS_DATA_MIGRATION_DONE";
	private static final String PREF_KEY_CORRELATION_ID = "PREF_KEY_CORRELATION_ID";
	private static final String PREF_ONBOARDING_DONE = "PREF_ONBOARDING_DONE";
	
	// preference for interstitial
	private static final String INTERSTITIAL_COUNT = "INTERSTITIAL_COUNT";
	private static final String INTERSTITIAL_LAST_TIME = "INTERSTITIAL_LAST_TIME";
	private static final String INTERSTITIAL_COUNT_RESET = "INTERSTITIAL_COUNT_RESET";
	
	/**
	 * Constructor
	 */
	public PreferenceHelper(Context ctx){
		// MODE_PRIVATE limits the file to this app; the new wrapper replaces the static one for
		// every existing helper as well.
		pref=new ObfuscatedSharedPreferences(ctx,ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE));
	}

	/**
	 * Save the location selected for the home screen
	 * 
	 * @param ppm
	 */
	public void saveSelectedHomeScreenLocation(PoiPinpointModel ppm) {
		// Each value is committed in a separate edit, so the keys are written one after another
		// rather than as one batch.
		pref.edit().putBoolean(PREF_SELECTED_HOME_LOCATION_CURRENT_LOCATION, ppm.isCurrentLocation()).commit();
		pref.edit().putString(PREF_SELECTED_HOME_LOCATION_NAME , ppm.getDisplayName()).commit();
		// For the current location no coordinates are written; older lat/lon values stay in the
		// file, and getSelectedHomeScreenLocation ignores them while the flag is true.
		if(!ppm.isCurrentLocation()){
			// Coordinates are stored as strings via Double.toString, which parses back to the same
			// double, e.g. 48.2 is saved as "48.2".
			pref.edit().putString(PREF_SELECTED_HOME_LOCATION_LAT , Double.toString(ppm.getPinpointOrPoiCoordinate().getLat())).commit();
			pref.edit().putString(PREF_SELECTED_HOME_LOCATION_LON , Double.toString(ppm.getPinpointOrPoiCoordinate().getLon())).commit();
		}
	}
	
	/**
	 * Rebuilds the home location from the stored flag, name and coordinate strings; it always
	 * returns a new model, never null, even when nothing was saved.
	 */
	public PoiPinpointModel getSelectedHomeScreenLocation() {
		String savedName = pref.getString(PREF_SELECTED_HOME_LOCATION_NAME, null);
		boolean isCurrentLocation = pref.getBoolean(PREF_SELECTED_HOME_LOCATION_CURRENT_LOCATION, false);
		PoiPinpointModel pinpointModel = new PoiPinpointModel();
		if(isCurrentLocation){
			// For the current location the name is cleared and the coordinate comes from the
			// device's last known position; if that is null the coordinate stays unset.
			pinpointModel.setCurrentLocation(true);
			pinpointModel.setName(null);
			Location lastKnownLocation = WetterTvLocationManager.getInstance().getAndSaveLastKnownLocation();
			if(lastKnownLocation!=null){
				MapCoordinateModel currentPosition = new MapCoordinateModel().withLat(lastKnownLocation.getLatitude()).withLon(lastKnownLocation.getLongitude());
				pinpointModel.setPinpointCoordinate(currentPosition);
			}
		}else{
			pinpointModel.setCurrentLocation(false);
			pinpointModel.setName(savedName);
			MapCoordinateModel mcm = null;
			try{
				String latString = pref.getString(PREF_SELECTED_HOME_LOCATION_LAT, null);
				String lonString = pref.getString(PREF_SELECTED_HOME_LOCATION_LON, null);
				// The coordinate is set only when both strings exist, e.g. "48.2" and "16.37" give
				// lat 48.2, lon 16.37; a missing or unparsable value leaves mcm null, and a parse
				// error is logged.
				if(latString!=null && lonString!=null){
					double lat = Double.parseDouble(latString);
					double lon = Double.parseDouble(lonString);
					mcm = new MapCoordinateModel().withLat(lat).withLon(lon);
				}
			}catch(NumberFormatException|NullPointerException e){
				Utils.logException(e);
			}
			pinpointModel.setPinpointCoordinate(mcm);
		}
		return pinpointModel;
	}
	
	
	// =============================================================
	// Facebook / Token
	// =============================================================

	/**
	 * Save the facebook token
	 * 
	 * @param token
	 */
	public void saveFacebookAccessToken(String token) {
		pref.edit().putString(PREF_KEY_FACEBOOK_TOKEN, token).commit();
	}
	
	/**
	 * Save the facebook userId
	 * 
	 * @param userId
	 */
	public void saveFacebookUserId(String userId) {
		pref.edit().putString(PREF_KEY_FACEBOOK_USER_ID, userId).commit();
	}
	
	/**
	 * Save time when the facebook token expires
	 * @param time
	 */
	public void saveFacebookTokenExpireTime(long time) {
		pref.edit().putLong(PREF_KEY_FACEBOOK_TOKEN_EXPIRE_TIME, time).commit();
	}

	/**
	 * Get time when the facebook token expires
	 */
	public long getFacebookTokenExpireTime() {
		// Returns 0 when no expiry time has been stored.
		return pref.getLong(PREF_KEY_FACEBOOK_TOKEN_EXPIRE_TIME, 0l);
	}

	public boolean isLocationsDataMigrationDone() {
		return pref.getBoolean(PREF_LOCATIONS_DATA_MIGRATION_DONE, false);
	}
	
	public void setLocationsDataMigrationDone(boolean locationsDataMigrationDone) {
		pref.edit().putBoolean(PREF_LOCATIONS_DATA_MIGRATION_DONE, locationsDataMigrationDone).commit();
	}

	public void saveCorrelationId(String id) {
		pref.edit().putString(PREF_KEY_CORRELATION_ID, id).commit();
	}
	
	public String getCorrelationId(){
		// Returns an empty string, not null, when no correlation id has been saved.
		return pref.getString(PREF_KEY_CORRELATION_ID,"");
	}
	
	public boolean isOnboardingDone() {
		return pref.getBoolean(PREF_ONBOARDING_DONE, false);
	}
	
	public void setOnboardingDone(boolean locationsDataMigrationDone) {
		// Stores the argument under the onboarding key.
		pref.edit().putBoolean(PREF_ONBOARDING_DONE, locationsDataMigrationDone).commit();
	}
	
	// =============================================================
	// Widget
	// =============================================================
	
	public void saveWidgetConfiguration(PoiPinpointModel poiPinpointModel, int transparencyIndex, int appWidgetId, boolean isCurrentLocation, String locationModelId, boolean isWhite){
		// Transparency and colour are stored for every widget; with isCurrentLocation true only
		// the current-location flag is added, otherwise the display name, the model's preference
		// id (later parsed by getItem) and the location model id are stored.
		pref.edit().putInt(PREF_WIDGET_TRANSPARENCY_INDEX+appWidgetId, transparencyIndex).commit();
		pref.edit().putBoolean(PREF_WIDGET_IS_WHITE+appWidgetId, isWhite).commit();
		if(isCurrentLocation){
			pref.edit().putBoolean(PREF_WIDGET_IS_CURR_LOCATION+appWidgetId, true).commit();
		}else{
			pref.edit().putString(PREF_WIDGET_NAME+appWidgetId, poiPinpointModel.getDisplayName()).commit();
			pref.edit().putString(PREF_WIDGET_COORDINATE+appWidgetId, poiPinpointModel.getPreferenceId()).commit();
			pref.edit().putString(PREF_WIDGET_LOCATION_ID+appWidgetId, locationModelId).commit();
		}
	}
	
	public boolean isWidgetIdCurrentLocation(int appWidgetId){
		return pref.getBoolean(PREF_WIDGET_IS_CURR_LOCATION+appWidgetId, false);
	}
	
	/**
	 * Turns a stored widget value into a model: a value containing "|" is a "lat|lon" pair, e.g.
	 * "48.2|16.37" gives lat 48.2, lon 16.37; a non-numeric part makes Double.valueOf throw
	 * NumberFormatException, which is not caught here.
	 */
	private PoiPinpointModel getItem(String saveValue, String name, boolean isCurrentLocation) {
		PoiPinpointModel item = new PoiPinpointModel();

		// if not id but coordinate
		if (saveValue.contains("|")) {
			double lat = Double.valueOf(saveValue.substring(0,
					saveValue.indexOf("|")));
			double lon = Double.valueOf(saveValue.substring(
					(saveValue.indexOf("|") + 1), saveValue.length()));
			item.setPinpointCoordinate(new MapCoordinateModel().withLat(lat).withLon(lon));
			item.setName(name);
			item.setCurrentLocation(isCurrentLocation);
		} else {
			// if id
			LocationModel locationModel = DataHelper.getInstance().findLocationByPoiId(saveValue,name);
			if (locationModel != null) {
				item = new PoiPinpointModel(locationModel);
			} else {
				item.setPoiId(saveValue);
				item.setPoiName(name);
				item.setCurrentLocation(isCurrentLocation);
			}
		}
		return item;
	}

	/**
	 * Builds the PoiPinpointModel configured for the widget.
	 * It works for the current location or a saved coordinate / poiId.
	 * @return PoiPinpointModel, or null if no location was saved for the widget.
	 */
	public PoiPinpointModel getWidgetPoiPinpointModel(int appWidgetId) {
		// Read up front because both branches use it; the default is "" when no name was saved.
		String savedName = pref.getString(PREF_WIDGET_NAME + appWidgetId, "");
		PoiPinpointModel p=null;
		// The current-location flag is checked first, so it wins over any coordinate stored for
		// the same widget id; with neither set the method returns null.
		if(isWidgetIdCurrentLocation(appWidgetId)){
			p=new PoiPinpointModel();
			// An empty saved name falls back to the localized current-location label.
			if(savedName.length()<1){
				p.setName(WetterTvApp.get().getString(R.string.favorite_stripe_current_location));
			}else{
				p.setName(savedName);
			}
			p.setCurrentLocation(true);
			Location lastKnownLocation = WetterTvLocationManager.getInstance().getAndSaveLastKnownLocation();
			if(lastKnownLocation!=null){
				MapCoordinateModel currentPosition = new MapCoordinateModel().withLat(lastKnownLocation.getLatitude()).withLon(lastKnownLocation.getLongitude());
				p.setPinpointCoordinate(currentPosition);
			}
		}else if(pref.contains(PREF_WIDGET_COORDINATE + appWidgetId)){
			String saveValue = pref.getString(PREF_WIDGET_COORDINATE + appWidgetId, "");
			// getItem gets an empty name and false; both are overwritten next, which also resets
			// the flag on a model built from a found LocationModel.
			p=getItem(saveValue, "", false);
			p.setName(savedName);
			p.setCurrentLocation(false);
		}
		return p;
	}
	
	public void saveWidgetPoiPinpointName(int appWidgetId, String name) {
		pref.edit().putString(PREF_WIDGET_NAME + appWidgetId, name).commit();
	}

	public int getWidgetTransparencyIndex(int appWidgetId) {
		// Widgets with no stored transparency get index 0.
		return pref.getInt(PREF_WIDGET_TRANSPARENCY_INDEX+appWidgetId, 0);
	}

	public synchronized void removeWidgetTransparency(int widgetId) {
		pref.edit().remove(PREF_WIDGET_TRANSPARENCY_INDEX+widgetId).commit();
	}
	
	public boolean isWidgetWhite(int appWidgetId) {
		// Widgets with no stored value count as white, since the default is true.
		return pref.getBoolean(PREF_WIDGET_IS_WHITE+appWidgetId, true);
	}

	public synchronized void removeWidgetWhitenessInfo(int widgetId) {
		pref.edit().remove(PREF_WIDGET_IS_WHITE+widgetId).commit();
	}
	
	public int getWidgetUpdateFrequencyIndex() {
		// One global setting, not per widget; 3 is returned until a value is saved.
		return pref.getInt(PREF_WIDGET_UPDATE_FREQUENCY_INDEX, 3);
	}

	public synchronized void saveWidgetUpdateFrequencyIndex(int frequencyIndex) {
		pref.edit().putInt(PREF_WIDGET_UPDATE_FREQUENCY_INDEX, frequencyIndex).commit();
	}
	
	public String getWidgetLocationModelId(int appWidgetId) {
		// Returns "" when no location model id was stored for this widget.
		return pref.getString(PREF_WIDGET_LOCATION_ID+appWidgetId, "");
	}

	/**
	 * This method can be used to remove location ids from widgetPrefs.
	 * @param locationId
	 */
	public void removeWidgetLocationIdByLocationId(int locationId){
		// Only widgets that WidgetHelper currently lists are checked; matching stored ids are
		// removed, while their names and coordinates stay in place.
		ArrayList<Integer> widgetIDs = WidgetHelper.getWidgetIds();
		for(Integer widgetId:widgetIDs){
			String savedLocationId = pref.getString(PREF_WIDGET_LOCATION_ID+widgetId, "");
			try{
				// A widget with no stored id yields "", which makes parseInt throw; that is logged
				// and the loop goes on to the next widget.
				int savedId=Integer.parseInt(savedLocationId);
				if(savedId==locationId){
					pref.edit().remove(PREF_WIDGET_LOCATION_ID+widgetId).commit();
				}
			}catch(NumberFormatException e){
				Utils.logException(e);
			}
		}
	}
	
	public synchronized int getWidgetLocationModelUtcOffset(int appWidgetId) {
		// Integer.MIN_VALUE marks a widget with no stored offset; the setter stores seconds.
		return pref.getInt(PREF_WIDGET_LOCATION_UTC_OFFSET+appWidgetId, Integer.MIN_VALUE);
	}
	
	public synchronized void setWidgetLocationModelUtcOffset(int appWidgetId, int utcOffsetSeconds){
		Utils.log("PREF_WIDGET_LOCATION_UTC_OFFSET.setWidgetLocationModelUtcOffset: "+utcOffsetSeconds);
		pref.edit().putInt(PREF_WIDGET_LOCATION_UTC_OFFSET+appWidgetId, utcOffsetSeconds).commit();
	}
	
	public synchronized void removeWidgetUtcOffset(int widgetId) {
		pref.edit().remove(PREF_WIDGET_LOCATION_UTC_OFFSET+widgetId).commit();
	}
	
	/**
	 * Stores the current time as the last update time of an app widget.
	 * 
	 * @param widgetId
	 */
	public void setWidgetLastUpdated(int widgetId) {
		pref.edit().putLong(PREF_WIDGET_LAST_UPDATED+widgetId, System.currentTimeMillis()).commit();
	}
	
	/**
	 * Returns the last update time of an app widget, or the current time if none was stored.
	 * @param widgetId
	 */
	public long getWidgetLastUpdated(int widgetId) {
		// Because the default is the read time, a widget never marked as updated looks as if it
		// was updated just now.
		return pref.getLong(PREF_WIDGET_LAST_UPDATED+widgetId,System.currentTimeMillis());
	}

	public void setWidgetOnUpdateLastCalled(int widgetId){
		pref.edit().putLong(PREF_WIDGET_ONUPDATE_LAST_CALLED+widgetId, System.currentTimeMillis()).commit();
	}
	
	public long getWidgetOnUpdateLastCalled(int widgetId){
		// Returns -1 when no onUpdate call has been recorded for this widget.
		return pref.getLong(PREF_WIDGET_ONUPDATE_LAST_CALLED+widgetId, -1L);
	}
	
	public void saveWidgetCacheTime(String filename){
		// The file name itself is the key, in the same file as every other setting, so a name
		// equal to another key would overwrite that value.
		pref.edit().putLong(filename, System.currentTimeMillis()).commit();
	}
	
	public long getWidgetCacheTime(String filename){
		// Returns -1 when no cache time has been recorded for this file name.
		return pref.getLong(filename, -1L);
	}
	
	public void setIsCurrentSelected(boolean isCurrentSelected){
		pref.edit().putBoolean(PREF_CURRENT_LOCATION_SELECTED, isCurrentSelected).commit();
	}
	
	public boolean getIsCurrentSelected(){
		// Stays false until setIsCurrentSelected is first called.
		return pref.getBoolean(PREF_CURRENT_LOCATION_SELECTED, false);
	}
	
	public void saveLastOnPauseTime(){
		pref.edit().putLong(LAST_ON_PAUSE, System.currentTimeMillis()).commit();
	}
	
	public long getLastOnPauseTime(){
		// Returns -1 until saveLastOnPauseTime has run.
		return pref.getLong(LAST_ON_PAUSE, -1L);
	}
	
	// interstitial preference longs
	
	public long getInterstitialLastTime(){
		// Returns 10 when nothing is stored; the setter saves the caller's value unchanged.
		return pref.getLong(INTERSTITIAL_LAST_TIME, 10L);
	}
	
	public void setInterstitialLastTime(long day){
		pref.edit().putLong(INTERSTITIAL_LAST_TIME, day).commit();
	}
	
	public long getInterstitialCount(){
		// Returns 0 until a count has been stored.
		return pref.getLong(INTERSTITIAL_COUNT, 0L);
	}
	
	public void setInterstitialCount(long count){
		pref.edit().putLong(INTERSTITIAL_COUNT, count).commit();
	}

	public void setInterstitialCountReset(boolean isCurrentSelected){
		pref.edit().putBoolean(INTERSTITIAL_COUNT_RESET, isCurrentSelected).commit();
	}
	
	public boolean isInterstitialCountReset(){
		// Stays false until setInterstitialCountReset stores a value.
		return pref.getBoolean(INTERSTITIAL_COUNT_RESET, false);
	}
	
}
