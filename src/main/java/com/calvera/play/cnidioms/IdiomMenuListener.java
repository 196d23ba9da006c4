/*
 * Maps idiom-screen menu positions to activity actions: 0 copies the idiom text, 1 shows its
 * detail, 2 opens it in a browser, 3 reports an error; other indexes are ignored.
 */
package com.calvera.play.cnidioms;

import com.calvera.widget.menu.MenuItemListener;

class IdiomMenuListener implements MenuItemListener {
    final IdiomActivity activity;

    IdiomMenuListener(IdiomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int index) {
        if (index == 0) {
            this.activity.copyIdiomText();
        } else if (index == 1) {
            this.activity.showIdiomDetail();
        } else if (index == 2) {
            this.activity.openInBrowser();
        } else if (index == 3) {
            this.activity.reportIdiomError();
        }
    }
}
