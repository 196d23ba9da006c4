/*
 * Item click handler for ListDialog. It closes the dialog, returns focus to the list view, then
 * passes the clicked position to an optional OnItemSelectListener.
 */
package com.calvera.widget.list;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	private OnItemSelectListener listener;
	private Dialog dialog;
	private ListView listView;

	ItemClickListener(OnItemSelectListener listener, Dialog dialog, ListView listView) {
		this.listener = listener;
		this.dialog = dialog;
		this.listView = listView;
	}

	private void notifySelected(int position) {
		if (this.listener != null)
			this.listener.onItemSelected(position);
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// dismiss, not cancel, so a cancel listener set on the dialog does not run when an item is
		// chosen.
		this.dialog.dismiss();
		this.listView.requestFocus();
		notifySelected(position);
	}
}
