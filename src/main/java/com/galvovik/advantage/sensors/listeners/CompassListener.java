/*
 * Turns readings from the device's orientation sensor into compass readings. Each event's azimuth
 * in degrees is mapped to one of sixteen named directions and handed to a ResultCallback as a
 * Compass object. start() registers with the SensorManager after clearing any earlier
 * registration, and stop() removes it. Between those calls every event goes through
 * onSensorChanged, which converts it and delivers it. A missing sensor or a failed start is
 * reported through deliverError with a numeric code instead of an exception.
 */
package com.galvovik.advantage.sensors.listeners;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.galvovik.advantage.callback.ResultCallback;
import com.galvovik.advantage.models.Compass;
import com.galvovik.advantage.util.Log;

public class CompassListener
    implements SensorEventListener
{
    private SensorManager sensorManager;
    /**
     * Returned only when no sector test matches. A negative angle still passes the first test and
     * lands on N, so only NaN, which fails every comparison, ends up here.
     */
    private final String defaultDirection = "UNKNOWN";
    private ResultCallback callback;

    /**
     * A null Context throws before the manager is looked up. A null callback is allowed, and it
     * silences both deliveries and errors.
     */
    public CompassListener(Context context, ResultCallback callback)
    {
        this.callback = callback;

        if (context == null)
        {
            throw new NullPointerException("The Context cannot be null.");
        }

        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Splits the circle into sixteen sectors of 22.5°, each centred on its named direction, so
     * every sector edge lies 11.25° either side of a centre. For example, 100° satisfies 78.75 ≤
     * 100 < 101.25 and yields E, and 200° falls in 191.25 to 213.75 and yields SSW.
     */
    private Compass toCompass(SensorEvent event)
    {
        // For the orientation sensor, values[0] is the azimuth in degrees, measured clockwise from
        // magnetic north.
        float degrees = (float) event.values[0];
        String direction = defaultDirection;

        // North straddles 0°, so its test joins both ends of the range with OR. 350° and 5° both
        // give N, and so does any value of 360° or more.
        if (degrees >= 348.75
            || degrees < 11.25)
        {
            direction = "N";
        }
        else if (degrees >= 11.25
            && degrees < 33.75)
        {
            direction = "NNE";
        }
        else if (degrees >= 33.75
            && degrees < 56.25)
        {
            direction = "NE";
        }
        else if (degrees >= 56.25
            && degrees < 78.75)
        {
            direction = "ENE";
        }
        else if (degrees >= 78.75
            && degrees < 101.25)
        {
            direction = "E";
        }
        else if (degrees >= 101.25
            && degrees < 123.75)
        {
            direction = "ESE";
        }
        else if (degrees >= 123.75
            && degrees < 146.25)
        {
            direction = "SE";
        }
        else if (degrees >= 146.25
            && degrees < 168.75)
        {
            direction = "SSE";
        }
        else if (degrees >= 168.75
            && degrees < 191.25)
        {
            direction = "S";
        }
        else if (degrees >= 191.25
            && degrees < 213.75)
        {
            direction = "SSW";
        }
        else if (degrees >= 213.75
            && degrees < 236.25)
        {
            direction = "SW";
        }
        else if (degrees >= 236.25
            && degrees < 258.75)
        {
            direction = "WSW";
        }
        else if (degrees >= 258.75
            && degrees < 281.25)
        {
            direction = "W";
        }
        else if (degrees >= 281.25
            && degrees < 303.75)
        {
            direction = "WNW";
        }
        else if (degrees >= 303.75
            && degrees < 326.25)
        {
            direction = "NW";
        }
        else if (degrees >= 326.25
            && degrees < 348.75)
        {
            direction = "NNW";
        }

        // Only degrees and direction come from the event; the remaining arguments are fixed
        // constants.
        return new Compass(degrees, direction, 0, false, 0);
    }

    public void start()
    {
        // Unregisters first so a repeated start() registers again from the same state.
        this.stop();

        try
        {
            // The manager is used without a null check here. If it is null, the call throws and
            // the catch branch reports the failure.
            Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

            if (sensor != null)
            {
                this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                Log.i("compass listener(s) started ...");
            }
            else
            {
                if (this.callback != null)
                {
                    this.callback.deliverError("Sensor.TYPE_COMPASS is not supported.", 122);
                }
            }
        }
        catch (Exception ex)
        {
            if (this.callback != null)
            {
                this.callback.deliverError("Cannot start compass listener. " + ex.getMessage(), 123);
            }

            Log.e("CompassListener.start(): Cannot start compass listener(s).");
        }
    }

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
                Log.w("Could not stop Compass sensor listener!");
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
        // The sensor type is not checked because start() registers only the orientation sensor.
        if (this.callback != null)
        {
            Compass obj = toCompass(event);
            this.callback.deliver(obj);
        }
    }
}
