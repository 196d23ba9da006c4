package com.calvera.play.cnidioms;

import android.webkit.DownloadListener;

/**
 * A link that the web view can't show is handed to another app.
 */
class DownloadHandler implements DownloadListener {
	final BrowserActivity activity;

	DownloadHandler(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		activity.downloadFile();
	}
}
