/*
 * Handles a pick in the search-mode menu: stores the index in the activity and in BookPrefs and
 * updates the mode button. Only a mode that differs from the saved one clears the results and
 * footer and runs search() again.
 */
package com.calvera.play.cnidioms.book;

import com.calvera.play.util.BookPrefs;
import com.calvera.widget.list.OnItemSelectListener;

class SearchModeListener implements OnItemSelectListener {
    final SearchActivity activity;

    SearchModeListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        int old = BookPrefs.getSearchType(this.activity);
        this.activity.modeIndex = index;
        this.activity.modeButton.setText(this.activity.modeNames[this.activity.modeIndex]);
        BookPrefs.saveSearchType(this.activity, this.activity.modeIndex);
        if (old != this.activity.modeIndex) {
            SearchActivity.savedResults = null;
            this.activity.resultAdapter.setData(SearchActivity.savedResults, true);
            this.activity.resultList.setSelection(0);
            if (this.activity.resultAdapter.hasFooter(this.activity.statusFooter.getView())) {
                this.activity.resultAdapter.removeFooter(this.activity.statusFooter.getView());
            }
            // The field's text is passed untrimmed here, unlike in afterTextChanged.
            String keyword = this.activity.searchInput.getText().toString();
            this.activity.search(keyword);
        }
    }
}
