package com.calvera.widget.menu;

/**
 * A menu listener that takes the chosen index as an option.
 */
public interface OnOptionSelectedListener extends MenuItemListener {
	public void onOptionSelected(int index);

	@Override
	public default void onMenuItemClick(int index) {
		onOptionSelected(index);
	}
}
