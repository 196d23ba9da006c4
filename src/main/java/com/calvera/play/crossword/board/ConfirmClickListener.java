package com.calvera.play.crossword.board;

import android.content.DialogInterface;

/**
 * Continue button of the incomplete dialog; asks the screen to mark the errors.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
	final CompletionDialogs owner;

	ConfirmClickListener(CompletionDialogs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.callbacks.markErrors();
	}
}
