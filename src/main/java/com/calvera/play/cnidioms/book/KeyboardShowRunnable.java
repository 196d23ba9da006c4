/*
 * Runnable that opens the soft keyboard on SearchActivity's input field; restoreUi posts it after
 * a delay.
 */
package com.calvera.play.cnidioms.book;

import com.calvera.play.util.SearchUtils;

class KeyboardShowRunnable implements Runnable {
    final SearchActivity activity;

    KeyboardShowRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SearchUtils.showKeyboard(this.activity.searchInput);
    }
}
