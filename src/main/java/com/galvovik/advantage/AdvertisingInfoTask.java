/*
 * Fetches the Google Play advertising id info on an AsyncTask worker thread and passes it to the
 * listener on the main thread; the listener gets null when any exception occurs. doInBackground
 * calls fetchAdvertisingInfo, and onPostExecute hands that result to deliverInfo. Because the
 * AsyncTask is raw-typed, the result has to be cast back.
 */
package com.galvovik.advantage;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.galvovik.advantage.util.Log;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Fetches the Google advertising id info off the main thread and hands it to a listener.
 */
/*package*/ class AdvertisingInfoTask extends AsyncTask {


    /**
     * Held weakly so that a pending task does not keep the context alive.
     */
    private WeakReference<Context> contextRef;
    private AdvertisingInfoListener listener;

    AdvertisingInfoTask(Context c, AdvertisingInfoListener listener) {
        contextRef = new WeakReference<>(c);
        this.listener = listener;
    }

    protected AdvertisingIdClient.Info fetchAdvertisingInfo(Void... params) {
        AdvertisingIdClient.Info advertisingInfo = null;
        try {
            // This call blocks, which is why it runs from doInBackground rather than on the main
            // thread.
            advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(contextRef.get());
        } catch (IllegalStateException ise) {
            Log.e("AdvertisingInfoTask: " + ise.getMessage());
        } catch (GooglePlayServicesRepairableException gpsre) {
            Log.e("AdvertisingInfoTask: " + gpsre.getMessage());
        } catch (IOException ioe) {
            Log.e("AdvertisingInfoTask: " + ioe.getMessage());
        } catch (GooglePlayServicesNotAvailableException gpsnae) {
            Log.e("AdvertisingInfoTask: " + gpsnae.getMessage());
        } catch (Exception e) {
            Log.e("AdvertisingInfoTask: " + e.getMessage());
        }
        return advertisingInfo;
    }

    protected void deliverInfo(AdvertisingIdClient.Info advertisingInfo) {
        // Without a listener, the fetched info is dropped.
        if (listener != null) {
            listener.onAdvertisingInfoFetched(advertisingInfo);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchAdvertisingInfo();
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverInfo((AdvertisingIdClient.Info) result);
    }

    /**
     * Implementations must accept null, which means the info could not be obtained.
     */
    protected interface AdvertisingInfoListener {
        void onAdvertisingInfoFetched(
                @Nullable AdvertisingIdClient.Info advertisingInfo);
    }
}
