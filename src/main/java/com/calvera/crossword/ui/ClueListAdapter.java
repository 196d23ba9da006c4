/*
 * Feeds a SegmentAdapter list from a Vector of ClueItem rows; rows with a negative position are
 * section headers and the rest are clues. Headers are disabled, use view type 0 and the header
 * layout. Clues are enabled, use view type 1, and show their icon only while the word is not
 * filled. Each item's type number marks its section, and the first item of each type serves as
 * that section's header for the pinned header view.
 */
package com.calvera.crossword.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.R;
import com.calvera.widget.segmentlist.SegmentAdapter;

import java.util.Vector;

class ClueListAdapter extends SegmentAdapter {
    private Vector items;
    private LayoutInflater inflater;
    protected Activity activity;
    final ClueListFragment owner;
    
    public ClueListAdapter(ClueListFragment owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }
    
    public void setItems(Vector items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
    
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
    
    /**
     * Returns null while no items have been set.
     */
    public ClueItem getClueItem(int position) {
        ClueItem item = null;
        if (items != null) {
            item = (ClueItem)items.elementAt(position);
        }
        return item;
    }

    @Override
    public int getCount() {
        return (items == null ? 0 : items.size());
    }

    @Override
    public Object getItem(int position) {
        return getClueItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Works together with getViewTypeCount of 2, so the list only hands back a recycled row of the
     * same kind, and getView can safely cast a header row to TextView.
     */
    @Override
    public int getItemViewType(int position) {
        return (isEnabled(position) ? 1 : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            int type = getItemViewType(position);
            if (type == 0) {
                row = inflater.inflate(R.layout.view_segment_list_header, null);
            } else {
                row = inflater.inflate(R.layout.view_clue_item, null);
            }
        }
        ClueItem item = getClueItem(position);
        int type = getItemViewType(position);
        if (type == 0) {
            TextView header = (TextView)row;
            header.setText(item.getText());
        } else {
            View icon = row.findViewById(R.id.clue_item_icon);
            TextView label = (TextView)row.findViewById(R.id.view_popup_item_text);
            
            icon.setVisibility(item.isFilled() ? View.INVISIBLE : View.VISIBLE);
            label.setText(item.getText());
        }
        
        return row;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        ClueItem item = getClueItem(position);
        return (item.getPosition() >= 0);
    }

    /**
     * Returns the first index whose type matches, which is the header because buildClueList adds
     * each header before its clues. Returns -1 if no item has that type.
     */
    @Override
    public int getPositionForType(int type) {
        for (int i = 0; i < getCount(); i++) {
            if (getClueItem(i).getType() == type) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getTypeAt(int position) {
        return getClueItem(position).getType();
    }

    /**
     * Resolves the section of the given row and shows that section's header text, so the pinned
     * header names whichever section is scrolled under it.
     */
    @Override
    public void bindHeader(View header, int position, int type) {
        TextView text = (TextView)header;
        ClueItem item = getClueItem(getPositionForType(getTypeAt(position)));
        text.setText(item.getText());
    }
}
