/*
 * Forwards events from the device's default step detector sensor to a ResultCallback, one
 * Pedometer object per detected step. The constructor only resolves the SensorManager. start()
 * unregisters and then registers this object, and stop() unregisters it. A device without the
 * sensor, a null manager or an exception during registration is reported through deliverError with
 * a numeric code instead of being thrown.
 */
package com.galvovik.advantage.sensors.listeners;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.galvovik.advantage.callback.ResultCallback;
import com.galvovik.advantage.models.Pedometer;
import com.galvovik.advantage.util.Log;

public class StepCounterListener
    implements SensorEventListener
{
    private SensorManager sensorManager;
    private ResultCallback callback;

    /**
     * A null Context throws a NullPointerException after the callback is stored. A null callback
     * is allowed, and every delivery path checks for it.
     */
    public StepCounterListener(Context context, ResultCallback callback)
    {
        this.callback = callback;

        if (context == null)
        {
            throw new NullPointerException("The Context cannot be null.");
        }

        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * The target level tells lint that the step detector sensor used here belongs to API level 19.
     */
    @TargetApi(19)
    public void start()
    {
        // Clears any earlier registration so a repeated start() registers once, afresh.
        this.stop();

        try
        {
            // A null manager or a missing step detector takes the else branch and is reported as
            // unsupported.
            if (this.sensorManager != null && this.sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR) != null)
            {
                this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR), SensorManager.SENSOR_DELAY_NORMAL);
                Log.i("Step detector sensor listener started ....");
            }
            else
            {
                if (this.callback != null)
                {
                    this.callback.deliverError("TYPE_STEP_DETECTOR is not supported.", 172);
                }
            }
        }
        catch (Exception ex)
        {
            if (this.callback != null)
            {
                this.callback.deliverError("Cannot start step detector sensor listener. " + ex.getMessage(), 173);
            }

            Log.e("StepCounterListener.start(): Cannot start Pressure sensor listener.");
        }
    }

    /**
     * unregisterListener(this) drops every registration this listener holds; failures are only
     * logged.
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
                Log.w("Could not stop Step counter sensor listener!");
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
        // Events from other sensor types, or events that arrive with no callback set, are ignored.
        if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR && this.callback != null)
        {
            // The step detector fires once per step with values[0] set to 1.0, so each delivery
            // stands for a single step, not a running total.
            Pedometer obj = new Pedometer(event.values[0], 0);
            this.callback.deliver(obj);
        }
    }
}
