package com.calvera.widget.dialog;

import android.app.Dialog;
import android.view.View;

import com.calvera.widget.menu.MenuItemListener;

/**
 * One item button of a menu: closes the menu, then hands the listener the item's index.
 */
class ItemClickListener implements View.OnClickListener {
	private Dialog dialog;
	private MenuItemListener listener;
	private int index;

	public ItemClickListener(Dialog dialog, MenuItemListener listener, int index) {
		this.dialog = dialog;
		this.listener = listener;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// Dismissed, not cancelled, so the dialog's cancel listener does not run for a choice.
		dialog.dismiss();
		if (listener != null)
			listener.onMenuItemClick(index);
	}
}
