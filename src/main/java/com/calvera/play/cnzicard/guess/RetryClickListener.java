/*
 * Performs the same restart as RestartClickListener; used on the result dialog shown when at least
 * one entry was answered.
 */
package com.calvera.play.cnzicard.guess;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {

    final GuessGameActivity activity;

    RetryClickListener(GuessGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.restart();
    }
}
