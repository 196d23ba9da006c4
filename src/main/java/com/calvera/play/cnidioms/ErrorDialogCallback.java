/*
 * Reloads the page in BrowserActivity on any button of the dialog, since which is not checked.
 */
package com.calvera.play.cnidioms;

import android.content.DialogInterface;

/**
 * Confirming the page-failed dialog reloads the page.
 */
class ErrorDialogCallback implements DialogInterface.OnClickListener {
	final BrowserActivity activity;

	ErrorDialogCallback(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.reloadPage();
	}
}
