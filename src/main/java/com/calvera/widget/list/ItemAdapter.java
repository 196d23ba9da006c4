/*
 * List adapter behind ListDialog. It copies the given strings into a list and renders each row
 * with one of two item layouts chosen by checkable. In a checkable list, the indicator shows only
 * on the row at selectedPosition. Each row's text is set first, then passed to
 * ChineseTextConverter.convertView.
 */
package com.calvera.widget.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvera.play.R;
import com.calvera.play.util.ChineseTextConverter;

import java.util.ArrayList;
import java.util.List;

final class ItemAdapter extends BaseAdapter {
	private List items;
	private int selectedPosition;
	private Context context;
	private boolean checkable;

	public ItemAdapter(Context context, String[] items, int selectedPosition, boolean checkable) {
		this.context = context;

		// Null or empty input gives an empty list, so getCount returns 0; toList would return null
		// for these cases.
		if (items == null || items.length == 0) {
			this.items = new ArrayList();
		} else {
			this.items = toList(items);
		}
		this.selectedPosition = selectedPosition;
		this.checkable = checkable;
	}

	public final String getItemText(int position) {
		return (String) this.items.get(position);
	}

	/**
	 * Copies the items in order; null or an empty array gives null rather than an empty list.
	 */
	public List toList(String[] items) {
		if ((items == null) || (items.length == 0)) {
			return null;
		}
		List list = new ArrayList();
		for (int i = 0; i < items.length; i++) {
			list.add(items[i]);
		}

		return list;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int i) {
		return getItemText(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup vGroup) {
		// Recycled rows are reused as they are, which is safe because checkable, and so the layout
		// choice, is fixed for the adapter's lifetime.
		if (view == null) {
			if (this.checkable)
				view = View.inflate(this.context, R.layout.filter_dialog_item, null);
			else
				view = View.inflate(this.context, R.layout.filter_dialog_item_wrap, null);
		}
		View indicator = view.findViewById(R.id.item_selected_indicator);
		TextView textView = (TextView) view.findViewById(R.id.item_textview);
		// The indicator is reset on every bind because a recycled row may have shown it. INVISIBLE
		// keeps its space in checkable rows, and GONE removes it otherwise.
		indicator.setVisibility(this.checkable ? View.INVISIBLE : View.GONE);
		// A selectedPosition outside the list, such as -1, marks no row.
		if (this.checkable && i == this.selectedPosition) {
			indicator.setVisibility(View.VISIBLE);
		}

		textView.setText(getItemText(i));
		ChineseTextConverter.convertView(textView);

		return view;
	}

	@Override
	public final boolean isEnabled(int position) {
		return true;
	}
}
