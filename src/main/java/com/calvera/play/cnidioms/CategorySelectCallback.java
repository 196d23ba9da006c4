package com.calvera.play.cnidioms;

import com.calvera.play.util.BookPrefs;
import com.calvera.widget.list.OnItemSelectListener;

/**
 * The sort dialog's choice: another tree is stored and shown; the current one is left as it is.
 */
class CategorySelectCallback implements OnItemSelectListener {
	final CategoryActivity activity;
	private int selectIndex;
	private int[] data;

	CategorySelectCallback(CategoryActivity activity, int selectIndex, int[] data) {
		this.activity = activity;
		this.selectIndex = selectIndex;
		this.data = data;
	}

	@Override
	public void onItemSelected(int position) {
		if (position != selectIndex) {
			BookPrefs.saveCategoryId(activity, data[position]);
			activity.selectCategory(data[position]);
		}
	}
}
