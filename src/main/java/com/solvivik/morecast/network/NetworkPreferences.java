/*
 * Stores the app's network session state in one private SharedPreferences file. This covers the
 * access and refresh tokens with their expiry, the server URL, current and previous temporary
 * credentials, a scope flag and the last active location. Each write opens an editor and calls
 * commit(), which writes synchronously, so the value is stored when the method returns. Reads fall
 * back to defaults when nothing is stored: an empty string for tokens, null for credentials and
 * the URL, -1 for expiry and 0 for the location id. Token values are written together by
 * saveRequestToken and cleared as a group by the two invalidate methods.
 */
package com.solvivik.morecast.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.solvivik.morecast.network.utils.NetworkUtils;

public class NetworkPreferences {
	
	/**
	 * Opened once in the constructor; every accessor below reads or edits this same file.
	 */
	SharedPreferences preferences;
	
	/**
	 * Name of the preferences file; renaming it makes earlier stored values unreachable, because
	 * they stay under the old name.
	 */
	private static final String NAME = "solvivik_network_preferences";
	private static final String PREF_ACCESS_TOKEN = "token";
	private static final String PREF_EXPIRE_TIME = "expireTime";
	private static final String PREF_REFRESH_TOKEN = "refreshToken";
    private static final String PREF_SERVER_URL = "serverUrl";
	private static final String PREF_CORRELATION_ID = "correlationId";
	/**
	 * The temporary user id string is stored under this key as it stands.
	 */
	private static final String PREF_TEMPORARY_USER_ID = "isTemporaryUserId";
	private static final String PREF_PREVIOUS_TEMPORARY_USER_ID = "PreviousTemporaryUserId";
	private static final String PREF_TEMPORARY_PASSWORD = "temporaryPassword";
	private static final String PREF_PREVIOUS_TEMPORARY_PASSWORD = "PreviousTemporaryPassword";
	private static final String PREF_IS_SCOPE_USER = "isScopeUser";
	private static final String PREF_LAST_ACTIVE_LOCATION_ID = "last_active_location_id";
	
	public NetworkPreferences(Context ctx) {
		preferences = ctx.getSharedPreferences(NetworkPreferences.NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * expiresIn is in seconds and is stored as an absolute epoch time in milliseconds. For
	 * example, expiresIn 3600 at a current time of T ms is stored as T + 3,600,000. All three
	 * values go through one editor and a single commit, so they are saved together.
	 */
	public void saveRequestToken(String accessToken, String refreshToken, long expiresIn) {
		NetworkUtils.log("Saving token information - expiresIn: "+expiresIn);
		Editor editor = preferences.edit();
		editor.putString(PREF_ACCESS_TOKEN, accessToken);
		editor.putString(PREF_REFRESH_TOKEN, refreshToken);
		//transform the expire value in the correct expire time and store it:
		editor.putLong(PREF_EXPIRE_TIME, System.currentTimeMillis() + (expiresIn*1000));
		editor.commit();
	}
	
	public String getRefreshToken() {
		return preferences.getString(PREF_REFRESH_TOKEN, "");
	}
	
	/**
	 * Returns "" rather than null when no token is stored or after either invalidate call.
	 */
	public String getAccessToken() {
		return preferences.getString(PREF_ACCESS_TOKEN, "");
	}
	
	/**
	 * Removes only the access token and its expiry and keeps the refresh token. After this,
	 * getAccessToken returns "" and getExpireTime returns -1.
	 */
	public void invalidateAccessToken() {
		NetworkUtils.log("Invalidating Access Token");
		Editor editor = preferences.edit();
		editor.remove(PREF_ACCESS_TOKEN);
		editor.remove(PREF_EXPIRE_TIME);
		editor.commit();
	}
	
	/**
	 * Clears the refresh token, the access token and the expiry together, so no half-valid token
	 * set remains.
	 */
	public void invalidateRefreshToken() {
		NetworkUtils.log("Invalidating Refresh Token");
		Editor editor = preferences.edit();
		editor.remove(PREF_REFRESH_TOKEN);
		editor.remove(PREF_ACCESS_TOKEN);
		editor.remove(PREF_EXPIRE_TIME);
		editor.commit();
	}
	
	/**
	 * Absolute expiry in epoch milliseconds, or -1 when no token has been saved or it was
	 * invalidated.
	 */
	public long getExpireTime() {
		return preferences.getLong(PREF_EXPIRE_TIME, -1);
	}

	public void saveTemporaryUserId(String tempUserId){
		preferences.edit().putString(PREF_TEMPORARY_USER_ID, tempUserId).commit();
	}
	
	public String getTemporaryUserId(){
		// Returns null when no id is stored, unlike the token getters, which return "".
		return preferences.getString(PREF_TEMPORARY_USER_ID, null);
	}

    public void removeTemporaryUserId() {
        preferences.edit().remove(PREF_TEMPORARY_USER_ID).commit();
    }
	
	public void saveTemporaryPassword(String tempPassword){
		preferences.edit().putString(PREF_TEMPORARY_PASSWORD, tempPassword).commit();
	}
	
	public String getTemporaryPassword(){
		return preferences.getString(PREF_TEMPORARY_PASSWORD, null);
	}

    public void removeTemporaryPassword() {
        preferences.edit().remove(PREF_TEMPORARY_PASSWORD).commit();
    }
	
	public void savePreviousTemporaryUserId(String tempUserId){
		preferences.edit().putString(PREF_PREVIOUS_TEMPORARY_USER_ID, tempUserId).commit();
	}
	
	public String getPreviousTemporaryUserId(){
		return preferences.getString(PREF_PREVIOUS_TEMPORARY_USER_ID, null);
	}

    public void removePreviousTemporaryUserId() {
        preferences.edit().remove(PREF_PREVIOUS_TEMPORARY_USER_ID).commit();
    }
	
	public void savePreviousTemporaryPassword(String tempPassword){
		preferences.edit().putString(PREF_PREVIOUS_TEMPORARY_PASSWORD, tempPassword).commit();
	}
	
	public String getPreviousTemporaryPassword(){
		return preferences.getString(PREF_PREVIOUS_TEMPORARY_PASSWORD, null);
	}

    public void removePreviousTemporaryPassword() {
		preferences.edit().remove(PREF_PREVIOUS_TEMPORARY_PASSWORD).commit();
	}

    public String getServerUrl() {
        return preferences.getString(PREF_SERVER_URL, null);
    }

    public void setServerUrl(String serverUrl) {
        preferences.edit().putString(PREF_SERVER_URL, serverUrl).commit();
    }

	/**
	 * Turns the stored flag into a scope string; a missing flag counts as false and gives
	 * "temporary".
	 */
	public String getScope() {
		return preferences.getBoolean(PREF_IS_SCOPE_USER, false) ? "user" : "temporary";
	}
	/**
	 * Only ever stores true. removeIsScopeUser is the way back to the "temporary" scope.
	 */
	public void saveIsScopeUser() {
		preferences.edit().putBoolean(PREF_IS_SCOPE_USER, true).commit();
	}

    public void removeIsScopeUser() {
        preferences.edit().remove(PREF_IS_SCOPE_USER).commit();
    }

	public void saveLastActiveLocationId(int locationId) {
		preferences.edit().putInt(PREF_LAST_ACTIVE_LOCATION_ID, locationId).commit();
	}

	/**
	 * Returns 0 when nothing is saved, so a stored id of 0 cannot be told apart from no id.
	 */
	public int getLastActiveLocationId(){ return preferences.getInt(PREF_LAST_ACTIVE_LOCATION_ID, 0); }

    public void removeLastActiveLocationId() {
        preferences.edit().remove(PREF_LAST_ACTIVE_LOCATION_ID).commit();
    }
}
