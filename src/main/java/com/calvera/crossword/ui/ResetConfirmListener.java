/*
 * Dialog callback for the reset confirmation opened by confirmReset; any button it receives clears
 * the answers through clearAnswers.
 */
package com.calvera.crossword.ui;

import android.content.DialogInterface;

//确认重玩，listener
class ResetConfirmListener implements DialogInterface.OnClickListener {
    final CrosswordScreen screen;

    ResetConfirmListener(CrosswordScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        screen.clearAnswers();
    }
}
