/*
 * Holds a view appended after the result rows, together with optional data and a selectable flag.
 */
package com.calvera.idiom.result;

import android.view.View;

public class ExtraItem {
	public View view;
	public Object data;
	public boolean selectable;
	
	public ExtraItem(View view, Object data, boolean selectable) {
		super();

		this.view = view;
		this.data = data;
		this.selectable = selectable;
	}
}
