/*
 * Maps the index chosen in the browser's options menu to one BrowserActivity action, so the case
 * numbers must follow the array's item order.
 */
package com.calvera.play.cnidioms;

import com.calvera.widget.menu.MenuItemListener;

/**
 * The browser's options menu, in the order of R.array.browser_options.
 */
class OptionsCallback implements MenuItemListener {
	final BrowserActivity activity;

	OptionsCallback(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(int index) {
		// An index outside 0 to 4 does nothing, so an item added to the array needs its own case
		// here.
		switch (index) {
		case 0:
			activity.reloadPage();
			break;
		case 1:
			activity.goBack();
			break;
		case 2:
			activity.goForward();
			break;
		case 3:
			activity.stopLoading();
			break;
		case 4:
			activity.downloadFile();
			break;
		}
	}
}
