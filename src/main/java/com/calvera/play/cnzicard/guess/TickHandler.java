/*
 * Runs the game's one-second clock: message 1001 schedules the next 1001 a second ahead, then
 * calls onTick; other messages are ignored, and something must post the first one.
 */
package com.calvera.play.cnzicard.guess;

import android.os.Handler;
import android.os.Message;

class TickHandler extends Handler {
	final GuessGameActivity gameActivity;

	TickHandler(final GuessGameActivity activity) {
		gameActivity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (msg.what == 1001) {
			// Re-arm the one-second tick before handling it
			sendEmptyMessageDelayed(1001, 1000);
			gameActivity.onTick();
			return;
		}
	}
}
