/*
 * A label paired with a progress bar from progress_text_button. The constructor, resetState and
 * setText all show the label and hide the bar. resetState also makes the bar determinate, while
 * setText leaves that setting as it was.
 */
package com.calvera.play.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvera.play.R;

public class ProgressTextButton extends LinearLayout {

	private TextView labelView;
	private ProgressBar progressBar;

	public ProgressTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.progress_text_button, this, true);

		labelView = (TextView) view.findViewById(R.id.label);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		setVisibility(View.VISIBLE);
		// resetState runs only after both child lookups, since it uses both views.
		resetState();
	}

	public final void resetState() {
		labelView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		progressBar.setIndeterminate(false);
	}

	public final void setText(String text) {
		setVisibility(View.VISIBLE);
		labelView.setText(text);
		labelView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}
}
