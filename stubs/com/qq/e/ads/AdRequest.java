package com.qq.e.ads;

/** Stand-in for the ad network's banner request: it only holds the options it is given. */
public class AdRequest {
    boolean showCloseButton;
    int refreshSeconds;

    public void setShowCloseBtn(boolean show) {
        showCloseButton = show;
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }
}
