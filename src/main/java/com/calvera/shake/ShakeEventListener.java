package com.calvera.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

/**
 * Turns accelerometer readings into shake callbacks, at most one per second.
 */
class ShakeEventListener implements SensorEventListener
{
    /**
     * Weights for the X, Y and Z changes. Z is scaled but never tested for a shake.
     */
    private final float[] scaleFactors = new float[]
    {
        2.0f,2.5f,0.5f
    };
    private float[] lastValues;
    final ShakeDetector detector;
    private long lastShakeTime;

    ShakeEventListener(final ShakeDetector sd)
    {
        super();
        detector = sd;
        lastValues = null;
    }

    public void reset()
    {
        lastValues = null;
        lastShakeTime = 0L;
    }

    @Override
    public void onAccuracyChanged(Sensor s, int i)
    {
        return;
    }

    /**
     * onSensorChanged method which recieves sensor data, then
     * determines if a shake event has occurred
     * @param event Android's SensorEvent object containing sensor data
     */
    @Override
    public void onSensorChanged(SensorEvent event)
    {
    	// The first event after creation or reset only seeds lastValues. It can still move
    	// lastShakeTime, but it never calls the listener.
    	boolean hadLastValues = false;
        if (lastValues != null)
        {
            hadLastValues = true;
        }
        else
        {
        	hadLastValues = false;
        }
        if (lastValues == null)
        {
            lastValues = new float[3];
        }
        float[] values = new float[3];
        // All values are measured in SI units (m/s^2)
        // Loop through axes
        for (int axis = 0; axis < 3; axis++)
        {
        	// Scale the change since the last reading
            float scaledValue = Math.round(
                    scaleFactors[axis] * (event.values[axis] - lastValues[axis]) * 0.45f);
            if (Math.abs(scaledValue) > 0)
            {
            }
            // For example, an X change of 4.0 gives round(2.0 * 4.0 * 0.45) = round(3.6) = 4,
            // which passes the threshold of 3.
            values[axis] = scaledValue;
            lastValues[axis] = event.values[axis];
        }
        // one shake per second maximum
        long now = SystemClock.uptimeMillis();
        if (now - lastShakeTime > 1000)
        {
        	// Cleared so that if no shake is found, the next event is also past the one-second
        	// gate.
        	lastShakeTime = 0;
        	float shakeX = values[0];
            // A scaled change above 3 counts, so at least 4 after rounding.
            boolean shakeXMin = Math.abs(shakeX) > 3;
            float shakeY = values[1];
            boolean shakeYMin = Math.abs(shakeY) > 3;
            // a shake counts only along exactly one of the X and Y axes
            if((shakeXMin || shakeYMin) && 
            		(shakeXMin && !shakeYMin || !shakeXMin && shakeYMin))
            {
                // The one-second window restarts even when no listener is called.
                lastShakeTime = now;
    	    	if(detector.listener != null && hadLastValues)
    	    	    detector.listener.onShake(detector);
            }
        }
    }
}
