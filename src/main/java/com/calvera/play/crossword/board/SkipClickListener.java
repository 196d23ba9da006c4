package com.calvera.play.crossword.board;

import android.content.DialogInterface;

/**
 * Third button (p_share) of the completed dialog; calls sharePuzzle.
 */
class SkipClickListener implements DialogInterface.OnClickListener {
	final CompletionDialogs owner;

	SkipClickListener(CompletionDialogs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.callbacks.sharePuzzle();
	}
}
