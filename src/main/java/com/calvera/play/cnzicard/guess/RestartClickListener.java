/*
 * A dialog button listener that starts a new round through restart; the result dialog uses it for
 * retry when nothing was answered.
 */
package com.calvera.play.cnzicard.guess;

import android.content.DialogInterface;

class RestartClickListener implements DialogInterface.OnClickListener {

    final GuessGameActivity activity;

    RestartClickListener(GuessGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.restart();
    }
}
