package com.calvera.book.view;

/**
 * Told when a page of the book is tapped.
 */
public interface PageTapListener {

    public void onPageTapped(PageItem item);
}
