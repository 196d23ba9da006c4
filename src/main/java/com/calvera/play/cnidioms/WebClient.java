/*
 * Passes WebView page events on to BrowserActivity: a finished page hides the bottom bar, and a
 * failed load also shows the error view.
 */
package com.calvera.play.cnidioms;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the browser; a failed page brings up the error view.
 */
class WebClient extends WebViewClient {
	final BrowserActivity activity;

	WebClient(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets this WebView load the URL itself instead of handing it to another
		// app.
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.hideBottomBar();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		activity.hideBottomBar();
		activity.updateErrorView(true);
	}
}
