/*
 * Callback that MyViewFlipper's handler calls just before each automatic flip to the next child.
 */
package com.calvera.play.widget;

public interface ViewFlipListener {
	public void onFlip(MyViewFlipper flipper);
}
