package com.calvera.widget.dialog;

import com.calvera.widget.menu.MenuItemListener;

/**
 * Gets the index of the button chosen in a choice dialog; the dialog is a menu, so this is its
 * menu listener.
 */
public interface ChoiceCallback extends MenuItemListener {
	public void onChoice(int choice);

	@Override
	public default void onMenuItemClick(int index) {
		onChoice(index);
	}
}
