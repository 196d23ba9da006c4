package com.calvera.book.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvera.core.db.IdiomRecord;
import com.calvera.play.cnidioms.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results of the book: one row per IdiomRecord with its page, then the footer views. A
 * null record shows an empty row; a null list shows no rows.
 */
public class ResultAdapter extends BaseAdapter {
    private Context context;
    private List data;
    private List footers = new ArrayList(1);

    public ResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept, not copied. fresh is true for a new search and false when a screen restores
     * its results; the rows are redrawn either way.
     */
    public void setData(List data, boolean fresh) {
        this.data = data;
        notifyDataSetChanged();
    }

    public boolean hasFooter(View view) {
        return footers.contains(view);
    }

    public void addFooter(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void removeFooter(View view) {
        footers.remove(view);
        notifyDataSetChanged();
    }

    private int getDataCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getCount() {
        return getDataCount() + footers.size();
    }

    /**
     * Footer rows give null, so a tap on them returns nothing.
     */
    @Override
    public Object getItem(int position) {
        return position < getDataCount() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Footers are never recycled into result rows.
        return position < getDataCount() ? 0 : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= getDataCount()) {
            return (View) footers.get(position - getDataCount());
        }
        View view = convertView != null ? convertView : View.inflate(context, R.layout.layer_book_contents_list_item, null);
        IdiomRecord record = (IdiomRecord) data.get(position);
        ContentsAdapter.bindIdiom(view, record, record == null ? 0 : record.getRowId());
        return view;
    }
}
