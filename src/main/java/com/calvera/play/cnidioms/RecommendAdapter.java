/*
 * Flattens the categories of a RecommendManager into one list for SegmentListView. Each category
 * adds a header AppListItem followed by one AppListItem per entry, all tagged with the category
 * index. Rows whose item has an entry are enabled and use the item layout (view type 1); the rest
 * use the group layout (type 0) and show only a title. Pinned-header group lookups scan this list.
 */
package com.calvera.play.cnidioms;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.applist.AppListItem;
import com.calvera.core.app.RecommendCategory;
import com.calvera.core.app.RecommendEntry;
import com.calvera.core.app.RecommendManager;
import com.calvera.widget.segmentlist.SegmentListAdapter;

import java.util.Vector;

class RecommendAdapter extends SegmentListAdapter {
	final RecommendActivity activity;
	private RecommendManager appList;
	/**
	 * Flat list in category order, each header immediately before its entries.
	 */
	private Vector items;

	public RecommendAdapter(RecommendActivity activity, Context context) {
		super();
		this.activity = activity;
		this.appList = new RecommendManager(context);
		this.items = new Vector(23);
		this.loadItems(context);
	}

	/**
	 * Example: two categories with 2 and 3 entries give header 0 at position 0, its entries at 1
	 * and 2, header 1 at position 3 and its entries at 4 through 6.
	 */
	private void loadItems(Context context) {
		int catCount = this.appList.getCategoryCount();
		for (int i = 0; i < catCount; i++) {
			final RecommendCategory category = this.appList.getCategory(i);
			items.add(new AppListItem(activity, category, i));
			
			int count = category.getEntryCount();
			for (int j = 0; j < count; j++) {
				RecommendEntry entry = category.getEntry(j);
				items.add(new AppListItem(activity, entry, i));
			}
		}
	}
	
	private void bindItem(ViewGroup view, AppListItem item) {
		ImageView imageView = (ImageView) view.findViewById(R.id.imageTv);
		
		// A non-positive icon resource falls back to the app icon.
		if (item.getIconRes() > 0) {
			imageView.setImageResource(item.getIconRes());
		} else {
			imageView.setImageResource(R.drawable.icon);
		}

		TextView textView = (TextView) view.findViewById(R.id.itemTitleTv);
		textView.setText(item.getTitle());

		textView = (TextView) view.findViewById(R.id.summaryTv);
		textView.setText(item.getSubtitle());
		// The marker is cleared explicitly when not installed, because recycled rows may still
		// carry it from an earlier item.
		if(item.isInstalled()) {
			textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_list_item, 0, 0, 0);
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	/**
	 * Linear scan for the first position with this group index, which is the header because
	 * loadItems adds it before its entries. With the example above, group 1 gives 3. Returns -1
	 * when no item matches.
	 */
	@Override
	public int getPositionForGroup(int groupId) {
		for (int i = 0; i < this.getCount(); i++) {
			if (this.getApp(i).getIndex() == groupId) {
				return i;
			}
		}

		return -1;
	}

	public void refreshInstalledStatus() {
		PackageManager pm = activity.getPackageManager();
		
		for(AppListItem item : (Vector<AppListItem>)items) {
			item.checkInstalled(pm);
		}
		// Rows already shown take the new installed markers.
		notifyDataSetChanged();
	}
	@Override
	public void configurePinnedHeader(View view, int positionId, int groupId) {
		TextView tv = (TextView) view;
		// Maps position to group to that group's header title; for example, position 5 maps to
		// group 1, then to position 3.
		tv.setText(this.getApp(this.getPositionForGroup(this.getGroupIdForPosition(positionId))).getTitle());
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getGroupIdForPosition(int position) {
		return this.getApp(position).getIndex();
	}

	public AppListItem getApp(int position) {
		return (AppListItem) this.items.elementAt(position);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getApp(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 for rows with an entry, 0 for headers; getViewTypeCount must stay at 2 to match.
		return this.isEnabled(position) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		if (convertView == null) {
			if (this.getItemViewType(position) == 0) {
				view = View
						.inflate(
								parent.getContext(),
								R.layout.layout_list_group_item,
								null);
			} else {
				view = View
						.inflate(
								parent.getContext(),
								R.layout.layout_recommend_listitem,
								null);
			}
		} else {
			// The list recycles views per view type, so a reused view matches the layout chosen
			// above.
			view = convertView;
		}

		AppListItem app = this.getApp(position);
		if (this.getItemViewType(position) == 0) {
			TextView tv = (TextView) view;
			tv.setText(app.getTitle());
		} else {
			ViewGroup itemLayout = (ViewGroup) view.findViewById(R.id.recommendItem);

			this.bindItem(itemLayout, app);
		}

		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		// Enabled exactly when the item carries a RecommendEntry, which also makes its view type
		// 1.
		return this.getApp(position).getApp() != null;
	}
}
