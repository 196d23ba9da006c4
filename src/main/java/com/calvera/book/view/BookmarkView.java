package com.calvera.book.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.core.db.IdiomRecord;
import com.calvera.play.cnidioms.R;
import com.calvera.play.util.ChineseTextConverter;

/**
 * The ribbon over the book: the idiom of the current page, and a mark that is selected while that
 * idiom is a favorite.
 */
public class BookmarkView {
    private Activity activity;
    private View root;
    private TextView titleView;
    private ImageView markView;

    public BookmarkView(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
        this.titleView = (TextView) root.findViewById(R.id.tv_title);
        this.markView = (ImageView) root.findViewById(R.id.iv_bookmark);
    }

    public boolean isVisible() {
        return root.getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A null record, or one without a title, clears the title.
     */
    public void setRecord(IdiomRecord record) {
        String title = record == null ? null : record.getIdiom();
        titleView.setText(TextUtils.isEmpty(title) ? title : ChineseTextConverter.translateText(activity, title));
        // The list calls this inside its layout pass, which drops the layout that setText asks
        // for: ask again once the pass is over.
        titleView.post(titleView::requestLayout);
    }

    /**
     * bookmarkId is the favorite's row id, 0 when the idiom is not a favorite.
     */
    public void setBookmarkId(long bookmarkId) {
        markView.setSelected(bookmarkId > 0);
    }
}
