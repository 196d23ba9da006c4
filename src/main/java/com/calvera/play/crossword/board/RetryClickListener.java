/*
 * Positive button of the unfinished-grid prompt: submits the game that checkCompletion stored in
 * currentGame, which leads to a result dialog.
 */
package com.calvera.play.crossword.board;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	final CompletionDialogs owner;

	RetryClickListener(CompletionDialogs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.submit(owner.currentGame);
	}
}
