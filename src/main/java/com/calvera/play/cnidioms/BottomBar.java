package com.calvera.play.cnidioms;

import android.view.View;
import android.widget.ProgressBar;

/**
 * The strip under the web view that shows how far the page has loaded.
 */
class BottomBar {
	final BrowserActivity activity;
	private View rootView;
	private ProgressBar progressBar;

	BottomBar(BrowserActivity activity, View rootView) {
		this.activity = activity;
		this.rootView = rootView;
		this.progressBar = (ProgressBar) rootView.findViewById(R.id.pb_progress);
	}

	/**
	 * Shows the strip with progress out of 100.
	 */
	public void setProgress(int progress) {
		rootView.setVisibility(View.VISIBLE);
		progressBar.setProgress(progress);
	}

	public void hide() {
		rootView.setVisibility(View.GONE);
	}
}
