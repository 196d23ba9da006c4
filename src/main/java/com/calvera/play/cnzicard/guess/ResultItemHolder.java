/*
 * Caches the views of one result row and handles its copy button. The adapter creates one holder
 * per row view and calls bind on each reuse; bind stores the text, shows it and shows or hides the
 * copy button, and a copy click opens a dictionary dialog for the stored text. The checkbox and
 * subtitle are hidden for good at construction.
 */
package com.calvera.play.cnzicard.guess;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvera.play.R;
import com.calvera.play.util.ChineseTextConverter;
import com.calvera.play.util.DictionaryDialogs;

class ResultItemHolder implements View.OnClickListener {
	final GuessResultActivity activity;
	private View itemView;
	private CheckBox checkBox;
	private TextView textView;
	private TextView subtitleView;
	private View copyButton;
	/**
	 * Null until the first bind, so a click before that does nothing.
	 */
	private String text;

	public ResultItemHolder(final GuessResultActivity activity, final View item) {
		this.activity = activity;
		itemView = item;
		checkBox = (CheckBox) item.findViewById(R.id.IdiomResultUnselectButton);
		checkBox.setVisibility(View.GONE);
		textView = (TextView) item.findViewById(R.id.IdiomResultText);
		subtitleView = (TextView) item.findViewById(R.id.IdiomResultSubtitle);
		subtitleView.setVisibility(View.GONE);
		copyButton = item.findViewById(R.id.IdiomResultCopyButton);
		copyButton.setOnClickListener(this);
	}

	public void bind(final String text, final boolean disabled) {
		this.text = text;
		textView.setText(text);
		copyButton.setVisibility(disabled ? View.GONE : View.VISIBLE);
		// Runs over the whole row after the new text is set.
		ChineseTextConverter.convertView(itemView);
	}

	public void onClick(final View v) {
		if (text != null)
			DictionaryDialogs.createZidianDialog(textView.getContext(), text);
	}
}
