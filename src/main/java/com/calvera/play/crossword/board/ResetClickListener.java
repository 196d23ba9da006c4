package com.calvera.play.crossword.board;

import android.content.DialogInterface;

/**
 * First button (p_new) of the completed dialog; calls showTopics.
 */
class ResetClickListener implements DialogInterface.OnClickListener {
	final CompletionDialogs owner;

	ResetClickListener(CompletionDialogs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.callbacks.showTopics();
	}
}
