package com.calvera.widget.titlelistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.calvera.widget.segmentlist.SegmentListAdapter;

/**
 * A title row over another adapter's rows, as one segment: the title is row 0 and the rows of the
 * adapter follow it. The title row holds no item and is disabled; the caller sets its text.
 */
public class TitleListAdapter extends SegmentListAdapter {
	private final View titleView;
	private final ListAdapter adapter;

	public TitleListAdapter(View titleView, ListAdapter adapter) {
		this.titleView = titleView;
		this.adapter = adapter;
		// Changes of the inner adapter reach the list through this one.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	@Override
	public int getCount() {
		return 1 + adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : adapter.getItem(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position == 0 ? -1 : adapter.getItemId(position - 1);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return position != 0 && adapter.isEnabled(position - 1);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		// The title row is never recycled into another row.
		return position == 0 ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return position == 0 ? titleView : adapter.getView(position - 1, convertView, parent);
	}
}
