/*
 * Holds a title, prefilled content and a hint. The two-map a method copies whichever of these are
 * non-empty into the given activity's contact and content views. Empty or null strings, and views
 * that are not found, are skipped, and the views keep their existing text.
 */
package com.calvera.play.share;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.calvera.play.cnidioms.R;

import java.util.Map;

class FeedbackCallback implements com.umeng.fb.c.b {

	private final String title, content, hint;

	FeedbackCallback(String titleText, String contentText, String hintText) {
		title = titleText;
		content = contentText;
		hint = hintText;
	}

	/**
	 * Left empty, so the single-argument call changes nothing.
	 */
	@Override
	public void a(Activity activity) {
	}

	@Override
	public void a(Activity activity, Map contactMap, Map threadMap) {
		TextView textView = (TextView) activity.findViewById(R.id.feedback_cell_contact);
		EditText editText = (EditText) activity.findViewById(R.id.feedback_cell_content);
		if (textView != null && !TextUtils.isEmpty(title)) {
			textView.setText(title);
		}
		if (editText != null) {
			if (!TextUtils.isEmpty(content)) {
				editText.setText(content);
				// Puts the caret after the prefilled text, so typing continues from the end.
				editText.setSelection(content.length());
			}
			if (!TextUtils.isEmpty(hint)) {
				editText.setHint(hint);
			}
		}
	}

}
