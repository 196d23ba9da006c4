package com.qq.e.appwall;

import android.app.Activity;

/** Stand-in for the ad network's app wall: there is no wall to show. */
public class GdtAppwall {
    public GdtAppwall(Activity activity, String appId, String positionId, boolean test) {
    }

    public void doShowAppWall() {
    }
}
