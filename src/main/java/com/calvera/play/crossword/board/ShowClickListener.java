package com.calvera.play.crossword.board;

import android.content.DialogInterface;

/**
 * Second button (p_viewall) of the completed dialog; calls showAnswers.
 */
class ShowClickListener implements DialogInterface.OnClickListener {
	final CompletionDialogs owner;

	ShowClickListener(CompletionDialogs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.callbacks.showAnswers();
	}
}
