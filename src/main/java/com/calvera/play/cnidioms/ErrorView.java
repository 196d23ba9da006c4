package com.calvera.play.cnidioms;

import android.view.View;
import android.view.ViewStub;

/**
 * The error page over the web view, inflated from its stub the first time it shows. Its button
 * reloads the page.
 */
class ErrorView implements View.OnClickListener {
	final BrowserActivity activity;
	private ViewStub stub;
	private View view;

	ErrorView(BrowserActivity activity, ViewStub stub) {
		this.activity = activity;
		this.stub = stub;
	}

	public boolean isVisible() {
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	public void setVisible(boolean visible) {
		if (view == null) {
			if (!visible) {
				return;
			}
			view = stub.inflate();
			view.findViewById(R.id.btn_refresh).setOnClickListener(this);
		}
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		activity.reloadPage();
	}
}
