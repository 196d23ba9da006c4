/*
 * Click handler that cancels its dialog, so the dialog's cancel listener runs instead of any
 * confirm callback.
 */
package com.calvera.widget.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * @Description: dialog 取消
 */
 class CancelClickListener implements View.OnClickListener {
	private Dialog dialog;

	public CancelClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.cancel();
	}
}
