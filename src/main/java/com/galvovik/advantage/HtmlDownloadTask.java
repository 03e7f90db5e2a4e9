package com.galvovik.advantage;

import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.galvovik.advantage.bridge.BaseBridge;
import com.galvovik.advantage.models.HtmlObject;
import com.galvovik.advantage.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An asynchronous task for downloading a targeted url and optionally providing
 * the source to the WebView instead of letting the WebView load the
 * target.
 * <p/>
 * To get the result (See {@link com.galvovik.advantage.models.HtmlObject}), the task
 * needs a {@link com.galvovik.advantage.HtmlDownloadTask.HtmlListener} set.
 *
 * @hide
 */
class HtmlDownloadTask extends AsyncTask<String, Void, HtmlObject> {

	private License license;

	private String userAgent;

	private HtmlListener listener;

	private List<BaseBridge> campaigns = new ArrayList<>();

	/**
	 * Listener to receive the downloaded html and a found campaign.
	 */
	interface HtmlListener {
		/**
		 * @param html The object with the loaded html and the
		 *             information of the download result.
		 */
		void onHtmlLoaded(HtmlObject html);

		/**
		 * @param campaign If the created task can successfully find a campaign (based on the html source), it will
		 *                 set onCampaignFound() to this received campaign object for further processing of
		 *                 the integrated bridges of this campaign.
		 */
		void onCampaignFound(BaseBridge campaign);
	}

	// -----------------------------------------------------------------------------------------------
	// Constructors
	// -----------------------------------------------------------------------------------------------

	/**
	 * Constructs a new html loading task.
	 *
	 * @param listener The {@link com.galvovik.advantage.HtmlDownloadTask.HtmlListener} from which this loader is created.
	 */
	HtmlDownloadTask(License licence, List<BaseBridge> campaigns, String userAgent, HtmlListener listener) {
		this.listener = listener;
		this.license = licence;
		this.campaigns = campaigns;
		this.userAgent = userAgent;
	}

	// -----------------------------------------------------------------------------------------------
	// Methods
	// -----------------------------------------------------------------------------------------------

	// Constants for the request header
	final String locationHeader = "Location";
	final String setCookieHeader = "Set-Cookie";
	final String userAgentHeader = "User-Agent";
	final String cookieHeader = "Cookie";
	final int maxRedirects = 10;

	private int redirectCount = 0;

	/**
	 * Downloads the html at the given url, and injects the html which is parsed to the BaseBridge.
	 *
	 * @param url The current url to download.
	 * @return {@link HtmlObject} The result which has to be delivered to the listener.
	 */
	private HtmlObject download(String url) {
		HtmlObject html = new HtmlObject();
		HttpURLConnection connection = null;

		try {
			String decodedUrl = URLDecoder.decode(url, "UTF-8");

			html.setUrl(decodedUrl);

			Log.i("Start downloading ...");

			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoInput(true);
			connection.setInstanceFollowRedirects(false);
			if(!TextUtils.isEmpty(userAgent)) {
				connection.setRequestProperty(userAgentHeader, userAgent);
			}

			// Add the previously set cookies to the connection and then add/set the new ones
			Log.d("Set cookie.");
			connection.setRequestProperty(cookieHeader, CookieManager.getInstance().getCookie(url));

			connection.setConnectTimeout(5000);
			connection.setReadTimeout(6000);
			connection.connect();

			// If a set-cookie header is set, we want to assign it to the user cookie jar
			Map<String, List<String>> headerFields = connection.getHeaderFields();
			if(headerFields != null && headerFields.containsKey(setCookieHeader)) {
				List<String> values = headerFields.get(setCookieHeader);

				if(values != null) {
					for (String value : values) {
						CookieManager.getInstance().setCookie(url, value);
					}
				}
			}

			if(connection.getResponseCode() >= 400) {
				html.setError("WebView received an error: code " + connection.getResponseCode());

			} else if(connection.getResponseCode() >= 301) {
				connection.disconnect();
				if(++redirectCount > maxRedirects) {
					html.setError("Too many redirects.");
				} else {
					html = download(connection.getHeaderField(locationHeader));
				}

			} else {
				InputStream inputStream = connection.getInputStream();
				BufferedReader reader;

				reader = new BufferedReader(new InputStreamReader(inputStream));

				StringBuilder downloadedHtml = new StringBuilder();

				try {
					String line;
					while ((line = reader.readLine()) != null) {
						downloadedHtml.append(line).append("\n");
					}
				} finally {
					inputStream.close();
				}

				html.setSource(downloadedHtml.toString());

				// A source of 10 characters or less is treated as no campaign
				if(TextUtils.isEmpty(html.getSource()) || html.getSource().length() <= 10) {
					html.setNoCampaign(true);

				} else {

					if(license != null) {

						if(TextUtils.isEmpty(license.getNoCampaign())) {
							Log.w("License does not have an NoCampaign String set.");
						} else if(html.getSource().contains(license.getNoCampaign())) {
							Log.w("WebViews content contains noCampaign string.");
							html.setNoCampaign(true);
						}

						if(campaigns != null) {
							BaseBridge matchingCampaign = findMatchingCampaign(html.getSource());

							if(matchingCampaign != null) {
								if(listener != null) {
									listener.onCampaignFound(matchingCampaign);
								}
								matchingCampaign.injectLoadingScript(html);

							} else if(!html.getNoCampaign()) {
								for(BaseBridge campaign : campaigns) {
									campaign.injectLoadingScript(html);
								}
							}
						}

					} else {
						html.setError("Could not find a valid licence.");
					}
				}
			}

		} catch (IOException e) {
			html.setError("IO exception occurred while downloading the HTML source. " + e.getMessage());
		} catch (Exception e) {
			html.setError("An exception occurred while downloading the HTML source. " + e.getMessage());
		} finally {
			if(connection != null) {
				connection.disconnect();
			}
		}

		return html;
	}

	@Nullable
	private BaseBridge findMatchingCampaign(String isoHtml) {
		BaseBridge matchingCampaign = null;
		try {
			if(!TextUtils.isEmpty(isoHtml) && campaigns != null) {
				for(BaseBridge campaign : campaigns) {
					if(isoHtml.contains(campaign.getBaseUrl())) {
						matchingCampaign = campaign;
						break;
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return matchingCampaign;
	}

	// -----------------------------------------------------------------------------------------------
	// Events
	// -----------------------------------------------------------------------------------------------

	/**
	 * Called on a worker thread, which downloads and processes the url.
	 *
	 * @param urls The current url to download.
	 * @return The result object (see {@link com.galvovik.advantage.models.HtmlObject}) which contains the html (if
	 * the url
	 * was successfully retrieved and all of the bridges were called) or
	 * meaningful error messaging.
	 */
	@Override
	protected HtmlObject doInBackground(String... urls) {
		return download(urls[0]);
	}

	@Override
	protected void onPostExecute(HtmlObject htmlObject) {
		deliverResult(htmlObject);
	}

	/**
	 * Called if the task is done and has a result to deliver to the HtmlListener.
	 *
	 * @param htmlObject An object that contains the processed html or an empty html with meaningful error messaging.
	 */
	protected void deliverResult(final HtmlObject htmlObject) {
		if(!isCancelled()) {
			if(listener != null) {
				listener.onHtmlLoaded(htmlObject);
			}
		}
	}
}
