/*
 * Runnable that scrolls the search results back to the static savedScrollPosition; restoreUi posts
 * it after a short delay.
 */
package com.calvera.play.cnidioms.book;

class ScrollRestoreRunnable implements Runnable {
    final SearchActivity activity;

    ScrollRestoreRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.resultList.setSelection(SearchActivity.savedScrollPosition);
    }
}
