/*
 * A dismiss listener that setDialog attaches to replacement dialogs, so dismissing one finishes
 * the wallpaper activity.
 */
package com.calvera.play.cnzicard;

import android.content.DialogInterface;

class WallpaperDismissListener implements DialogInterface.OnDismissListener {

    final WallpaperActivity activity;

    WallpaperDismissListener(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
