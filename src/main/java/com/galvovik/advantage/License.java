package com.galvovik.advantage;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.galvovik.advantage.util.Log;

import org.json.JSONObject;

/**
 * The license that is returned by a valid license handshake.
 */
class License {

	// -----------------------------------------------------------------------------------------------
	// Fields
	// -----------------------------------------------------------------------------------------------

	/** The error string of the license */
	private String error = "not_initialized";

	/** The URI of the valid advertising propagator we would like to load */
	private String adServerUrl;

	private String adServerSeparator;

	private String advantageAppId;

	/**
	 * A string in an advertising propagator HTML that indicates that there is
	 * currently no campaign available.
	 */
	private String noCampaign;

	private String keyPrefix;

	private String encodeTargeting = "N";

	/**
	 * license says Y or N if
	 * url can be loaded as a social ad.
	 */
	private String socialUrlAllowed = "N";

	/**
	 * license says Y or N if query strings are supported.
	 */
	private String queryStringEnabled = "Y";

	// -----------------------------------------------------------------------------------------------
	// Constructors
	// -----------------------------------------------------------------------------------------------

	/**
	 * Constructs a license with empty values and the default flags.
	 */
	License() {
		adServerUrl = "";
		adServerSeparator = "";
		advantageAppId = "";
		noCampaign = "";
		keyPrefix = "";
		error = "not_initialized";
		encodeTargeting = "N";
		socialUrlAllowed = "N";
		queryStringEnabled = "Y";
	}

	/**
	 * Constructs a new {@link com.galvovik.advantage.License} to indicate that an error occured and the error
	 * message content.
	 *
	 * @param error The message that will be delivered to the APP to Log the details.
	 */
	License(String error) {
		this();
		this.error = error;
	}

	/**
	 * Constructs the object from just an url and a separator, without an appId.
	 *
	 * @param adServerUrl The ad server url.
	 * @param adServerSeparator The ad server separator.
	 */
	License(String adServerUrl, String adServerSeparator) {
		this.adServerUrl = adServerUrl;
		this.adServerSeparator = adServerSeparator;
		this.advantageAppId = "";
		this.noCampaign = "";
		this.keyPrefix = "";
		this.error = "";
		this.encodeTargeting = "N";
		this.socialUrlAllowed = "N";
		this.queryStringEnabled = "Y";
	}

	/**
	 * Constructs a license with all values.
	 *
	 * @param adServerUrl The ad server url.
	 * @param adServerSeparator The ad server separator.
	 * @param noCampaign The string that marks a source without a campaign.
	 * @param appId The app id.
	 * @param keyPrefix The key prefix.
	 * @param error The error message, empty if no error occurred.
	 * @param encodeTargeting Y or N whether the targeting should be encoded.
	 * @param socialUrl Y or N whether social urls are allowed.
	 * @param queryStringEnabled Indicates if a license supports query strings or not.
	 */
	private License(String adServerUrl, String adServerSeparator, String noCampaign, String appId, String keyPrefix,
					String error, String encodeTargeting, String socialUrl, String queryStringEnabled) {
		this.adServerUrl = adServerUrl;
		this.adServerSeparator = adServerSeparator;
		this.advantageAppId = appId;
		this.noCampaign = noCampaign;
		this.keyPrefix = keyPrefix;
		this.error = error;
		this.encodeTargeting = encodeTargeting;
		this.socialUrlAllowed = socialUrl;
		this.queryStringEnabled = queryStringEnabled;
	}

	// -----------------------------------------------------------------------------------------------
	// Methods
	// -----------------------------------------------------------------------------------------------

	/**
	 * Converts the given JSONString parameter to an License.
	 *
	 * @param json A JSON-representation of an {@link com.galvovik.advantage.License}.
	 * @return The converted license object or null if the conversation was not possible.
	 */
	static License fromJson(String json) {
		License license;
		try{
			if (!TextUtils.isEmpty(json)) {
				JSONObject jsonObject = DeviceBridge.parseJson(json);

				license = new License(
					jsonObject.has("adserver_url") ? jsonObject.getString("adserver_url") : "",
					jsonObject.has("adserver_separator") ? jsonObject.getString("adserver_separator") : "",
					jsonObject.has("nocampaign") ? jsonObject.getString("nocampaign") : "",
					jsonObject.has("advantage_appid") ? jsonObject.getString("advantage_appid") : "",
					jsonObject.has("keyprefix") ? jsonObject.getString("keyprefix") : "",
					jsonObject.has("ERROR") ? jsonObject.getString("ERROR") : "",
					jsonObject.has("encodeTargeting") ? jsonObject.getString("encodeTargeting") : "N",
					jsonObject.has("allowSocialUrl") ? jsonObject.getString("allowSocialUrl") : "N",
					jsonObject.has("isQueryString") ? jsonObject.getString("isQueryString") : "Y");

				return license;
			}
		} catch (Exception e) {
			Log.e("Could not convert the JSON string to an object!");
		}
		return null;
	}


	boolean isAuthenticated() {
		boolean authenticated = false;

		if(TextUtils.isEmpty(error)) {
			if(!TextUtils.isEmpty(adServerUrl)) {
				Log.i("Authentication succeeded!");
				authenticated = true;
			} else {
				error = "AdServerURL is empty";
				Log.l("Authentication failed!");
			}

		} else {
			Log.l("Authentication failed!");
		}

		return authenticated;
	}

	// -----------------------------------------------------------------------------------------------
	// Setter
	// -----------------------------------------------------------------------------------------------

	/**
	 * Setter to set the adserver url.
	 * @param adServerUrl the ad server url.
	 */
	void setAdServerUrl(String adServerUrl) {
		this.adServerUrl = adServerUrl;
	}

	// -----------------------------------------------------------------------------------------------
	// Getter
	// -----------------------------------------------------------------------------------------------

	/**
	 * @return If the license allows social urls or not.
	 */
	boolean isSocialUrlEnabled() {
		boolean socialUrlEnabled = false;
		try {
			socialUrlEnabled = socialUrlAllowed.equals("Y");
		} catch (Exception e) {
			Log.w("Could not parse the 'Social ad URL'");
		}

		return socialUrlEnabled;
	}

	/**
	 * Setter to set the error.
	 *
	 * @param error The new error message.
	 */
	protected void setError(String error) {
		this.error = error;
	}

	/**
	 * Getter that provides a vaild status of the license.
	 *
	 * @return If a valid adServerUrl is set, and no error is detected, returns true, otherwise false.
	 */
	boolean isLicenseValid(){
		boolean licenseValid = false;
		try{
			licenseValid = TextUtils.isEmpty(getError()) &&
					!TextUtils.isEmpty(getAdServerUrl()) &&
					URLUtil.isValidUrl(getAdServerUrl());
		}catch (Exception e){
			Log.e("Could not validate the License!");
		}

		return licenseValid;
	}

	/**
	 * Returns the AdServerUrl.
	 *
	 * @return The adServerUrl.
	 */
	String getAdServerUrl() {
		return adServerUrl;
	}

	/**
	 * Returns the ad server separator.
	 *
	 * @return The adServerSeparator.
	 */
	String getAdServerSeparator() {
		return adServerSeparator;
	}

	/**
	 * Returns the app id.
	 *
	 * @return The app id.
	 */
	String getAppId() {
		return advantageAppId;
	}

	/**
	 * Returns the string that marks a source without a campaign.
	 *
	 * @return NoCampaign string.
	 */
	String getNoCampaign(){
		return noCampaign;
	}

	/**
	 * Returns the key prefix.
	 *
	 * @return The keyPrefix.
	 */
	String getKeyPrefix(){
		return keyPrefix;
	}

	/**
	 * Returns the last error message of this license.
	 *
	 * @return A message of the last occured Error with this license.
	 */
	protected String getError(){
		return error;
	}

	/**
	 * Returns if a received adServerUrl (targeting) string should be encoded or not.
	 *
	 * @return The value of the encodeTargeting Flag.
	 */
	String getEncodeTargeting() {
		return this.encodeTargeting;
	}

	/**
	 * @return if a license supports query strings or not.
	 */
	boolean isQueryStringEnabled() {
		return !"N".equalsIgnoreCase(queryStringEnabled);
	}
}
