/*
 * Streams the device's default gyroscope readings to a ResultCallback, one Gyro object per sensor
 * event. Construction only looks up the SensorManager. start() registers this object after
 * unregistering it, so repeated starts are allowed, and stop() ends delivery. A missing gyroscope,
 * a null manager or an exception during registration is reported through deliverError with a
 * numeric code and is never thrown to the caller.
 */
package com.galvovik.advantage.sensors.listeners;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.galvovik.advantage.callback.ResultCallback;
import com.galvovik.advantage.models.Gyro;
import com.galvovik.advantage.util.Log;

public class GyroListener
        implements SensorEventListener
{
    private SensorManager sensorManager;
    private ResultCallback callback;

    /**
     * A null Context throws a NullPointerException even though the callback was already stored. A
     * null callback is allowed, and every delivery path checks for it.
     */
    public GyroListener(Context context, ResultCallback callback)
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
        // Unregistering first keeps repeated start() calls from building on an earlier
        // registration.
        this.stop();

        try
        {
            // The sensor lookup runs once for this check and again for the registration below.
            if (this.sensorManager != null && this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null)
            {
                this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
                Log.i("gyro listener started ...");
            }
            else
            {
                if (this.callback != null)
                {
                    this.callback.deliverError("Sensor.TYPE_GYROSCOPE is not supported.", 142);
                }
            }
        }
        catch (Exception ex)
        {
            if (this.callback != null)
            {
                this.callback.deliverError("Cannot start gyroscope listener. " + ex.getMessage(), 143);
            }

            Log.e("GyroListener.start(): Cannot start gyroscope listener.");
        }
    }

    /**
     * The call is wrapped so a failure during unregistering is only logged and never reaches the
     * caller.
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
                Log.w("Could not stop Gyroscope sensor listener!");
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
        // Events from other sensor types are skipped, and so is every event when no callback is
        // set.
        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE && this.callback != null)
        {
            // values[0..2] are the rates of rotation around the device's x, y and z axes, in
            // radians per second.
            Gyro obj = new Gyro(event.values[0], event.values[1], event.values[2], 0);
            this.callback.deliver(obj);
        }
    }
}
