/*
 * Opens the "uri" extra in a WebView with JavaScript, DOM storage, database storage and zoom
 * enabled; a missing uri falls back to a fixed default address. The header title comes from the
 * "title" extra, or from the app name if that is missing. WebClient, ChromeClient,
 * DownloadHandler, ErrorView, BottomBar and the dialog callbacks are all built with a reference to
 * this activity. The package-private final methods below provide navigation, progress, error
 * display and downloads. url keeps the starting address and is the fallback whenever the WebView
 * has no current URL.
 */
package com.calvera.play.cnidioms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvera.game.ads.AdReporter;
import com.calvera.b.ui.ProgressHolder;
import com.calvera.play.base.BaseActivity;
import com.calvera.play.util.MessageUtils;
import com.calvera.play.util.PrefUtils;
import com.calvera.widget.dialog.MessageDialog;
import com.calvera.widget.menu.DialogUtil;

public class BrowserActivity extends BaseActivity implements OnClickListener {

	ProgressHolder header;
	WebView webView;

	protected WebViewClient webViewClient;
	protected WebChromeClient webChromeClient;

	private ErrorView errorView;
	private BottomBar bottomBar;

	private String url;
	private boolean downloadStarted;

	/**
	 * Offers the R.array.browser_options entries with no title, and OptionsCallback receives the
	 * choice.
	 */
	private void showOptionsDialog() {
		DialogUtil.show(this, null, getResources().getStringArray(
				R.array.browser_options), "", new OptionsCallback(this));
	}

	public static final void start(Activity activity, String uri, String title) {
		Intent intent = new Intent(activity, BrowserActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("uri", uri);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	private void loadPage(String uri) {
		if (webView != null) {
			webView.loadUrl(uri);
		}
	}

	/**
	 * On an error, the WebView's content, focus and child views are cleared and it is hidden, so
	 * the error view takes its place. When there is no error, the WebView is made visible again
	 * only if the error view was showing. Otherwise the call only sets the error view hidden.
	 */
	final void updateErrorView(boolean hasError) {
		if (errorView != null) {
			if (hasError && webView != null) {
				webView.clearView();
				webView.clearFocus();
				webView.removeAllViews();
				webView.setVisibility(View.INVISIBLE);
			}
			if (!hasError && errorView.isVisible()) {
				webView.setVisibility(View.VISIBLE);
			}
			errorView.setVisible(hasError);
		}
	}

	private boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isAvailable()) {
			return false;
		}
		return true;
	}

	/**
	 * The dialog's message is currentUrl(), so it shows the page that failed, or the starting
	 * address if nothing has loaded.
	 */
	private void showErrorDialog() {
		MessageDialog.show(this, 0, getString(R.string.title_page_fail),
				currentUrl(), Gravity.CENTER, getString(R.string.txt_confirm),
				getString(R.string.txt_close), new ErrorDialogCallback(this),
				null);
	}

	final void setBottomProgress(int progress) {
		if (bottomBar != null) {
			bottomBar.setProgress(progress);
		}
	}

	final void downloadFile() {
		try {
			String download = url;
			if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
				download = webView.getUrl();
			}
			String extension = MimeTypeMap.getFileExtensionFromUrl(download);
			String mime = "*/*";
			if (!TextUtils.isEmpty(extension)) {
				mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
						extension);
				if (TextUtils.isEmpty(mime)) {
					mime = "*/*";
				}
			}
			System.out.println(mime + " : " + download);
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(download), mime);
			startActivity(intent);
			// The flag is set only after startActivity succeeds, and onStop then finishes this
			// screen. If no app can view the URI, the exception path shows a message and clears
			// the flag.
			downloadStarted = true;
		} catch (Exception e) {
			MessageUtils.show(this, R.string.title_download_fail);
			downloadStarted = false;
		}
	}

	final boolean canGoForward() {
		if (webView != null) {
			return webView.canGoForward();
		}
		return false;
	}

	final boolean goForward() {
		// The error view is hidden before checking history, so the WebView is shown again even
		// when no forward step is possible.
		updateErrorView(false);
		if (canGoForward()) {
			webView.goForward();
			return true;
		}
		return false;
	}

	final boolean canGoBack() {
		if (webView != null) {
			return webView.canGoBack();
		}
		return false;
	}

	final boolean goBack() {
		// The error view is hidden before checking history, so the WebView is shown again even
		// when no back step is possible.
		updateErrorView(false);
		if (canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	final void stopLoading() {
		if (webView != null) {
			webView.stopLoading();
		}
	}

	/**
	 * A WebView that has never loaded a page (empty getUrl) loads the starting url again.
	 * Otherwise the current page is reloaded.
	 */
	final void reloadPage() {
		updateErrorView(false);
		if (webView != null) {
			if (TextUtils.isEmpty(webView.getUrl())) {
				webView.loadUrl(url);
			} else {
				webView.reload();
			}
		}
	}

	/**
	 * The WebView's URL takes priority. A null WebView or an empty URL falls back to the starting
	 * url.
	 */
	final String currentUrl() {
		String cUrl;
		if (webView == null) {
			cUrl = url;
		} else {
			cUrl = webView.getUrl();
			if (TextUtils.isEmpty(cUrl)) {
				cUrl = url;
			}
		}
		return cUrl;
	}

	final void hideBottomBar() {
		if (bottomBar != null) {
			bottomBar.hide();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The back key steps through the WebView history first and leaves the activity only when
		// there is nothing left to go back to.
		if (canGoBack()) {
			goBack();
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == header.getPrimaryButton()) {
			// Unlike the back key, the header button closes the screen at once without walking the
			// page history.
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else if (v == header.getDivider()) {
			// The divider opens the options dialog. The progress button, labelled as refresh,
			// opens the error dialog instead.
			showOptionsDialog();
		} else if (v == header.getProgressButton()) {
			showErrorDialog();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_web);
		downloadStarted = false;

		/** 头部状态栏 */
		header = new ProgressHolder(findViewById(R.id.header));
		header.setVisible(true);

		header.getPrimaryButton().setOnClickListener(this);
		header.getPrimaryButton().setText(getString(R.string.txt_back));

		header.getDivider().setOnClickListener(this);

		header.getProgressButton().setOnClickListener(this);
		header.getProgressButton().setText(getString(R.string.txt_refresh));

		// The clients and the download listener are attached before loadPage at the end of
		// onCreate, so the first load already reports through them.
		webViewClient = new WebClient(this);
		webChromeClient = new ChromeClient(this);

		webView = (WebView) findViewById(R.id.webView);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setDownloadListener(new DownloadHandler(this));

		ViewStub stub = (ViewStub) findViewById(R.id.stub);
		errorView = new ErrorView(this, stub);

		bottomBar = new BottomBar(this, findViewById(R.id.bottom_bar));

		Intent intent = getIntent();
		String titleText = intent.getStringExtra("title");
		if (TextUtils.isEmpty(titleText)) {
			titleText = getString(R.string.app_name);
		}
		String uriText = intent.getStringExtra("uri");
		// An empty or missing uri extra loads a fixed default address.
		if (TextUtils.isEmpty(uriText)) {
			uriText = "http://www.baidu.com";
		}

		url = uriText;

		header.getLabel().setText(titleText);

		loadPage(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webViewClient = null;
		webChromeClient = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		downloadStarted = false;
		// Only a page that is showing the error view is reloaded on resume; a normal page keeps
		// its state.
		if (errorView != null && errorView.isVisible()) {
			// 仅重新加载错误网页
			reloadPage();
		}
		int language = PrefUtils.getLanguage(this);
		applyLanguage(this.getWindow().getDecorView(), language);
		AdReporter.showIfDue(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// After a download has been handed to another app, this screen finishes when it stops, so
		// coming back from that app does not return to the browser.
		if (downloadStarted) {
			finish();
		}
	}

}
