/*
 * Adapter whose rows are result items first, then extra views such as the search counter, then
 * blank padding up to a minimum count, then one footer row. setIdioms and setIdIndexes replace the
 * items and notify the list. Extra views are added and removed by identity, and each is returned
 * as-is in getView.
 */
package com.calvera.idiom.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvera.core.db.IdiomDatabase;
import com.calvera.core.db.IdiomRecord;
import com.calvera.play.util.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResultAdapter extends BaseAdapter {
	private ArrayList items = new ArrayList(119);
	private ArrayList extraViews;
	private int minCount;
	/**
	 * One extra row is appended after everything else in getCount.
	 */
	private int footerCount = 1;
	
	public ResultAdapter(Context context) {
		// The minimum row count is read once; shorter lists are padded with blank rows up to it.
		minCount = AppConfig.getMinListCount(context);
	}
	
	public boolean areAllItemsEnabled() {
		return true;
	}
	
	public ResultItem getItemAt(int index) {
		// Positions past the items give null, which ResultItemView shows as an invisible row.
		return items != null && index < items.size() ? (ResultItem) items.get(index) : null;
	}
	
	public List getItems() {
		return items;
	}
	
	@Override
	public boolean isEnabled(int position) {
		if (items != null && position >= items.size()) {
			return true;
		} else {
			return true;
		}
	}
	
	public void addExtraView(View view) {
		// Extras added this way have no data and are not selectable.
		addExtraView(view, null, false);
	}
	
	public void addExtraView(View view, Object data, boolean enable) {
		if (extraViews == null) {
			extraViews = new ArrayList(2);
		}
		extraViews.add(new ExtraItem(view, data, enable));
	}
	
	public void setIdioms(IdiomDatabase database, List records) {
		items.clear();
		if (records == null || records.isEmpty()) {
			notifyDataSetChanged();
		} else {
			Iterator iter = records.iterator();
			while (iter.hasNext()) {
				IdiomRecord idiom = (IdiomRecord) iter.next();
				items.add(new ResultItem(database, idiom));
			}
			notifyDataSetChanged();
		}
	}
	
	public void setIdIndexes(IdiomDatabase database, List indexes) {
		items.clear();
		if (indexes == null || indexes.isEmpty()) {
			notifyDataSetChanged();
		} else {
			Iterator iter = indexes.iterator();
			while (iter.hasNext()) {
				Integer id = (Integer) iter.next();
				// These items hold only an id, and their record is loaded when the row first reads
				// its text.
				items.add(new ResultItem(database, id.intValue(), 3));
			}
			notifyDataSetChanged();
		}
	}
	
	public void removeExtraView(View view) {
		if (extraViews == null || extraViews.size() == 0) return;
		Iterator iter = extraViews.iterator();
		while (iter.hasNext()) {
			ExtraItem extra = (ExtraItem) iter.next();
			if (extra.view == view) {
				// The loop breaks right after removing, so the iterator is not advanced over the
				// changed list. Only the first match is removed.
				extraViews.remove(extra);
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	public boolean hasExtraViews() {
		return extraViews != null && !extraViews.isEmpty();
	}

	@Override
    public int getCount() {
		int count = 0;
		count += items == null ? 0 : items.size();
		count += extraViews == null ? 0 : extraViews.size();
        // Example: 5 items, 1 extra and minCount 20 give 20 + 1 footer = 21 rows. With 30 items
        // and 1 extra, the count is 31 + 1 = 32.
        if (count < minCount) {
        	count = minCount;
        }
        count += footerCount;
        return count;
    }

	@Override
    public Object getItem(int position) {
	    return getItemAt(position);
    }

	@Override
    public long getItemId(int position) {
	    return position;
    }
	
	@Override
	public int getViewTypeCount() {
		// The list reads this once, when the adapter is set, so it counts the extras' type 1 even
		// while no extras exist.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		int count = items == null ? 0 : items.size();
		int extras = extraViews == null ? 0 : extraViews.size();
		// Example: with 5 items and 1 extra, position 5 is type 1, and positions 0–4 and 6 onward
		// are type 0.
		return position < count || position >= count + extras ? 0 : 1;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View result = convertView;
		int count = items == null ? 0 : items.size();
		int extras = extraViews != null ? extraViews.size() : 0;
		if (position >= count && position < count + extras) {
			// Extras return their own stored view and ignore convertView, so they are never
			// recycled into result rows.
			result = ((ExtraItem) extraViews.get(position - count)).view;
		} else {
			// New row views store their ResultItemView as the tag, which later binds reuse through
			// convertView.
			if (result == null) {
		        ResultItemView view = new ResultItemView(parent.getContext());
		        result = view.getView();
		        result.setTag(view);
			}
			ResultItem item = getItemAt(position);
	        ResultItemView holder = (ResultItemView) result.getTag();
	        holder.bind(item);
		}
        return result;
    }
	
}
