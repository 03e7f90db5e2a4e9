/*
 * Resolves a latitude/longitude pair to a place name and passes it to a caller-supplied listener,
 * trying up to three sources in turn. startGeoCoding queries the platform Geocoder on a new
 * thread; an IOException there moves on to an HTTP JSON reverse-geocode request. That request's
 * error, or a JSON parse error in its response, moves on to a NetworkManager call whose answer
 * arrives as an EventBus event. The Geocoder path calls the listener passed to that call, while
 * the HTTP and event paths read the singleton's shared listener field, which each newer call
 * overwrites.
 */
package com.solvivik.wettertv.de.common;

import android.location.Address;
import android.location.Geocoder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventGetReverseGeoCodeSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.request.GetGoogleReverseGeocode;
import com.solvivik.wettertv.de.WetterTvApp;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoCoderHelper {
    /**
     * Created on the first worker thread that needs it and reused by every later call.
     */
    private Geocoder geoCoder = null;

    /**
     * Overwritten by each startGeoCoding call and read only when the HTTP response or the
     * event-bus result arrives, so those fallbacks report to whichever listener was set last.
     */
    private GeoCodeListener listener;

    private GeoCoderHelper() { }

    /**
     * The nested holder makes the JVM create the instance on the first get() call, through class
     * initialization, with no explicit synchronization.
     */
    private static class LazyHolder {
        private static final GeoCoderHelper INSTANCE = new GeoCoderHelper();
    }

    public static GeoCoderHelper get() {
        return LazyHolder.INSTANCE;
    }

    public interface GeoCodeListener {
        void onGeoCodeResult(String locationName);
    }

    /**
     * Returns at once; the lookup runs on a new thread, so on this path the listener is called
     * from that thread, not from the caller's thread.
     */
    public void startGeoCoding(final double lat, final double lon, GeoCodeListener listener) {
        this.listener = listener;

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (geoCoder == null) {
                    geoCoder = new Geocoder(WetterTvApp.get().getApplicationContext(),
                            Locale.getDefault());
                }

                try {
                    // Blocking lookup for at most one address; a null or empty list ends the
                    // attempt with no callback and no fallback.
                    List<android.location.Address> coordsList =
                            geoCoder.getFromLocation(lat, lon, 1);

                    if (coordsList != null && coordsList.size() > 0) {
                        Address coords = coordsList.get(0);

                        // Takes the most specific non-null field in the order locality, first
                        // address line, sub-admin area, admin area, country; if all are null the
                        // listener receives null.
                        String name = null;
                        if (coords.getLocality() != null) {
                            name = coords.getLocality();
                        } else if (coords.getAddressLine(0) != null) {
                            name = coords.getAddressLine(0);
                        } else if (coords.getSubAdminArea() != null) {
                            name = coords.getSubAdminArea();
                        } else if (coords.getAdminArea() != null) {
                            name = coords.getAdminArea();
                        } else if (coords.getCountryName() != null) {
                            name = coords.getCountryName();
                        }

                        // This listener is the method parameter captured by the Runnable, which
                        // shadows the field.
                        if (listener != null) {
                            listener.onGeoCodeResult(name);
                        }
                    }
                } catch (IOException e) {
                    Utils.logException(e);
                    // Only an IOException leads to the HTTP fallback; other outcomes end here.
                    startGeoCodingGoogleUrl(lat, lon);
                }
            }
        }).start();

    }

    /**
     * The result comes back asynchronously through the two subscriber methods below, so the helper
     * registers itself before the request is sent.
     */
    public void tryApiReverseGeocoding(double lat, double lon) {
        // EventBus rejects registering the same subscriber twice, so repeated fallbacks need this
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        String coordinate = LocationUtils.getCoordinateStringForUrl(lat, lon);
        NetworkManager.get().getReverseGeocode(coordinate);
    }

    @Subscribe
    public void onGetReverseGeoCodeSuccess(EventGetReverseGeoCodeSuccess event) {
        // A success event without data still unregisters but reports nothing.
        if (event.getData() != null) {
            if (listener != null) {
                listener.onGeoCodeResult(event.getData().getDisplayName());
            }
        }

        // Unregistering after one outcome stops this singleton from receiving later
        // reverse-geocode events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventNetworkRequestFailed(EventNetworkRequestFailed event) {
        // A failed request ends the whole chain: the helper unregisters and the listener is never
        // called.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void startGeoCodingGoogleUrl(final double lat, final double lon) {
        GetGoogleReverseGeocode request = new GetGoogleReverseGeocode(lat, lon,
          new Response.Listener<JSONObject>() {
              @Override
              public void onResponse(JSONObject response) {
                  Utils.log("GeoCoderHelper.getLocationFromGoogle response: " + response.toString());

                  String cityAddress = getCityAddress(response, lat, lon);
                  // Null means no locality was found, or parsing failed and getCityAddress already
                  // started the API fallback; either way no callback is made here.
                  if (cityAddress != null) {
                      if (listener != null) {
                          listener.onGeoCodeResult(cityAddress);
                      }
                  }
              }
          },new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                  Utils.log("GeoCoderHelper.getLocationFromGoogle error: " + error.getMessage());
                  // The HTTP error hands over to the last fallback, which reports through the
                  // event bus.
                  tryApiReverseGeocoding(lat, lon);
              }
          });

        NetworkManager.get().getRequestQueue().add(request);
    }


    /**
     * Returns the long_name of the first address component, in the first result, whose types
     * include locality. E.g. components [{types:[route]}, {types:[locality, political], long_name:
     * L}] return L.
     */
    protected String getCityAddress(JSONObject result, double lat, double lon) {
        if (result.has("results")) {
            try {
                JSONArray resultArray = result.getJSONArray("results");

                // Missing or empty results, or no locality component, return null with no
                // fallback; only a JSONException, such as a missing address_components array,
                // starts the API lookup.
                if (resultArray.length() > 0) {
                    JSONArray addressComponents = resultArray.getJSONObject(0).getJSONArray("address_components");

                    for(int i=0; i<addressComponents.length(); i++) {
                        JSONObject _component = addressComponents.getJSONObject(i);
                        JSONArray types = _component.getJSONArray("types");
                        for (int j=0; j< types.length(); j++) {
                            if (types.getString(j).equals("locality")) {
                                return _component.getString("long_name");
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                Utils.logException(e);
                tryApiReverseGeocoding(lat, lon);
            }
        }

        return null;
    }

}
