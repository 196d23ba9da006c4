package com.calvera.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.play.R;
import com.calvera.play.util.ChineseTextConverter;
import com.calvera.widget.menu.MenuItemListener;

/**
 * Menus that slide up from the bottom of the screen, one button per item. The dialog is already
 * visible when a method returns.
 */
public class DialogUtil {
	/**
	 * An options menu. A null or empty title or cancel label hides that part. The chosen item's
	 * index goes to listener; cancel, back or a touch outside only closes the menu.
	 */
	public static Dialog showListDialog(Context context, String title, String[] items,
			String cancel, MenuItemListener listener) {
		return show(context, title, null, items, cancel, listener, null);
	}

	/**
	 * A choice box: the title, the message and one button per choice. The chosen index goes to
	 * callback; back or a touch outside cancels the box, which runs cancelListener.
	 */
	public static Dialog createChoiceDialog(Context context, String title, String[] choices,
			String message, ChoiceCallback callback, DialogInterface.OnCancelListener cancelListener) {
		return show(context, title, message, choices, null, callback, cancelListener);
	}

	private static Dialog show(Context context, String title, String message, String[] items,
			String cancel, MenuItemListener listener, DialogInterface.OnCancelListener cancelListener) {
		final Dialog dialog = new Dialog(context, R.style.popupmenu_dialog);
		final LinearLayout view = (LinearLayout) View.inflate(context,
				R.layout.popupmenu_alert_dialog_layout, null);

		setText((TextView) view.findViewById(R.id.title), title);
		setText((TextView) view.findViewById(R.id.message), message);

		LinearLayout content = (LinearLayout) view.findViewById(R.id.content);
		for (int i = 0; i < items.length; i++) {
			Button item = (Button) View.inflate(context,
					R.layout.popupmenu_alert_dialog_list_layout, null);
			item.setText(items[i]);
			item.setOnClickListener(new ItemClickListener(dialog, listener, i));
			content.addView(item);
		}

		Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		setText(cancelButton, cancel);
		// cancel() rather than dismiss(), so cancelListener runs as it does for back.
		cancelButton.setOnClickListener(new CancelClickListener(dialog));
		// The items and texts follow the language setting, as the app's screens do.
		ChineseTextConverter.convertView(view);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(lp);
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		if (cancelListener != null)
			dialog.setOnCancelListener(cancelListener);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

	/**
	 * A null or empty text hides the view.
	 */
	private static void setText(TextView view, String text) {
		view.setText(text);
		if (TextUtils.isEmpty(text))
			view.setVisibility(View.GONE);
	}
}
