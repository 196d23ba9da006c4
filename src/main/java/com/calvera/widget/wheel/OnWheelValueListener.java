package com.calvera.widget.wheel;

/**
 * confirmed is true once when OK is pressed, and false on every wheel change.
 */
public interface OnWheelValueListener {

	/**
	 *
	 * @param picker
	 * @param value
	 * @param confirmed 是否来源于确定按钮
	 */
	public void onValueSelected(WheelPickerDialog picker, int value, boolean confirmed);
}
