package com.calvera.book.view;

import android.database.MatrixCursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvera.core.db.IdiomRecord;
import com.calvera.idtable.SequentialIds;
import com.calvera.play.cnidioms.R;
import com.calvera.play.util.AppConfig;

/**
 * One row per id of the book, in the order of the ids. Each row reads its full record when it is
 * shown.
 */
public class BookAdapter extends BaseAdapter {
    private SequentialIds ids;
    private PageTapListener tapListener;

    public BookAdapter(SequentialIds ids) {
        this.ids = ids;
    }

    public void setTapListener(PageTapListener listener) {
        this.tapListener = listener;
    }

    /**
     * -1 when the id is not in the book.
     */
    public int getPositionForId(int id) {
        return ids.indexOf(id);
    }

    public int getIdForPosition(int position) {
        return ids.valueAt(position);
    }

    /**
     * An id without a row in the data gives a record that holds only the id, so its page shows the
     * page number alone.
     */
    private IdiomRecord getRecord(int id) {
        IdiomRecord record = AppConfig.getIdiomDatabase().findById(id, 4);
        if (record == null) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"}, 1);
            cursor.addRow(new Object[] {id});
            cursor.moveToFirst();
            record = new IdiomRecord(cursor, 1);
            cursor.close();
        }
        return record;
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public Object getItem(int position) {
        return getIdForPosition(position);
    }

    @Override
    public long getItemId(int position) {
        return getIdForPosition(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        PageItem item;
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.book_list_item, null);
            item = new PageItem(view, tapListener);
        } else {
            item = (PageItem) view.getTag();
        }
        item.setRecord(position + 1, getRecord(getIdForPosition(position)));
        return view;
    }
}
