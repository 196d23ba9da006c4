/*
 * Feeds a pinned-header list of CategoryItem rows. Headings have no category and are disabled;
 * sub-categories are enabled. Each row's group id lets the base class tell which group is on top,
 * and the pinned header takes its title from the row the base class gives for that group.
 */
package com.calvera.play.cnidioms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.widget.segmentlist.SegmentListAdapter;

import java.util.List;

/**
 * Headings and sub-categories in one list; each heading starts its group and is pinned while its
 * group is on top.
 */
class CategoryAdapter extends SegmentListAdapter {
	final CategoryActivity activity;
	private Context context;
	private List<CategoryItem> items;

	CategoryAdapter(CategoryActivity activity, Context context, List<CategoryItem> items) {
		this.activity = activity;
		this.context = context;
		this.items = items;
	}

	/**
	 * The list is kept, not copied, and every row is redrawn.
	 */
	public void setItems(List<CategoryItem> items) {
		this.items = items;
		notifyDataSetChanged();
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
		// A row without a category is a heading.
		return items.get(position).getCategory() != null;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * 0 for a heading, 1 for a sub-category.
	 */
	@Override
	public int getItemViewType(int position) {
		return isEnabled(position) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Both layouts must have a TextView as their root, since the text is set on the root view.
		// The view type keeps recycled views in the right layout.
		if (view == null) {
			view = View.inflate(context, getItemViewType(position) == 0 ? R.layout.list_header
					: R.layout.category_list_item, null);
		}
		((TextView) view).setText(items.get(position).getTitle());
		return view;
	}
}
