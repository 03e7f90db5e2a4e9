/*
 * Streams ambient temperature readings from the device's default temperature sensor to a
 * ResultCallback as Temperature objects. The constructor only looks up the SensorManager. start()
 * unregisters and then registers this object, and stop() unregisters it. A missing sensor, a null
 * manager or an exception during registration is reported through deliverError with a numeric code
 * and never thrown to the caller.
 */
package com.galvovik.advantage.sensors.listeners;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.galvovik.advantage.callback.ResultCallback;
import com.galvovik.advantage.models.Temperature;
import com.galvovik.advantage.util.Log;

/**
 * The target level tells lint that the ambient temperature sensor constant belongs to API level
 * 14.
 */
@TargetApi(14)
public class TemperatureListener
    implements SensorEventListener
{
    private SensorManager sensorManager;
    private ResultCallback callback;

    /**
     * The callback is stored first, but a null Context still ends construction with a
     * NullPointerException.
     */
    public TemperatureListener(Context context, ResultCallback callback)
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
        // Drops any earlier registration so each start() leaves a single fresh one.
        this.stop();

        try
        {
            // Both a null manager and a device without an ambient temperature sensor lead to the
            // unsupported error below.
            if (this.sensorManager != null && this.sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE) != null)
            {
                this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE), SensorManager.SENSOR_DELAY_NORMAL);
                Log.i("TEMPERATURE sensor listener started ...");
            }
            else
            {
                if (this.callback != null)
                {
                    this.callback.deliverError("Sensor.TYPE_AMBIENT_TEMPERATURE is not supported.", 192);
                }
            }
        }
        catch (Exception ex)
        {
            if (this.callback != null)
            {
                this.callback.deliverError("Cannot start Temerature sensor listener. " + ex.getMessage(), 193);
            }

            Log.e("TemperatureSensorListener.start(): Cannot start Temperature sensor listener.");
        }
    }

    /**
     * Exceptions from unregistering are logged as warnings and swallowed.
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
                Log.w("Could not stop Temperature sensor listener!");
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
        // Delivers only ambient temperature events, and only when a callback is set.
        if (event.sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE && this.callback != null)
        {
            // values[0] is in degrees Celsius. The int cast truncates toward zero, so 23.8 becomes
            // 23 and -1.6 becomes -1.
            Temperature obj = new Temperature((int)event.values[0], 0);
            this.callback.deliver(obj);
        }
    }
}
