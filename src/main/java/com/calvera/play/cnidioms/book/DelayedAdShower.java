/*
 * Runnable that calls BookActivity.showAd; loadAd posts it one second after creation.
 */
package com.calvera.play.cnidioms.book;

class DelayedAdShower implements Runnable {
    final BookActivity activity;

    DelayedAdShower(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showAd();
    }
}
