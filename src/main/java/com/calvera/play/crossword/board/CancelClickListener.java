/*
 * Negative button of the incomplete-result dialog; its click handler runs no code and leaves the
 * holder untouched.
 */
package com.calvera.play.crossword.board;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final CompletionDialogs owner;

	CancelClickListener(CompletionDialogs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
