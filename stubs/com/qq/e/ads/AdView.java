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

    /** No ad ever loads, so the banner takes no height from the screen that holds it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }
}
