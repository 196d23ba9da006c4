/*
 * Cancelling the initial choice dialog finishes the wallpaper activity, which has no layout of its
 * own to fall back on.
 */
package com.calvera.play.cnzicard;

import android.content.DialogInterface;

class WallpaperCancelListener implements DialogInterface.OnCancelListener {

    final WallpaperActivity activity;

    WallpaperCancelListener(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
