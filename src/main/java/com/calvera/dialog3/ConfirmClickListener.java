/*
 * Dialog button listener that forwards every click to the owning factory's market launcher through
 * launchBest, whichever button fired.
 */
package com.calvera.dialog3;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialogFactory owner;

	ConfirmClickListener(ConfirmDialogFactory owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.launcher.launchBest();
	}
}
