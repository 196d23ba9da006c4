/*
 * Ties five buttons to one click handler: contents and search start screens whose result returns
 * to BookActivity, while back, forward and the page label ask BookActivity to act, passing this
 * view. It owns the page History; the activity moves through it and then calls refresh so the
 * buttons and label match.
 */
package com.calvera.book.view;

import android.view.View;
import android.widget.TextView;

import com.calvera.book.history.HistoryEntry;
import com.calvera.history.History;
import com.calvera.play.cnidioms.R;
import com.calvera.play.cnidioms.book.BookActivity;
import com.calvera.play.cnidioms.book.ContentsActivity;
import com.calvera.play.cnidioms.book.SearchActivity;
import com.calvera.play.util.AppConfig;

/**
 * The reader's bars: contents and search above, back, page number and forward below. It keeps the
 * page history of the book.
 */
public class ReaderView implements View.OnClickListener {
    /**
     * The request code that BookActivity.onActivityResult answers.
     */
    public static final int REQUEST_BOOK = 19;

    private BookActivity activity;
    /**
     * Created empty here and never replaced, so getHistory always gives the same object.
     */
    private History history;
    private View topBar;
    private View bottomBar;
    private View contentsButton;
    private View searchButton;
    private View backButton;
    private View forwardButton;
    private TextView pageButton;

    public ReaderView(BookActivity activity, View root) {
        this.activity = activity;
        this.history = new History();
        topBar = root.findViewById(R.id.fl_book_top_bar);
        bottomBar = root.findViewById(R.id.ll_book_bottom_bar);
        contentsButton = root.findViewById(R.id.ib_toc);
        searchButton = root.findViewById(R.id.ib_search);
        backButton = root.findViewById(R.id.ib_backward);
        forwardButton = root.findViewById(R.id.ib_forward);
        pageButton = (TextView) root.findViewById(R.id.tv_page_number);
        contentsButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        pageButton.setOnClickListener(this);
    }

    public History getHistory() {
        return history;
    }

    public void setNavVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        topBar.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
    }

    /**
     * Enables back and forward as the history allows and shows the current page of all pages.
     */
    public void refresh() {
        // Back is disabled at the start of the history and forward at its end.
        backButton.setEnabled(!history.isAtStart());
        forwardButton.setEnabled(!history.isAtEnd());
        HistoryEntry entry = history.current();
        // Offsets are 0-based: an entry at offset 41 shows page 42. With no current entry the
        // label shows page 1.
        int page = entry == null ? 1 : entry.getOffset() + 1;
        // The total is the number of ids in the book.
        int total = AppConfig.getBookIds().size();
        pageButton.setText(activity.getString(R.string.seek_page_num_format, page, total));
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the saved buttons; a click on any other view does
        // nothing.
        if (view == contentsButton) {
            // The chosen idiom returns under REQUEST_BOOK, as the "idiomId" extra ContentsAdapter
            // sets.
            ContentsActivity.launch(activity, REQUEST_BOOK);
        } else if (view == searchButton) {
            SearchActivity.launch(activity, REQUEST_BOOK);
        } else if (view == backButton) {
            activity.previousPage(this);
        } else if (view == forwardButton) {
            activity.nextPage(this);
        } else if (view == pageButton) {
            activity.showPageDialog(this);
        }
    }
}
