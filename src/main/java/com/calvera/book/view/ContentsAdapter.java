/*
 * Keeps one flat list in which a row's Java type decides everything: String rows are disabled
 * headings and Integer rows are idiom ids, read from the database only when drawn. The contents
 * pages fill it with addHeading and addIdiom before giving it to a ListView as both adapter and
 * click listener. bindIdiom is static so search results draw their rows the same way.
 */
package com.calvera.book.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvera.core.db.IdiomRecord;
import com.calvera.play.cnidioms.R;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.ChineseTextConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the contents pages: headings (String) and idioms (Integer id) with their page numbers.
 * Choosing an idiom returns its id to the book as an "idiomId" extra with RESULT_OK.
 */
class ContentsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Activity activity;
    /**
     * Only String and Integer rows may go in: getView casts any non-Integer row to String.
     */
    private List rows = new ArrayList();

    ContentsAdapter(Activity activity) {
        this.activity = activity;
    }

    void addHeading(String title) {
        rows.add(title);
    }

    void addIdiom(int id) {
        rows.add(Integer.valueOf(id));
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows carry no stable id, so the position serves.
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headings report disabled, so the list neither selects nor clicks them.
        return rows.get(position) instanceof Integer;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With two view types the list only hands back a recycled view of the same kind, so
        // getView can reuse convertView without checking its layout.
        return isEnabled(position) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        if (row instanceof Integer) {
            View view = convertView != null ? convertView : View.inflate(activity, R.layout.layer_book_contents_list_item, null);
            // The record may be null; bindIdiom then shows an empty title.
            bindIdiom(view, AppConfig.getIdiomDatabase().findById(((Integer) row).intValue(), 2), ((Integer) row).intValue());
            return view;
        }
        TextView view = (TextView) (convertView != null ? convertView : View.inflate(activity, R.layout.book_search_list_catalog, null));
        view.setText((String) row);
        return view;
    }

    /**
     * Shows an idiom row of the contents or the search results: the title, empty when the record is
     * null, and the page of the id in the book.
     */
    static void bindIdiom(View view, IdiomRecord record, int id) {
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        TextView page = (TextView) view.findViewById(R.id.tv_page);
        title.setText(record == null ? null : ChineseTextConverter.translateText(view.getContext(), record.getIdiom()));
        // Pages are 1-based: an id at index 4 of the book shows page 5, and an id not in the book
        // (-1) shows no page.
        int position = AppConfig.getBookIds().indexOf(id);
        page.setText(position < 0 ? null : view.getContext().getString(R.string.title_page_num_format, position + 1));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Object row = parent.getItemAtPosition(position);
        if (row instanceof Integer) {
            Intent intent = new Intent();
            intent.putExtra("idiomId", ((Integer) row).intValue());
            // The result goes to whichever screen started this one for a result.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.slide_out_top);
        }
    }
}
