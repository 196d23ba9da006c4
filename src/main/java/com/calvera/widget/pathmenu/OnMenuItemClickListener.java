/*
 * Receives the tapped menu item and its index in the menu's item list.
 */
package com.calvera.widget.pathmenu;

public abstract interface OnMenuItemClickListener {
	public abstract void onMenuItemClick(MenuItem menuItem, int position);
}
