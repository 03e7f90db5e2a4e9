/*
 * Streams distance readings from the device's default proximity sensor to a ResultCallback as
 * Proximity objects. The constructor only resolves the SensorManager. start() clears any earlier
 * registration and registers this object, and stop() unregisters it. Errors are not thrown: a
 * missing sensor or a registration exception becomes a deliverError call with a numeric code.
 */
package com.galvovik.advantage.sensors.listeners;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.galvovik.advantage.callback.ResultCallback;
import com.galvovik.advantage.models.Proximity;
import com.galvovik.advantage.util.Log;

public class ProximityListener
    implements SensorEventListener
{
    private SensorManager sensorManager;
    private ResultCallback callback;

    /**
     * A null Context aborts construction with a NullPointerException even though the callback has
     * been assigned. A null callback is allowed.
     */
    public ProximityListener(Context context, ResultCallback callback)
    {
        this.callback = callback;

        if (context == null)
        {
            throw new NullPointerException("The Context cannot be null.");
        }

        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start()
    {
        // Unregisters first so repeated start() calls do not build on an earlier registration.
        this.stop();

        try
        {
            // A null manager and a device without a proximity sensor are both reported as
            // unsupported.
            if (this.sensorManager != null && this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null)
            {
                this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
                Log.i("Proximity sensor listener started ....");
            }
            else
            {
                if (this.callback != null)
                {
                    this.callback.deliverError("Sensor.TYPE_PROXIMITY is not supported.", 182);
                }
            }
        }
        catch (Exception ex)
        {
            if (this.callback != null)
            {
                this.callback.deliverError("Cannot start Proximity sensor listener. " + ex.getMessage(), 183);
            }

            Log.e("ProximitySensorListener.start(): Cannot start Proximity sensor listener.");
        }
    }

    /**
     * Any exception from unregistering is logged as a warning and not passed on.
     */
    public void stop()
    {
        if (this.sensorManager != null)
        {
            try
            {
                this.sensorManager.unregisterListener(this);
            }
            catch (Exception ex)
            {
                Log.w("Could not stop Proximity sensor listener!");
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // Only proximity events are delivered, and only when a callback is set.
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY && this.callback != null)
        {
            // values[0] is the distance in centimetres. Many proximity sensors report only a near
            // value and a far value.
            Proximity obj = new Proximity(event.values[0], 0);
            this.callback.deliver(obj);
        }
    }
}
