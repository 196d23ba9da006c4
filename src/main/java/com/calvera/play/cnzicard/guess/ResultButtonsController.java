/*
 * Sets up the header bar of the guess result screen when constructed: it finds the menu holder in
 * the activity's current layout, makes it visible, then labels and wires the back and share
 * buttons. Only the back button reacts to clicks, by calling the activity's goBack.
 */
package com.calvera.play.cnzicard.guess;

import android.view.View;
import android.widget.TextView;

import com.calvera.play.R;
import com.calvera.play.widget.ImageTextButton;
import com.calvera.play.widget.ProgressTextButton;

class ResultButtonsController implements View.OnClickListener {
	final GuessResultActivity activity;
	protected View contentView;
	protected View rootView;
	protected ImageTextButton backButton;
	protected TextView titleView;
	protected ProgressTextButton shareButton;

	/**
	 * Must run after the activity has set its content view, since every view is looked up there.
	 */
	public ResultButtonsController(final GuessResultActivity activity) {
		this.activity = activity;
		rootView = activity.findViewById(R.id.IdiomResultMenuHolder);
		rootView.setVisibility(View.VISIBLE);
		setupViews();
	}

	private void setupViews() {
		contentView = rootView;
		backButton = ((ImageTextButton) contentView
				.findViewById(R.id.IdiomResultSecondaryButton));
		backButton.setText(activity.getString(R.string.text_back));
		backButton
				.setBackgroundResource(R.drawable.shape_guess_result_button_orange);
		backButton.setOnClickListener(this);
		contentView.findViewById(R.id.IDiomResultBar).setBackgroundDrawable(
				null);
		titleView = ((TextView) contentView
				.findViewById(R.id.IdiomResultTitle));
		titleView.setText(activity.getString(R.string.result_hint));
		shareButton = ((ProgressTextButton) contentView
				.findViewById(R.id.IdiomResultPrimaryButton));
		shareButton.setText(activity.getString(R.string.text_share));
		shareButton.setOnClickListener(this);
		// INVISIBLE hides the share button but keeps its space in the bar.
		shareButton.setVisibility(View.INVISIBLE);
	}

	public void onClick(final View v) {
		if (v == backButton)
			activity.goBack();
	}
}
