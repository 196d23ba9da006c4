/*
 * When run, sends the stored id as an empty message to the handler, so each menu item's step can
 * be posted with its own delay.
 */
package com.calvera.widget.pathmenu;

import android.os.Handler;

public class DelayedMessage implements Runnable {
	private volatile int messageId;
	private Handler handler;

	public DelayedMessage(int initMessageId, Handler handler) {
		messageId = initMessageId;
		this.handler = handler;
	}

	public void run() {
		handler.sendEmptyMessage(this.messageId);
	}

}
