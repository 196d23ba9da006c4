/*
 * Shows a list popup. A layout is picked by showTick, and an ItemAdapter and an ItemClickListener
 * are bound to its list view. The window is placed by gravity plus x/y offsets, and an outside
 * touch cancels it. Choosing an item dismisses the dialog and reports the position, while
 * cancelling goes only to the optional cancel listener.
 */
package com.calvera.widget.list;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calvera.play.R;

public final class ListDialog {
	public static Dialog show(Context context, String[] items, int selectedPosition, boolean showTick,
			int[] offsets, int gravity, OnItemSelectListener itemSelectListener) {
		// Same as the full overload, with no cancel listener.
		return show(context, items, selectedPosition, showTick, offsets, gravity, itemSelectListener, null);
	}

	public static Dialog show(Context context, String[] items, int selectedPosition, boolean showTick,
			int[] offsets, int gravity, OnItemSelectListener itemSelectListener,
			DialogInterface.OnCancelListener cancelListener) {
		Dialog dialog = new Dialog(context, R.style.cool_dialog);
		LinearLayout view;
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (showTick)
			view = (LinearLayout) li.inflate(R.layout.filter_dialog, null);
		else
			view = (LinearLayout) li.inflate(R.layout.filter_dialog_wrap, null);
		ListView lv = (ListView) view.findViewById(R.id.listview);
		// showTick also drives the adapter's checkable flag, so the row layouts match the outer
		// layout.
		lv.setAdapter(new ItemAdapter(context, items, selectedPosition, showTick));
		lv.setOnItemClickListener(new ItemClickListener(itemSelectListener, dialog, lv));
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		lp.gravity = gravity;
		// offsets needs at least two entries: [0] is the x offset and [1] the y offset, which the
		// window applies relative to gravity.
		lp.x = offsets[0];
		lp.y = offsets[1];

		dialog.getWindow().setAttributes(lp);
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		if (cancelListener != null)
			dialog.setOnCancelListener(cancelListener);

		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}
}
