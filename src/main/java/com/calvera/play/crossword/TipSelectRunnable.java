/*
 * Scrolls the tip activity's list to the position captured at construction, once it is run.
 */
package com.calvera.play.crossword;

class TipSelectRunnable implements Runnable {
	final TipActivity activity;
	private final int position;

	TipSelectRunnable(TipActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		activity.listView.setSelection(position);
	}
}
