/*
 * Runnable that CrosswordScreen.loadAds posts with a delay; when it runs, it shows the ad banner.
 */
package com.calvera.crossword.ui;

class AdLoaderTask implements Runnable {
    final CrosswordScreen screen;

    AdLoaderTask(CrosswordScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.showAd();
    }
}
