/*
 * A deferred runnable that asks the home activity to show its ad; initAds posts it one second
 * after creating the ad manager.
 */
package com.calvera.play.cnzicard;

class HomeLayoutTask implements Runnable {

    final HomeActivity activity;

    HomeLayoutTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshAd();
    }
}
