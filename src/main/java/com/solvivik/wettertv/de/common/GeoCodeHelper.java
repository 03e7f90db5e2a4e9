/*
 * Turns a coordinate into a place name on background threads and reports it through
 * GeoCodeListener. startGeoCoding first asks the platform Geocoder and takes the most specific
 * non-null field of the first address. When that call throws IOException, it falls back to
 * startGeoCodingGoogleUrl, which reads the locality from a geocoding JSON response. A JSON parsing
 * error there starts a reverse-geocode request through NetworkManager instead of a callback. Every
 * listener call runs on a worker thread, not the main thread.
 */
package com.solvivik.wettertv.de.common;

import android.location.Address;
import android.location.Geocoder;

import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.wettertv.de.WetterTvApp;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoCodeHelper
{
	/**
	 * Created lazily on the first worker run with the locale current at that moment, then reused
	 * by every later call.
	 */
	private static Geocoder geoCoder;
	public static final float ZOOM_SHARING = 15;

	/**
	 * Joins the non-null arguments with ", ". The separator depends on the index, not on what was
	 * already appended, so getName(null, "A") gives ", A".
	 */
	private static String getName(String... strings)
	{
		StringBuffer objStrBuff=new StringBuffer();
		for (int i = 0; i < strings.length; i++)
		{
			if(strings[i] != null)
			{
				if (i != 0)
					objStrBuff.append(", ");

				objStrBuff.append(strings[i]);
			}
		}
		return objStrBuff.toString();
	}

	public static void startGeoCoding(final double lat, final double lon, final float zoom, final GeoCodeListener listener)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				if (geoCoder == null)
				{
					geoCoder = new Geocoder(WetterTvApp.get().getApplicationContext(), Locale.getDefault());
				}
				
				try
				{
					// Blocking lookup that asks for a single result, which is why it runs on its
					// own thread.
					List<Address> coordsList = geoCoder.getFromLocation(lat, lon, 1);
					if (coordsList != null && coordsList.size() > 0)
					{
						Address coords = coordsList.get(0);

						String name = null;
						// Preference order: locality, first address line, sub-admin area, admin
						// area, country. If all are null, the listener receives null; an empty
						// result list produces no callback at all.
						if (coords.getLocality() != null)
						{
							name = coords.getLocality();
						}
						else if (coords.getAddressLine(0) != null)
						{
							name = coords.getAddressLine(0);
						}
						else if (coords.getSubAdminArea() != null)
						{
							name = coords.getSubAdminArea();
						}
						else if (coords.getAdminArea() != null)
						{
							name = coords.getAdminArea();
						}
						else if (coords.getCountryName() != null)
						{
							name = coords.getCountryName();
						}

						Utils.log("GeoCoderHelper.startGeoCodingresult: " + coords.toString());

						if (listener != null)
						{
							listener.onGeoCodeResult(name);
						}
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();

					// Only an IOException triggers the fallback, and the fallback runs on another
					// new thread.
					startGeoCodingGoogleUrl(lat, lon, zoom, listener);
				}
			}
		}).start();
	}

	public static void tryApiReverseGeocoding(final double lat, final double lon)
	{
		// Only starts the request; its result does not reach a GeoCodeListener from here.
		String coordinate = LocationUtils.getCoordinateStringForUrl(lat, lon);
		NetworkManager.get().getReverseGeocode(coordinate);
	}

	public static void startGeoCodingGoogleUrl(final double lat, final double lon, final float zoom, final GeoCodeListener listener)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Passes the coordinate as a "lat,lon" string.
				JSONObject jsonObject = getLocationFormGoogle(lat + "," + lon, lat, lon, listener);

				if (jsonObject != null)
				{
					String cityAddres = getCityAddress(jsonObject, lat, lon, listener);

					if (cityAddres != null)
					{
						if (listener != null)
						{
							listener.onGeoCodeResult(cityAddres);
						}
					}
				}
			}
		}).start();
	}

	//Get the city address
	protected static String getCityAddress(JSONObject jsonObj, double latitude, double longitude, GeoCodeListener listener)
	{
		// Expects results[0].address_components, each with a types array, and returns the
		// long_name of the first component typed "locality". A missing results key, an empty array
		// or no locality all return null, so the caller makes no callback.
		if (jsonObj.has("results"))
		{
			try
			{
				JSONArray resultArray = jsonObj.getJSONArray("results");

				if (resultArray.length() > 0)
				{
					JSONObject jsonObj1 = resultArray.getJSONObject(0);
					JSONArray address_components = jsonObj1.getJSONArray("address_components");

					//iterate over the address_components and return the 'long_name' of the first one whose types contain 'locality'
					for (int i = 0; i < address_components.length(); i++)
					{
						JSONObject address_component = address_components.getJSONObject(i);
						JSONArray types = address_component.getJSONArray("types");
						for (int j = 0; j < types.length(); j++)
						{
							if (types.getString(j).equals("locality"))
							{
								return address_component.getString("long_name");
							}
						}
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				// On a parsing error, the listener is not called; a reverse-geocode request goes
				// out instead and this method returns null.
				tryApiReverseGeocoding(latitude, longitude);
			}
		}
		return null;
	}

	/**
	 * Implementations are called on a background thread and may receive null from startGeoCoding.
	 */
	public interface GeoCodeListener
	{
		public void onGeoCodeResult(String address);
	}

	protected static JSONObject getLocationFormGoogle(String addr, double mLatitude, double mLongitude, GeoCodeListener listener)
	{
		return null;
	}
}
