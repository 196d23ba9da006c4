package com.calvera.applist;

/**
 * Posted from initAds with a one-second delay to call refreshAd.
 */
class LayoutRunnable implements Runnable {
	final SearchFragment owner;
	
	LayoutRunnable(SearchFragment owner) {
		super();
		this.owner = owner;
	}
	
	public void run() {
		owner.refreshAd();
	}
}
