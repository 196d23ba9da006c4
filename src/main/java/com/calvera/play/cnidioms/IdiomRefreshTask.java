/*
 * Delayed runnable that calls refreshAd on the held activity.
 */
package com.calvera.play.cnidioms;

class IdiomRefreshTask implements Runnable {
	final IdiomActivity activity;

	IdiomRefreshTask(IdiomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshAd();
	}
}
