package com.calvera.widget.menu;

public interface MenuItemListener {
	/**
	 * index is the position of the chosen item in the items array passed to the menu.
	 */
	public void onMenuItemClick(int index);
}
