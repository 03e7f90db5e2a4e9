/*
 * Streams ambient light readings from the device's default light sensor to a ResultCallback as
 * Light objects. The constructor only resolves the SensorManager. start() unregisters and then
 * registers this object, and stop() unregisters it. Problems starting the sensor never throw; they
 * arrive as deliverError calls with a numeric code, for a missing sensor or for an exception
 * during registration.
 */
package com.galvovik.advantage.sensors.listeners;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.galvovik.advantage.callback.ResultCallback;
import com.galvovik.advantage.models.Light;
import com.galvovik.advantage.util.Log;

public class LightListener
    implements SensorEventListener
{
    private SensorManager sensorManager;
    private ResultCallback callback;

    /**
     * The callback is kept even when the Context turns out to be null, but construction then fails
     * with a NullPointerException.
     */
    public LightListener(Context context, ResultCallback callback)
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
        // Clears any earlier registration so calling start() twice leaves one fresh registration.
        this.stop();

        try
        {
            // A null manager or a device with no light sensor takes the else branch and is
            // reported as unsupported.
            if (this.sensorManager != null && this.sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null)
            {
                this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_NORMAL);
                Log.i("Light sensor listener started ...");
            }
            else
            {
                if (this.callback != null)
                {
                    this.callback.deliverError("Sensor.TYPE_LIGHT is not supported.", 152);
                }
            }
        }
        catch (Exception ex)
        {
            if (this.callback != null)
            {
                this.callback.deliverError("Cannot start Light sensor listener. " + ex.getMessage(), 153);
            }

            Log.e("LightSensorListener.start(): Cannot start Light sensor listener.");
        }
    }

    /**
     * Exceptions while unregistering are only logged, so stop() can always be called.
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
                Log.w("Could not stop Light sensor listener!");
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
        // Events are passed on only from the light sensor and only when a callback is set.
        if (event.sensor.getType() == Sensor.TYPE_LIGHT && this.callback != null)
        {
            // values[0] is the illuminance in lux.
            Light obj = new Light(event.values[0], 0);
            this.callback.deliver(obj);
        }
    }
}
