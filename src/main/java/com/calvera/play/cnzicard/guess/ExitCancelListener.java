/*
 * Attached to the result dialog, so cancelling it leaves the game through the activity's exit
 * animation.
 */
package com.calvera.play.cnzicard.guess;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnCancelListener {

    final GuessGameActivity activity;

    ExitCancelListener(GuessGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.exit();
    }
}
