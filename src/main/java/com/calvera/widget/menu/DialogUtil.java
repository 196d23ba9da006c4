package com.calvera.widget.menu;

import android.app.Dialog;
import android.content.Context;

/**
 * The options menu under the names the screens call it by; it is widget.dialog's list dialog.
 */
public class DialogUtil {
	public static Dialog show(Context context, String title, String[] items, String cancel,
			MenuItemListener listener) {
		return com.calvera.widget.dialog.DialogUtil.showListDialog(context, title, items, cancel, listener);
	}

	public static Dialog showList(Context context, String title, String[] items, String cancel,
			MenuItemListener listener) {
		return com.calvera.widget.dialog.DialogUtil.showListDialog(context, title, items, cancel, listener);
	}
}
