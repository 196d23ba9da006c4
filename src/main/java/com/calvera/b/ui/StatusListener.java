/*
 * Callback for taps on a StatusView, given its current state code.
 */
package com.calvera.b.ui;

public interface StatusListener {

    void onStatusClick(StatusView statusView, int state);
}
