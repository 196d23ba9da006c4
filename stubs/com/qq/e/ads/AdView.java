package com.qq.e.ads;

import android.app.Activity;
import android.view.View;

/** Stand-in for the ad network's banner view: an empty view that never loads an ad. */
public class AdView extends View {
    public AdView(Activity activity, AdSize size, String appId, String positionId) {
        super(activity);
    }

    public void fetchAd(AdRequest request) {
    }
}
