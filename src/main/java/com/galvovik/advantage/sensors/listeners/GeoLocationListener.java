/*
 * Requests position fixes from the LocationManager and forwards each one as a GeoLocation to a
 * ResultCallback, with a cap on how many are passed on. The constructor picks a provider and
 * derives the update interval and the cap from maxAge and timeout. start() registers for updates
 * on the main looper, and stop() removes them. onLocationChanged counts down as it delivers. The
 * provider callbacks turn a disabled or out-of-service provider into deliverError calls carrying
 * numeric codes.
 */
package com.galvovik.advantage.sensors.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Looper;

import com.galvovik.advantage.callback.ResultCallback;
import com.galvovik.advantage.models.GeoLocation;
import com.galvovik.advantage.util.Log;

/**
 * Class to listen for location update events and send the data back to
 * the running application.
 */
public class GeoLocationListener
    implements LocationListener
{
    private LocationManager locationManager;
    private String provider;
    /**
     * Minimum time between updates in milliseconds, taken directly from maxAge. A value of 0 makes
     * onLocationChanged work in single-shot mode.
     */
    private int minTime;
    /**
     * Decremented on each delivery. Fixes are passed on while it is zero or above, so a value of n
     * lets n + 1 fixes through unless updates are removed first.
     */
    private int remainingUpdates = 1;
    private ResultCallback callback;

    @SuppressLint("InlinedApi")
    public GeoLocationListener(Context context, ResultCallback callback, int maxAge, boolean enableHighAccuracy, int timeout)
    {
        this.callback = callback;
        this.minTime = maxAge;

        if (maxAge > 0)
        {
            // Uses integer division. A timeout of 10000 and a maxAge of 3000 give 3, so fixes are
            // delivered at counts 3, 2, 1 and 0, four in all. A timeout smaller than maxAge gives
            // 0, which still lets one fix through.
            this.remainingUpdates = (int)(timeout / maxAge);
        }

        if (context == null)
        {
            throw new NullPointerException("The Context cannot be null.");
        }

        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Without high accuracy the criteria keep their defaults. Because getBestProvider is
        // called with enabledOnly false, it may choose a disabled provider, and start() checks for
        // that before it requests updates.
        Criteria locationCriteria = new Criteria();

        if (enableHighAccuracy)
        {
            locationCriteria.setAccuracy(Criteria.ACCURACY_FINE);
        }

        if (this.locationManager != null)
        {
            this.provider = this.locationManager.getBestProvider(locationCriteria, false);
        }
        else
        {
            throw new NullPointerException("The location manager cannot be null.");
        }
    }

    @SuppressLint("MissingPermission")
    public void start()
    {
        // Removes any earlier request before registering again.
        this.stop();

        long minTimeInMillis = this.minTime;

        try
        {
            if (!this.locationManager.isProviderEnabled(this.provider))
            {
                if (this.callback != null)
                {
                    this.callback.deliverError("Could not start GPS listener. It seems to be disabled!", 115);
                }

                Log.i("GPS seems to be disabled.");
            }
            else
            {
                // A minimum distance of 0 limits updates by time only. Passing the main looper
                // makes the callbacks run on the main thread.
                this.locationManager.requestLocationUpdates(this.provider, minTimeInMillis, 0, this, Looper.getMainLooper());
                Log.i("location listener started for provider " + this.provider + " with frequency of " + minTimeInMillis);
           }
        }
        catch (Exception ex)
        {
            // Catches failures such as the SecurityException thrown when location permission is
            // missing. The lint suppression above leaves that permission check to the caller.
            if (this.callback != null)
            {
                this.callback.deliverError("Cannot request location updates.", 112);
            }

            Log.e("GeoLocationListener.start(): Cannot request location updates.");
        }
    }

    public void stop()
    {
        try
        {
            this.locationManager.removeUpdates(this);

            if (this.provider != null)
            {
                Log.i("location listener stopped for provider " + this.provider);
            }
        }
        catch (Exception ex)
        {
            Log.e("GeoLocationListener.start(): Cannot remove location updates.");
        }
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // In single-shot mode, updates are removed when the first fix arrives, and that fix is
        // still delivered below.
        if (this.minTime == 0)
        {
            this.stop();
        }

        // Once the count drops below zero, later fixes are ignored, but updates stay registered
        // until stop() is called.
        if (this.remainingUpdates >=0 && this.callback != null)
        {
            GeoLocation loc = new GeoLocation(location);
            this.callback.deliver(loc);
            this.remainingUpdates --;
        }
    }

    @Override
    public void onProviderDisabled(String provider)
    {
        if (this.callback != null)
        {
            this.callback.deliverError("onProviderDisabled: provider=" + provider, 114);
        }
    }

    @Override
    public void onProviderEnabled(String provider)
    {
        // Nothing to do now.
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
        // Only OUT_OF_SERVICE is reported; every other status change is ignored.
        if (status == LocationProvider.OUT_OF_SERVICE)
        {
            if (this.callback != null)
            {
                this.callback.deliverError("GPS is out of service. provider=" + provider, 116);
            }
        }
    }
}
