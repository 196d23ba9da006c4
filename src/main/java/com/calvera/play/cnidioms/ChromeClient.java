package com.calvera.play.cnidioms;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the page's load progress to the bottom bar.
 */
class ChromeClient extends WebChromeClient {
	final BrowserActivity activity;

	ChromeClient(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		activity.setBottomProgress(newProgress);
	}
}
