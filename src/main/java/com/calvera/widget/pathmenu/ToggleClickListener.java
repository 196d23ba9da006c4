/*
 * Flips the menu's expanded flag on a center tap, then expands or collapses to match it.
 */
package com.calvera.widget.pathmenu;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

	final PathMenu menu;

	ToggleClickListener(PathMenu menu) {
		this.menu = menu;
	}

	public void onClick(View view) {
		menu.expanded = !menu.expanded;
		if (menu.expanded) {
			menu.expand();
			return;
		}
		menu.collapse();
	}
}
