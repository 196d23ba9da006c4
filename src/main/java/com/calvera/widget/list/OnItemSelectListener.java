/*
 * Callback for ListDialog that receives the zero-based position of the chosen item.
 */
package com.calvera.widget.list;

public interface OnItemSelectListener {
	public void onItemSelected(int position);
}
