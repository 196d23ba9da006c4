/*
 * A runnable posted one second after the game screen creates its ad manager; it calls refreshAd to
 * show the ad.
 */
package com.calvera.play.cnzicard.guess;

class AdRefreshTask implements Runnable {

    final GuessGameActivity activity;

    AdRefreshTask(GuessGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshAd();
    }
}
