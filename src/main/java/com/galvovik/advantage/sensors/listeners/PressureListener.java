/*
 * Streams air pressure readings from the device's default pressure sensor to a ResultCallback as
 * Pressure objects. The constructor only looks up the SensorManager. start() unregisters and then
 * registers this object at the normal delay, and stop() unregisters it. Missing hardware, a null
 * manager or an exception during registration is reported through deliverError with a numeric code
 * and is never thrown.
 */
package com.galvovik.advantage.sensors.listeners;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.galvovik.advantage.callback.ResultCallback;
import com.galvovik.advantage.models.Pressure;
import com.galvovik.advantage.util.Log;

public class PressureListener
    implements SensorEventListener
{
    private SensorManager sensorManager;
    private ResultCallback callback;

    /**
     * A null Context throws a NullPointerException after the callback is stored. A null callback
     * is allowed, and it turns off both deliveries and error reports.
     */
    public PressureListener(Context context, ResultCallback callback)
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
        // Unregistering first means a repeated start() does not rely on an earlier registration.
        this.stop();

        try
        {
            // The unsupported error below covers both a null manager and the absence of a pressure
            // sensor.
            if (this.sensorManager != null && this.sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null)
            {
                this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE), SensorManager.SENSOR_DELAY_NORMAL);
                Log.i("Pressure sensor listener started ...");
            }
            else
            {
                if (this.callback != null)
                {
                    this.callback.deliverError("Sensor.TYPE_PRESSURE is not supported.", 162);
                }
            }
        }
        catch (Exception ex)
        {
            if (this.callback != null)
            {
                this.callback.deliverError("Cannot start Pressure sensor listener. " + ex.getMessage(), 163);
            }

            Log.e("PressureSensorListener.start(): Cannot start Pressure sensor listener.");
        }
    }

    /**
     * Unregistering failures are logged and swallowed, so stop() does not throw.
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
                Log.w("Could not stop Pressure sensor listener!");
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
        // Skips events from other sensor types and events that arrive when no callback is set.
        if (event.sensor.getType() == Sensor.TYPE_PRESSURE && this.callback != null)
        {
            // values[0] is the atmospheric pressure in hectopascals.
            Pressure obj = new Pressure(event.values[0], 0);
            this.callback.deliver(obj);
        }
    }
}
