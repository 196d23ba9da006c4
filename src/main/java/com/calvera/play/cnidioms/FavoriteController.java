/*
 * Loads all favorites from the store, groups them into day-based sections (headers from a string
 * array) and feeds the resulting flat row list to a FavoriteAdapter on a list view with a pinned
 * header. The list starts empty and is filled only when refreshItems is called. Row clicks either
 * toggle a check in edit mode, then refresh the button bar's select-all label, or open the idiom
 * screen with the id list of every favorite shown. An empty-state view with an inline icon is
 * attached to the list.
 */
package com.calvera.play.cnidioms;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calvera.game.favorite.FavoriteEntry;
import com.calvera.play.util.AppConfig;
import com.calvera.widget.segmentlist.SegmentListView;

import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

class FavoriteController implements AdapterView.OnItemClickListener {
    final FavoriteActivity activity;
    FavoriteAdapter adapter;
    private SegmentListView listView;

    public FavoriteController(FavoriteActivity activity) {
        this.activity = activity;
        this.listView = (SegmentListView) activity.findViewById(R.id.list_result);
        this.listView.setEmptyView(createEmptyView());
        this.listView.setPinnedHeaderView(activity.getLayoutInflater().inflate(R.layout.recommend_list_catalog, this.listView, false));
        this.adapter = new FavoriteAdapter(activity, activity, new Vector());
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
    }

    // Moves the leading entries created at or after dayMillis (local time) from items into dayItems
    private Vector collectDayItems(List items, Vector dayItems, long dayMillis) {
        dayItems.clear();
        if (!items.isEmpty()) {
            long offset = TimeZone.getDefault().getRawOffset();
            do {
                FavoriteEntry entry = (FavoriteEntry) items.get(0);
                if (entry.getCreated() + offset < dayMillis) {
                    break;
                }
                dayItems.add(entry);
                // Removing from the front consumes the store's list, so each later call sees only
                // entries older than the earlier sections.
                items.remove(0);
            } while (items.size() != 0);
        }
        return dayItems;
    }

    private View createEmptyView() {
        View empty = this.activity.findViewById(R.id.ll_empty_view);
        TextView emptyText = (TextView) empty.findViewById(R.id.tv_empty_tip);
        Drawable editDrawable = this.activity.getResources().getDrawable(R.drawable.favorite_normal);
        // An ImageSpan draws nothing sensible without bounds, so the drawable is sized to its
        // intrinsic dimensions.
        editDrawable.setBounds(0, 0, editDrawable.getIntrinsicWidth(), editDrawable.getIntrinsicHeight());
        String content = this.activity.getString(R.string.favorite_empty_tip);
        // The "[P]" marker in the tip text is covered by the icon image, spanning the marker's
        // three characters.
        int startIndex = content.indexOf("[P]");
        int endIndex = "[P]".length() + startIndex;
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new ImageSpan(editDrawable, ImageSpan.ALIGN_BASELINE), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        emptyText.setText(ss);
        return empty;
    }

    private List buildItems() {
        List entries = AppConfig.getFavoriteStore().getAllFavorites();
        if (entries.isEmpty()) {
            return new Vector();
        }
        // Extra capacity leaves room for the section header rows.
        Vector items = new Vector(entries.size() + 7);
        String[] titles = this.activity.getResources().getStringArray(R.array.favorite_category);
        long[] millis = computeDayStarts();
        Vector dayItems = new Vector(37);
        // millis has 7 slots, so the category array can have at most 7 titles; each title i pairs
        // with millis[i].
        for (int i = 0; i < titles.length; i++) {
            dayItems = collectDayItems(entries, dayItems, millis[i]);
            // Empty sections get no header at all, so section indexes in the adapter can skip
            // numbers.
            if (dayItems.size() != 0) {
                items.add(new FavoriteItem(this.activity, titles[i], i));
                Iterator it = dayItems.iterator();
                while (it.hasNext()) {
                    items.add(new FavoriteItem(this.activity, (FavoriteEntry) it.next(), i));
                }
            }
        }
        return items;
    }

    // Start of each time section in local days: tomorrow, today, yesterday, 2, 7 and 30 days ago, and everything older
    private long[] computeDayStarts() {
        long localTime = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        long days = localTime / DateUtils.DAY_IN_MILLIS;
        // Days are counted in local time by adding the raw offset before dividing, so section
        // boundaries fall at local midnight.
        long[] millis = new long[]{1 + days, days, days - 1, days - 2, days - 7, days - 30, 0};
        for (int i = 0; i < millis.length; i++) {
            millis[i] = millis[i] * DateUtils.DAY_IN_MILLIS;
        }
        millis[millis.length - 1] = 0;
        return millis;
    }

    public FavoriteAdapter getAdapter() {
        return this.adapter;
    }

    public void setEditMode(boolean edit) {
        this.adapter.setEditMode(edit);
    }

    public void refreshItems() {
        this.adapter.setItems(buildItems());
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        FavoriteItem entry = (FavoriteItem) parent.getItemAtPosition(position);
        if (entry != null && entry.getEntry() != null) {
            // In edit mode a click only toggles the check; the adapter redraw and the label update
            // keep the row and the select-all button in step.
            if (this.adapter.isEditMode()) {
                entry.toggle();
                this.adapter.notifyDataSetChanged();
                this.activity.buttonBar.updateSelectAllText();
                return;
            }
            // The full ordered id list is passed along with the clicked id.
            IdiomActivity.startIdiomInList(this.activity, (int) entry.getEntry().getIdiomId(), this.adapter.getIdiomIds());
        }
    }
}
