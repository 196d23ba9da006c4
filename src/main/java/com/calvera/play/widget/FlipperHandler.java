/*
 * Drives MyViewFlipper's automatic advance. While flipping is true, each flip message notifies the
 * listener, shows the next child and posts the next message after flipInterval. The chain ends
 * once removeMessages runs or flipping is false when a message arrives.
 */
package com.calvera.play.widget;

import android.os.Handler;
import android.os.Message;

class FlipperHandler extends Handler {
	final MyViewFlipper flipper;

	FlipperHandler(MyViewFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == flipper.flipWhat && flipper.flipping) {
			if (flipper.flipListener != null) {
				flipper.flipListener.onFlip(flipper);
			}
			flipper.showNext();
			sendMessageDelayed(obtainMessage(flipper.flipWhat), flipper.flipInterval);
		}
	}
}
