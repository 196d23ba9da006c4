/*
 * A cancel listener that setDialog attaches to replacement dialogs; cancelling one finishes the
 * wallpaper activity.
 */
package com.calvera.play.cnzicard;

import android.content.DialogInterface;

class WallpaperCloseListener implements DialogInterface.OnCancelListener {

    final WallpaperActivity activity;

    WallpaperCloseListener(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
