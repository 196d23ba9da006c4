/*
 * Wraps the accelerometer for shake detection: init must run before start or stop, since it
 * fetches the SensorManager and sensor they use. start resets and registers the ShakeEventListener
 * at the fastest rate, and that listener reports shakes through the package-visible listener field
 * set by setListener.
 */
package com.calvera.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

public class ShakeDetector 
{
    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeEventListener shakeEventListener;
    ShakeListener listener;
    private Context context;

    public ShakeDetector(Context c)
    {
        context = c;
        shakeEventListener = new ShakeEventListener(this);
    }
    
    public void start()
    {
        // Resetting drops the previous reading, so the first event after start only sets a
        // baseline and cannot count as a shake.
        if(shakeEventListener != null) shakeEventListener.reset();
        sensorManager.registerListener(shakeEventListener, 
                sensor, SensorManager.SENSOR_DELAY_FASTEST);
    }
    
    public void stop()
    {
        sensorManager.unregisterListener(shakeEventListener);
    }
    
    public void init(Bundle savedInstance)
    {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(
                Sensor.TYPE_ACCELEROMETER);
    }
    
    public void setListener(ShakeListener sl)
    {
        listener = sl;
    }
}
