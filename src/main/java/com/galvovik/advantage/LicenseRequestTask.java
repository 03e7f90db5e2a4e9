package com.galvovik.advantage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.galvovik.advantage.bridge.BaseBridge;
import com.galvovik.advantage.exception.NetworkException;
import com.galvovik.advantage.exception.PlacementException;
import com.galvovik.advantage.exception.ValidationException;
import com.galvovik.advantage.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LicenseRequestTask provides functionality to load the current license of your plugin
 * in the background.
 */
class LicenseRequestTask extends AsyncTask<Void, Void, License> {

	private WeakReference<Context> contextRef;

	private BaseBridge campaign;

	private String licenseKey;

	private boolean secure;

	private String adPositionId;

	private String siteId;

	private LicenseListener listener;

	// ----------------------------------------------------------------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------------------------------------------------------------

	/**
	 * Constructs a new license request task.
	 *
	 * @param context    the Context that this task runs in.
	 * @param licenseKey the app only ad server license key
	 * @param campaign   the campaign to request a plugin license for, or null.
	 * @param secure     a boolean value that determines whether or not to use https
	 */
	LicenseRequestTask(Context context, String licenseKey, @Nullable BaseBridge campaign, boolean secure, String adPositionId, String siteId, LicenseListener listener) {
		setContext(context);
		setLicenseKey(licenseKey);
		setCampaign(campaign);
		setSecure(secure);
		setAdPositionId(adPositionId);
		setSiteId(siteId);
		setListener(listener);
	}

	// ----------------------------------------------------------------------------------------------------------------
	// Interfaces
	// ----------------------------------------------------------------------------------------------------------------

	interface LicenseListener {
		void onLicenseReceived(License response, @Nullable BaseBridge campaign);
	}

	// ----------------------------------------------------------------------------------------------------------------
	// Methods
	// ----------------------------------------------------------------------------------------------------------------

	/**
	 * Checks the required permission, encodes the request parameters and requests the license.
	 *
	 * @return The license.
	 */
	private License authenticate() {
		License license = new License();
		try {
			// ---------------------------------------------------------------------------------------------
			// Check for the required INTERNET permission

			if(getContext().checkCallingOrSelfPermission("android.permission.INTERNET") != PackageManager.PERMISSION_GRANTED) {
				license.setError("requestLicense(): NO android.permission.INTERNET set.");
			} else {
				// ---------------------------------------------------------------------------------------------
				// Encode the parameter one more time to send it via urlParameters

				if (!TextUtils.isEmpty(getAdPositionId())) {
					try {
						setAdPositionId(URLEncoder.encode(adPositionId, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						Log.w("Could not encode the current ad position ID: " + getAdPositionId() + ".");
					}
					} else {
					setAdPositionId("");
				}

				if (!TextUtils.isEmpty(getSiteId())) {
					try {
						setSiteId(URLEncoder.encode(siteId, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						Log.w("Could not encode the current ad site ID: " + getSiteId() + ".");
					}
				} else {
					setSiteId("");
				}

				String appName = getContext().getPackageName();
				if(!TextUtils.isEmpty(appName)) {
					try {
						appName = URLEncoder.encode(appName, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						Log.w("Could not encode the application name: " + appName + ". ");
					}
				}

				String sdkVersion = DeviceBridge.formatVersionString(null);

				// ---------------------------------------------------------------------------------------------
				// Authenticate via the network API

				license = requestLicense2(appName, "android", sdkVersion);
			}
		} catch (Exception e) {
			Log.e("Could not authenticate the given license!");
			license.setError("Could not execute the authentication task!");
		}

		return license;
	}

	/**
	 * Sends a license request to the license service.
	 *
	 * @param appName    Testing packagename for the app.
	 * @param os         Selected operation system.
	 * @param sdkVersion The id of the plugins targeted development SDK.
	 * @return the validation string or a more meaningful error message.
	 */
	@SuppressWarnings("MagicNumber")
	private License requestLicense2(String appName, String os, String sdkVersion) {
		HttpURLConnection middleConcurrent;
		InputStream is;
		JSONObject json;
		String responseString;
		BufferedReader reader;
		try {
			String authUrl;
			if(getCampaign() != null) {
				if(TextUtils.isEmpty(getCampaign().getBaseUrl())) {
					throw new PlacementException("Could not validate license since pluginId is not set.");
				}
				authUrl = (isSecure() ?
						"https://secure-auth.example/" :
						"http://plain-auth.example/") + String
						.format("get/authorizePlugin?app_name=%s&license_key=%s&os_name=%s&sdk_version=%s&cpos=%s&csiteid=%s&plugin_id=%s",
								appName, getLicenseKey(), os, sdkVersion, getAdPositionId(), getSiteId(), getCampaign().getServiceUrl());
			} else {
				authUrl = (isSecure() ?
						"https://secure-auth.example/" :
						"http://plain-auth.example/") + String
						.format("get/authorize?app_name=%s&license_key=%s&os_name=%s&cpos=%s&csiteid=%s&sdk_version=%s",
								appName, getLicenseKey(), os, getAdPositionId(), getSiteId(), sdkVersion);
			}

			middleConcurrent = (HttpURLConnection) new URL(authUrl).openConnection();
			middleConcurrent.setConnectTimeout(5000);
			middleConcurrent.setReadTimeout(6000);
			middleConcurrent.setDoInput(true);
			middleConcurrent.connect();

			is = middleConcurrent.getInputStream();
			reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
			StringBuilder responseBuilder = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				responseBuilder.append(line).append("\n");
			}
			responseString = responseBuilder.toString();
			json = DeviceBridge.parseJson(responseString);
			is.close();

			if(json == null) {
				throw new JSONException("requestLicense(): response is empty.");
			}

			if(getCampaign()!= null) {
				boolean isValid;
				try {
					isValid = Boolean.parseBoolean(json.getString("valid"));
				} catch (Exception subException) {
					throw new JSONException(
							"Could not create JSONObject, or find a valid [\"valid\"=\"boolean\"] token. SubException=" +
									subException.getMessage());
				}

				if(!isValid) {
					throw new NetworkException("License for Plugin is invalid.");

				} else if(TextUtils.isEmpty(getCampaign().getCacheKey())) {
					throw new ValidationException("License valid, but Plugin has invalid adserver url.");

				} else {
					return new License(getCampaign().getCacheKey(), "&");
				}

			} else {
				return License.fromJson(json.toString());
			}

		} catch (IOException e) {
			return new License("IOException: " + e.getMessage());

		} catch (JSONException e) {
			return new License("JSONException: " + e.getMessage());

		} catch (PlacementException e) {
			return new License(e.getMessage());

		} catch (ValidationException e) {
			return new License(e.getMessage());

		} catch (NetworkException e) {
			return new License(e.getMessage());

		} catch (Exception e) {
			return new License(e.getMessage());
		}
	}

	// ----------------------------------------------------------------------------------------------------------------
	// Setter & Getter
	// ----------------------------------------------------------------------------------------------------------------

	private void setContext(Context context) {
		this.contextRef = new WeakReference<>(context);
	}

	private Context getContext() {
		return contextRef.get();
	}

	private void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}

	private String getLicenseKey() {
		return licenseKey;
	}

	private void setSecure(boolean secure) {
		this.secure = secure;
	}

	private boolean isSecure() {
		return secure;
	}

	private void setAdPositionId(String adPositionId) {
		this.adPositionId = adPositionId;
	}

	private String getAdPositionId() {
		return adPositionId;
	}

	private void setListener(LicenseListener listener) {
		this.listener = listener;
	}

	private LicenseListener getListener() {
		return listener;
	}

	private void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	private String getSiteId() {
		return siteId;
	}

	private void setCampaign(BaseBridge campaign) {
		this.campaign = campaign;
	}

	private BaseBridge getCampaign() {
		return campaign;
	}

	// ----------------------------------------------------------------------------------------------------------------
	// Events
	// ----------------------------------------------------------------------------------------------------------------

	/**
	 * Authenticates the license in the background.
	 *
	 * @param params Check License Task is invoked with empty args
	 * @return The license.
	 */
	@Override
	protected License doInBackground(final Void... params) {
		return authenticate();
	}

	/**
	 * Called when the task is completed, to perform follow-on work on the foreground.
	 *
	 * @param response Contains what happened during the license validation, if it failed, it contains all needed
	 *                 information.
	 */
	@Override
	protected void onPostExecute(License response) {
		onLicenseResult(response);
	}

	protected void onLicenseResult(License response) {
		if(getListener() != null) {
			getListener().onLicenseReceived(response, getCampaign());
		}
	}
}
