/*
 * Streams relative humidity readings from the device's default humidity sensor to a ResultCallback
 * as Humidity objects. The constructor only resolves the SensorManager. start() first unregisters
 * and then registers this object, and stop() unregisters it. A device without the sensor, a null
 * manager or a registration exception produces a deliverError call with a numeric code instead of
 * an exception.
 */
package com.galvovik.advantage.sensors.listeners;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.galvovik.advantage.callback.ResultCallback;
import com.galvovik.advantage.models.Humidity;
import com.galvovik.advantage.util.Log;

/**
 * The target level tells lint that the humidity sensor constant used below belongs to API level
 * 14.
 */
@TargetApi(14)
public class HumidityListener
    implements SensorEventListener
{
    private SensorManager sensorManager;
    private ResultCallback callback;

    /**
     * A null Context ends construction with a NullPointerException, even though the callback has
     * already been stored. A null callback is allowed.
     */
    public HumidityListener(Context context, ResultCallback callback)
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
        // Drops any earlier registration so a repeated start() begins from the same state.
        this.stop();

        try
        {
            // Either a null manager or a missing sensor leads to the unsupported error below.
            if (this.sensorManager != null && this.sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY) != null)
            {
                this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY), SensorManager.SENSOR_DELAY_NORMAL);
                Log.i("HUMIDITY sensor listener started ...");
            }
            else
            {
                if (this.callback != null)
                {
                    this.callback.deliverError("Sensor.TYPE_RELATIVE_HUMIDITY is not supported.", 201);
                }
            }
        }
        catch (Exception ex)
        {
            if (this.callback != null)
            {
                this.callback.deliverError("Cannot start Humidity sensor listener. " + ex.getMessage(), 203);
            }

            Log.e("HumiditySensorListener.start(): Cannot start Humidity sensor listener.");
        }
    }

    /**
     * Failures while unregistering are logged as warnings and swallowed.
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
                Log.w("Could not stop Humidity sensor listener!");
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
        // The type and callback checks skip unrelated events and the case of no receiver.
        if (event.sensor.getType() == Sensor.TYPE_RELATIVE_HUMIDITY && this.callback != null)
        {
            // values[0] is the ambient relative humidity in percent.
            Humidity obj = new Humidity(event.values[0], 0);
            this.callback.deliver(obj);
        }
    }
}
