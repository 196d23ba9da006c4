package com.calvera.applist;

/**
 * Posted from initGame with a one-second delay to call refreshGame.
 */
class LayoutRunnable implements Runnable {
	final SearchFragment owner;
	
	LayoutRunnable(SearchFragment owner) {
		super();
		this.owner = owner;
	}
	
	public void run() {
		owner.refreshGame();
	}
}
