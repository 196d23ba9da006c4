package com.calvera.shake;

/**
 * Interface definition for a callback to be invoked when a shake event is
 * detected.
 */
public interface ShakeListener 
{
    /**
     * Called when device is shaken.
     *
     * @param detector the {@link ShakeDetector} that detected the shake
     */
    public void onShake(ShakeDetector detector);
}
