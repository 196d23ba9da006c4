/*
 * Click handler for quote rows: copies the clicked view's String tag to the clipboard and shows a
 * copy tip; views without a String tag are ignored.
 */
package com.calvera.favorites;

import android.view.View;

import com.calvera.play.cnidioms.R;
import com.calvera.play.util.ClipboardUtils;
import com.calvera.play.util.MessageUtils;

class TagClickListener implements View.OnClickListener {
	final IdiomItemView outer;

	TagClickListener(IdiomItemView outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null && tag instanceof String) {
			String text = (String) tag;
			ClipboardUtils.copyToClipboard(v.getContext(), text);
			MessageUtils.showMessage(v.getContext(), R.string.tip_copy);
		}
	}
}
