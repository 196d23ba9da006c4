/*
 * Chooses between launching at once and asking the user first, based on the market launcher's
 * state. If hasMinVersion holds it calls launchIntent directly; otherwise it shows a centred
 * confirm/cancel message dialog, using one message template when the app is not installed and
 * another when it is, each filled with the launcher's app name.
 */
package com.calvera.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.calvera.market.MarketLauncher;
import com.calvera.play.cnidioms.R;
import com.calvera.widget.dialog.MessageDialog;

public class ConfirmDialogFactory {
	private Context context;
	MarketLauncher launcher;

	public ConfirmDialogFactory(Context context, MarketLauncher launcher) {
		this.context = context;
		this.launcher = launcher;
	}

	public Dialog createDialog() {
		// Stays null on the direct-launch path, so callers of createDialog must handle a null
		// result.
		Dialog dialog = null;

		if (launcher.hasMinVersion()) {
			launcher.launchIntent();
		} else if (!launcher.isInstalled()) {
			dialog = MessageDialog.show(context, 0, null, context.getString(
					R.string.marketlauncher_uninstall_dialog_template,
					launcher.getAppName()), Gravity.CENTER, context
					.getString(R.string.dialog_confirm), context
					.getString(R.string.dialog_cancel),
					new ConfirmClickListener(this), null);
		} else {
			dialog = MessageDialog.show(context, 0, null, context.getString(
					R.string.marketlauncher_upgrade_dialog_template, launcher
							.getAppName()), Gravity.CENTER, context
					.getString(R.string.dialog_confirm), context
					.getString(R.string.dialog_cancel), new CancelClickListener(
					this), null);
		}

		return dialog;
	}
}
