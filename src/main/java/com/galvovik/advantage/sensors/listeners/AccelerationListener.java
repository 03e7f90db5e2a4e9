/*
 * Streams the device's default accelerometer readings to a ResultCallback, one Acceleration object
 * per sensor event. The constructor only looks up the SensorManager, so nothing arrives until
 * start() registers this object as the listener, and stop() removes it again. start() may be
 * called repeatedly because it unregisters first. A missing sensor or a failed registration never
 * throws to the caller; it is passed to deliverError with a numeric code.
 */
package com.galvovik.advantage.sensors.listeners;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.galvovik.advantage.callback.ResultCallback;
import com.galvovik.advantage.models.Acceleration;
import com.galvovik.advantage.util.Log;

public class AccelerationListener
    implements SensorEventListener
{
    private SensorManager sensorManager;
    private ResultCallback callback;

    /**
     * The callback is stored before the Context check, but a null Context still aborts
     * construction with a NullPointerException. A null callback is accepted, and every delivery
     * path checks for it.
     */
    public AccelerationListener(Context context, ResultCallback callback)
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
        // Clears any earlier registration before registering again, so repeated start() calls
        // begin from the same state.
        this.stop();

        try
        {
            // A null manager or a device without an accelerometer takes the else branch and is
            // reported through the callback instead of being thrown.
            if (this.sensorManager != null && this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null)
            {
                this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
                Log.i("acceleration listener started ...");
            }
            else
            {
                if (this.callback != null)
                {
                    this.callback.deliverError("Sensor.TYPE_ACCELEROMETER is not supported.", 132);
                }
            }
        }
        catch (Exception ex)
        {
            if (this.callback != null)
            {
                this.callback.deliverError("Cannot start acceleration listener. " + ex.getMessage(), 133);
            }

            Log.e("AccelerationListener.start(): Cannot start acceleration listener.");
        }
    }

    /**
     * unregisterListener(this) drops this listener for every sensor it was registered with.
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
                Log.w("Could not stop Accelerometer listener!");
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
        // The type check skips events from any other sensor that might reach this listener.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && this.callback != null)
        {
            // values[0..2] are the acceleration along the device's x, y and z axes in m/s²,
            // gravity included.
            Acceleration obj = new Acceleration(event.values[0], event.values[1], event.values[2], 0);
            this.callback.deliver(obj);
        }
    }
}
