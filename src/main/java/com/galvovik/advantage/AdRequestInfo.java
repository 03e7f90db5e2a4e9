package com.galvovik.advantage;

import com.galvovik.advantage.annotation.Label;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * This class represents the ad request information, serialized to JSON by toString().
 */
@SuppressWarnings({"MagicNumber", "unused"})
class AdRequestInfo {

	// -----------------------------------------------------------------------------------------------
	// Fields
	// -----------------------------------------------------------------------------------------------

	@Label(value = "limitAdTracking")
	public boolean limitAdTracking;

	@Label(value = "coppa")
	public boolean coppaEnabled;

	final String productName = "ADvantage";

	@Label(value = "version")
	public String adVersion;

	@Label(value = "sdk")
	public String sdkName;

	@Label(value = "sdkVersion")
	public String sdkVersion;

	@Label(value = "appId")
	public String appId;

	/**
	 * Version of this library.
	 */
	private final String libVersion = "3.0";

	/**
	 * A value uniquely identifying the device on which the ad is to be served.
	 */
	@Label(value = "ifa")
	public String advertisingId;

	// -----------------------------------------------------------------------------------------------
	// Constructors
	// -----------------------------------------------------------------------------------------------

	/**
	 * Empty Constructor to create an object without sdk version, app id and advertising id.
	 */
	AdRequestInfo() {
		limitAdTracking = false;
		coppaEnabled = false;
	}

	/**
	 * Constructs a new object and prepares it to sent to the ad server.
	 *
	 * @param sdkVersion The version of the sdk this object should use.
	 * @param appId      The id of the application that is calling this object.
	 */
	AdRequestInfo(String sdkVersion, String appId, AdvertisingIdClient.Info advertisingIdInfo) {
		this.adVersion = libVersion;
		this.sdkName = productName;
		this.sdkVersion = sdkVersion;
		this.appId = appId;

		if (advertisingIdInfo != null) {
			advertisingId = advertisingIdInfo.getId();
			limitAdTracking= advertisingIdInfo.isLimitAdTrackingEnabled();
		} else {
			advertisingId = "unknown";
			this.limitAdTracking = false;
		}
		this.coppaEnabled = false;
	}

	// -----------------------------------------------------------------------------------------------
	// Methods
	// -----------------------------------------------------------------------------------------------

	@Override
	public String toString() {
		String jsonString = "{}";
		try {
			jsonString = DeviceBridge.toJson(this).toString();
		} catch (Exception e) {
			// Falls back to the empty JSON object
		}
		return jsonString;
	}
}
