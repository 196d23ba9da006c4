package com.calvera.crossword.ui;

import android.content.DialogInterface;

//重新闯关, listener
class RestartConfirmListener implements DialogInterface.OnClickListener {
    final CrosswordScreen screen;

    RestartConfirmListener(CrosswordScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Restarts the timer baseline, resets the answers and saves, whatever button is passed.
        screen.restartGame();
    }
}
