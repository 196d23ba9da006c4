/*
 * Holds the answer texts captured when the result dialog was built. On click, it opens the result
 * screen with those texts and the ids read from the game state at that moment, then finishes the
 * game.
 */
package com.calvera.play.cnzicard.guess;

import android.content.DialogInterface;

import java.util.ArrayList;

class ShowResultClickListener implements DialogInterface.OnClickListener {

    final GuessGameActivity activity;
    private final ArrayList list;

    ShowResultClickListener(GuessGameActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Texts and ids line up because both come from the same answered list, in order, and
        // onShake adds nothing once the round is marked finished.
        GuessResultActivity.start(this.activity, this.list, this.activity.getState().getAnsweredIds());
        this.activity.finish();
    }
}
