/*
 * Flattens a RecommendManager catalog into one list for a sectioned list view: each category
 * becomes a disabled header row and each of its entries becomes an enabled app row, and every row
 * is tagged with its category's index. The section methods scan those indexes to move between rows
 * and sections. getView inflates one of two layouts by view type. refreshInstalled re-queries the
 * package manager for every row and redraws.
 */
package com.calvera.applist;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.R;
import com.calvera.core.app.RecommendCategory;
import com.calvera.core.app.RecommendEntry;
import com.calvera.core.app.RecommendManager;
import com.calvera.widget.segmentlist.SegmentAdapter;

import java.util.Vector;

class AppListAdapter extends SegmentAdapter {

    private RecommendManager mAppCatalog;

    /**
     * Holds AppListItem objects in catalog order; it is a raw Vector, so every read casts.
     */
    private Vector mItems;

    public AppListAdapter(AppListFragment host, Context ctx) {
        this.host = host;

        mAppCatalog = new RecommendManager(ctx);

        // 23 is only the starting capacity; the vector grows as rows are added.
        mItems = new Vector(23);
        initItems(ctx);
    }

    // Flattens the catalog: each category header is followed by its entries.
    private void initItems(Context ctx) {
        int count = mAppCatalog.getCategoryCount();

        for (int i = 0; i < count; ++i) {
            RecommendCategory category = mAppCatalog.getCategory(i);
            // The header gets the same index i as its entries, so getSectionForPosition maps any
            // row of a category to i.
            mItems.add(new AppListItem(host, category, i));

            int entryCount = category.getEntryCount();
            for (int z = 0; z < entryCount; ++z) {
                RecommendEntry entry = category.getEntry(z);
                mItems.add(new AppListItem(host, entry, i));
            }
        }
    }

    private void bindRow(ViewGroup row, AppListItem item) {
        ImageView icon = (ImageView)row.findViewById(R.id.AppIcon);
        int iconRes = item.getIconRes();
        // Header items return -1 here, but getView calls bindRow only for app rows, so the sample
        // icon covers entries without an icon.
        if (iconRes > 0)
            icon.setImageResource(iconRes);
        else
            icon.setImageResource(R.drawable.app_icon_sample);
        
        TextView text = (TextView)row.findViewById(R.id.AppName);
        text.setText(item.getTitle());
		
        text = (TextView)row.findViewById(R.id.AppSummary);
        text.setText(item.getSubtitle());
        // The drawable is cleared in the else branch because recycled rows may still carry the
        // marker from an installed app.
        if (item.isInstalled())
		text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_installed, 0, 0, 0);
	  else
		text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public int getPositionForSection(int index) {
        int pos = -1;

        // Returns the first row with a matching index, which is the category header because it is
        // added before its entries; it returns -1 if no row matches. For example, with rows
        // [header A, a1, a2, header B], section 1 gives position 3.
        for (int i = 0; i < getCount(); ++i) {
            if (getEntry(i).getIndex() == index) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    public void refreshInstalled() {
      	// Needs the fragment to be attached to an activity at call time.
      	PackageManager pm = host.getActivity().getPackageManager();
      	
      	for(AppListItem item : (Vector<AppListItem>) mItems)
      		item.checkInstalled(pm);
      	// Rows already shown take the new installed markers.
      	notifyDataSetChanged();
    }
    
    @Override
    public void bindHeaderView(View header, int section, int indexer) {
        TextView title = (TextView)header;
        // Maps a row to its section and then to that section's header. With the rows above,
        // position 2 gives section 0 and then position 0, so the title shown is A's.
        int pos = getPositionForSection(getSectionForPosition(section));
        title.setText(getEntry(pos).getTitle());
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because header rows are disabled, as isEnabled shows.
        return false;
    }

    @Override
    public int getSectionForPosition(int pos) {
        return (getEntry(pos)).getIndex();
    }

    public AppListItem getEntry(int pos) {
        return (AppListItem)mItems.elementAt(pos);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int pos) {
        return getEntry(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getItemViewType(int pos) {
        // Type 1 is an app row and type 0 is a header; values must stay below getViewTypeCount.
        return isEnabled(pos) ? 1 : 0;
    }

    @Override
    public View getView(int pos, View row, ViewGroup parent) {
        // The list view passes back only rows of the same view type, so the cast and findViewById
        // below match the inflated layout.
        if (row == null) {
            int type = getItemViewType(pos);
            if (type == 0) {
                row = View.inflate(parent.getContext(), R.layout.section_separator, null);
            } else {
                row = View.inflate(parent.getContext(), R.layout.app_list_item, null);
            }
        }

        AppListItem item = getEntry(pos);
        if (getItemViewType(pos) == 0) {
            TextView separator = (TextView)row;
            separator.setText(item.getTitle());
        } else {
            ViewGroup item_row = (ViewGroup)row.findViewById(R.id.RowLayout);
            bindRow(item_row, item);
        }
        
        return row;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int pos) {
    	// A row is enabled only when it wraps an entry; category headers hold no app.
    	return getEntry(pos).getApp() != null;
    }

    final AppListFragment host;
}
