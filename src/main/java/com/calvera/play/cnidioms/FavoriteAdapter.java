/*
 * Backs the sectioned favorites list with one flat list of FavoriteItem rows, where a row whose
 * getEntry() is null is a section header and the rows after it, up to the next header, belong to
 * that section. The adapter also holds the edit-mode flag and each row's checked state, and it
 * offers the select, count, delete and id-collection operations that the button bar and controller
 * call. Row views are built from two layouts chosen by getItemViewType, and the pinned header
 * reuses the header binding.
 */
package com.calvera.play.cnidioms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.game.favorite.FavoriteStore;
import com.calvera.play.util.AppConfig;
import com.calvera.widget.segmentlist.SegmentListAdapter;

import java.util.ArrayList;
import java.util.List;

class FavoriteAdapter extends SegmentListAdapter {
    final FavoriteActivity activity;
    private Context context;
    /**
     * Read by each FavoriteItemHolder bind so rows can show or hide their check state; change it
     * only through setEditMode so checks are cleared and the list is redrawn.
     */
    boolean editMode;
    /**
     * Raw list of FavoriteItem; the controller starts it as an empty Vector and replaces it
     * through setItems, and deleteCheckedItems removes rows from it in place.
     */
    private List items;

    public FavoriteAdapter(FavoriteActivity activity, Context context, List items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    private void bindSectionView(View view, FavoriteItem entry) {
        ((TextView) view).setText(entry.getText());
    }

    /**
     * The holder is created once per inflated view and cached in its tag, so recycled views skip
     * the findViewById work and only rebind.
     */
    private void bindItemView(View view, FavoriteItem entry) {
        FavoriteItemHolder holder = (FavoriteItemHolder) view.getTag();
        if (holder == null) {
            holder = new FavoriteItemHolder(this.activity, view);
            view.setTag(holder);
        }
        holder.bind(entry, this.editMode);
    }

    /**
     * Returns the index of the first row carrying sectionIndex, which is that section's header, or
     * 0 when no row matches.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        int size = this.items.size();
        for (int index = 0; index < size; index++) {
            if (((FavoriteItem) this.items.get(index)).getSectionIndex() == sectionIndex) {
                return index;
            }
        }
        return 0;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int displayMode) {
        // Maps the top visible row to its section, then to that section's first row (its header),
        // so the pinned header shows the header text even while the list is scrolled inside the
        // section.
        bindSectionView(header, getEntryAt(getPositionForSection(getEntryAt(position).getSectionIndex())));
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean edit) {
        boolean originalEdit = this.editMode;
        this.editMode = edit;
        // Leaving edit mode clears every check, so entering it again starts with nothing selected;
        // a null list is skipped.
        if (!(this.items == null || edit)) {
            for (FavoriteItem item : (List<FavoriteItem>) this.items) {
                item.setChecked(false);
            }
        }
        // Redraws only on a real mode change, which switches the rows' check display.
        if (edit != originalEdit) {
            notifyDataSetChanged();
        }
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Walks from the end so that removing a row does not shift the indices still to be visited; a
     * row is dropped only if it is an entry, is checked and the store reports at least one
     * removal.
     */
    public int deleteCheckedItems() {
        FavoriteStore store = AppConfig.getFavoriteStore();
        int deleted = 0;
        int index = this.items.size() - 1;
        while (index >= 0) {
            FavoriteItem item = (FavoriteItem) this.items.get(index);
            if (!(item.getEntry() == null || !item.isChecked() || store.removeFavorite(item.getEntry().getEntryId()) <= 0)) {
                this.items.remove(index);
                deleted++;
            }
            index--;
        }
        // Drop section headers that are directly followed by another header
        for (int i = this.items.size() - 2; i >= 0; i--) {
            if (((FavoriteItem) this.items.get(i)).getEntry() == null && ((FavoriteItem) this.items.get(i + 1)).getEntry() == null) {
                this.items.remove(i);
            }
        }
        // A header at the very end has no items left under it
        int last = this.items.size() - 1;
        if (last >= 0 && ((FavoriteItem) this.items.get(last)).getEntry() == null) {
            this.items.remove(last);
        }
        // A list reduced to one row is emptied entirely.
        if (this.items.size() == 1) {
            this.items.clear();
        }
        // With nothing deleted the header pruning above can still change the rows, but no redraw
        // is requested.
        if (deleted != 0) {
            notifyDataSetChanged();
        }
        return deleted;
    }

    @Override
    public int getSectionForPosition(int position) {
        return ((FavoriteItem) this.items.get(position)).getSectionIndex();
    }

    public int countCheckedItems() {
        int selected = 0;
        for (FavoriteItem item : (List<FavoriteItem>) this.items) {
            if (item.getEntry() != null && item.isChecked()) {
                selected++;
            }
        }
        return selected;
    }

    public FavoriteItem getEntryAt(int i) {
        return (FavoriteItem) this.items.get(i);
    }

    public void selectAll() {
        for (FavoriteItem item : (List<FavoriteItem>) this.items) {
            if (item.getEntry() != null) {
                item.setChecked(true);
            }
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        for (FavoriteItem item : (List<FavoriteItem>) this.items) {
            if (item.getEntry() != null) {
                item.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * An empty list reports false, so the select-all label reads "select all" after everything is
     * deleted; header rows never affect the result.
     */
    public boolean isAllChecked() {
        if (this.items.size() == 0) {
            return false;
        }
        for (FavoriteItem item : (List<FavoriteItem>) this.items) {
            if (item.getEntry() != null && !item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects idiom ids of entry rows in display order, skipping headers, for the idiom screen to
     * page through.
     */
    public int[] getIdiomIds() {
        ArrayList<Integer> ids = new ArrayList<>(this.items.size());
        for (FavoriteItem item : (List<FavoriteItem>) this.items) {
            if (item.getEntry() != null) {
                ids.add(Integer.valueOf((int) item.getEntry().getIdiomId()));
            }
        }
        int[] results = new int[ids.size()];
        for (int i = 0; i < results.length; i++) {
            results[i] = ids.get(i);
        }
        return results;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntryAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int itemIndex) {
        FavoriteItem item = getEntryAt(itemIndex);
        // Type 0 is a header (catalog layout), type 1 an entry row; a null item also counts as 1.
        if (item == null || item.getEntry() != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int type = getItemViewType(position);
        // A recycled view is reused as is, which relies on the list view only handing back views
        // of the same type, declared by getViewTypeCount.
        if (view == null) {
            if (type == 0) {
                view = View.inflate(this.context, R.layout.recommend_list_catalog, null);
            } else {
                view = View.inflate(this.context, R.layout.idiom_list_item, null);
            }
        }
        if (type == 0) {
            bindSectionView(view, getEntryAt(position));
        } else {
            bindItemView(view, getEntryAt(position));
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers cannot be clicked; this works with areAllItemsEnabled returning false.
        return getEntryAt(position).getEntry() != null;
    }
}
