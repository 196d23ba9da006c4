/*
 * Dialog button listener that, on any click, asks the owning factory's market launcher to launch
 * its best target.
 */
package com.calvera.dialog3;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialogFactory owner;

	CancelClickListener(ConfirmDialogFactory owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.launcher.launchBest();
	}
}
