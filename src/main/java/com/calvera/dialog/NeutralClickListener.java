/*
 * Turns a view click into a dialog result: it cancels the dialog, then, if a listener was given,
 * reports the click as the neutral button.
 */
package com.calvera.dialog;

import android.app.Dialog;
import android.content.DialogInterface.OnClickListener;
import android.view.View;

class NeutralClickListener implements View.OnClickListener {
	private Dialog dialog;
	private OnClickListener listener;

	public NeutralClickListener(Dialog dialog, OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The cancel happens first and runs even when no listener is set.
		dialog.cancel();
		if (listener != null)
			listener.onClick(dialog, Dialog.BUTTON_NEUTRAL);
	}
}
