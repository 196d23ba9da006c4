/*
 * Click handler for a confirm button. It dismisses the dialog, then reports BUTTON_POSITIVE to an
 * optional DialogInterface listener with that same dialog.
 */
package com.calvera.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * @Description: dialog 关闭并回调确定按钮
 */
class DismissClickListener implements View.OnClickListener {
	private Dialog dialog;
	private DialogInterface.OnClickListener listener;

	public DismissClickListener(Dialog dialog, DialogInterface.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Dismissing rather than cancelling keeps the dialog's cancel listener silent on the
		// confirm path.
		dialog.dismiss();
		if (listener != null)
			listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
