/*
 * Turns a choice from the wallpaper dialog into an action, using the activity's title and id
 * fields. It either hands the activity a new dialog through setDialog or finishes it.
 */
package com.calvera.play.cnzicard;

import android.app.Dialog;

import com.calvera.play.cnidioms.IdiomActivity;
import com.calvera.play.util.DictionaryDialogs;
import com.calvera.widget.dialog.ChoiceCallback;

/**
 * Maps the choice index: 0 opens the Zidian dialog, 1 opens the idiom or the Calvera dialog, 2
 * opens home, and 3 just closes. Other indices do nothing.
 */
class WallpaperChoiceListener implements ChoiceCallback {

    final WallpaperActivity activity;

    WallpaperChoiceListener(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(int choice) {
        if (choice == 0) {
            Dialog dialog = DictionaryDialogs.createZidianDialog(this.activity, this.activity.title);
            this.activity.setDialog(dialog);
        } else if (choice == 1) {
            // An id above zero opens the idiom screen directly. The -1 default for a missing extra
            // falls through to the dictionary dialog keyed by the title.
            if (this.activity.id > 0) {
                IdiomActivity.startIdiom(this.activity, this.activity.id);
                this.activity.finish();
            } else {
                Dialog dialog = DictionaryDialogs.createCalveraDialog(this.activity, this.activity.title);
                this.activity.setDialog(dialog);
            }
        } else if (choice == 2) {
            this.activity.openHome();
            this.activity.finish();
        } else if (choice == 3) {
            this.activity.finish();
        }
    }
}
