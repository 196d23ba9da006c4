package com.calvera.favorites;

/**
 * Told when a row of an IdiomAdapter is tapped.
 */
public interface ItemListener {

	public void onItemClicked(IdiomItemView item);
}
