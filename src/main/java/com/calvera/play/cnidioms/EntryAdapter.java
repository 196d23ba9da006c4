/*
 * Feeds a pinned-header list of EntryItem rows: heading rows carry no result and are disabled,
 * idiom rows carry a ResultItem and are enabled. Group ids let the base class find the heading to
 * pin. getIdiomIds gives the idiom order that an opened idiom pages through.
 */
package com.calvera.play.cnidioms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.widget.segmentlist.SegmentListAdapter;

import java.util.List;

/**
 * Headings and idioms in one list; each heading starts its group and is pinned while its group is
 * on top.
 */
class EntryAdapter extends SegmentListAdapter {
	final CategoryEntryActivity activity;
	private Context context;
	private List<EntryItem> items;

	EntryAdapter(CategoryEntryActivity activity, Context context, List<EntryItem> items) {
		this.activity = activity;
		this.context = context;
		this.items = items;
	}

	/**
	 * The idiom ids of the idiom rows in list order, the list that an opened idiom pages through.
	 */
	public int[] getIdiomIds() {
		// Two passes, first counting and then filling, so the array has exactly one slot per idiom
		// row. Example: heading, idiom 7, idiom 9, heading, idiom 3 gives [7, 9, 3].
		int count = 0;
		for (EntryItem item : items) {
			if (item.getResult() != null) {
				count++;
			}
		}
		int[] ids = new int[count];
		int i = 0;
		for (EntryItem item : items) {
			if (item.getResult() != null) {
				ids[i++] = item.getResult().getWordId();
			}
		}
		return ids;
	}

	@Override
	public int getGroupIdForPosition(int position) {
		return items.get(position).getGroupId();
	}

	@Override
	public void configurePinnedHeader(View header, int position, int groupId) {
		((TextView) header).setText(items.get(getPositionForGroup(groupId)).getTitle());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// A row without a result is a heading.
		return items.get(position).getResult() != null;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * 0 for a heading, 1 for an idiom.
	 */
	@Override
	public int getItemViewType(int position) {
		return isEnabled(position) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EntryItem item = items.get(position);
		View view = convertView;
		// The view type keeps recycled views in the right layout. A heading's root is a TextView;
		// an idiom row holds separate title and pinyin views.
		if (getItemViewType(position) == 0) {
			if (view == null) {
				view = View.inflate(context, R.layout.list_header, null);
			}
			((TextView) view).setText(item.getTitle());
		} else {
			if (view == null) {
				view = View.inflate(context, R.layout.idiom_list_item, null);
			}
			((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
			((TextView) view.findViewById(R.id.pinyin)).setText(item.getResult().getPinyin());
		}
		return view;
	}
}
