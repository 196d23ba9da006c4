/*
 * Starts the in-app browser from an intent carrying a URL and title, then drives the web view and
 * its clients by hand. The checks cover which URL is loaded and which label is shown, the error
 * view, the progress bar, back navigation, the options menu, and handing downloads to another app.
 * Robolectric's shadow web view records loads, reloads and goBack calls for the assertions.
 */
package com.calvera.play.cnidioms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.play.util.SearchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The in-app browser as the launcher's web search and the idiom screens open it
 * (BrowserActivity.start with a search URL). No page is fetched; Robolectric's web view records
 * what it is asked to load.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /**
     * Returns the set-up activity when a test needs no further lifecycle steps.
     */
    private static BrowserActivity open(String uri, String title) {
        return start(uri, title).get();
    }

    /**
     * Starts the browser from a plain host activity, checks the intent targets BrowserActivity,
     * and returns the controller after setup. Tests can then pause or stop it.
     */
    private static ActivityController<BrowserActivity> start(String uri, String title) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserActivity.start(host, uri, title);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup();
    }

    /**
     * The shadow reports the last loaded URL and counts reloads and goBack calls.
     */
    private static ShadowWebView web(BrowserActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    @Test
    public void loadsTheLaunchersWebSearchUnderItsWordAndFallsBackWithoutOne() throws Exception {
        HomeActivity home = HomeScreens.startHome();
        View page = HomeScreens.searchPage(home).getView();
        ((EditText) page.findViewById(R.id.search_text)).setText("画蛇添足");
        page.findViewById(R.id.baidu_button).performClick();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The page loads the URL SearchUtils builds for the typed word, and the header shows the
        // word as its label.
        assertEquals(SearchUtils.buildBaiduSearchUrl("画蛇添足"), web(activity).getLastLoadedUrl());
        assertEquals("画蛇添足", activity.header.getLabel().getText().toString());

        // A null URI falls back to the Baidu home page; an empty title falls back to the app name.
        activity = open(null, "");
        assertEquals("http://www.baidu.com", web(activity).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.app_name), activity.header.getLabel().getText().toString());
    }

    @Test
    public void failedPageShowsTheErrorViewWhoseButtonReloads() {
        BrowserActivity activity = open("http://m.baidu.com/s?word=a", "a");
        // Calls the client's error callback directly, as the web view would when a page fails to
        // load.
        activity.webViewClient.onReceivedError(activity.webView, -2, "no network", "http://m.baidu.com/s?word=a");
        View error = activity.findViewById(R.id.browser_wizard);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The error view replaces the page, which is made INVISIBLE.
        assertEquals(View.INVISIBLE, activity.webView.getVisibility());

        // The error view's refresh button hides the error, shows the web view again, and reloads
        // once.
        error.findViewById(R.id.btn_refresh).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(1, web(activity).getReloadInvocations());

        // The header's refresh button asks first, naming the page; confirming reloads.
        activity.header.getProgressButton().performClick();
        // The confirmation shows the current URL. Confirming adds a second reload on top of the
        // one from the error view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("http://m.baidu.com/s?word=a", ((TextView) dialog.findViewById(com.calvera.play.R.id.message)).getText().toString());
        dialog.findViewById(com.calvera.play.R.id.pos).performClick();
        assertEquals(2, web(activity).getReloadInvocations());
    }

    @Test
    public void progressShowsInTheBottomBarUntilThePageIsDone() {
        BrowserActivity activity = open("http://m.baidu.com/", "");
        View bar = activity.findViewById(R.id.bottom_bar);
        // Any progress report shows the bottom bar; onPageFinished hides it.
        activity.webChromeClient.onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        activity.webViewClient.onPageFinished(activity.webView, "http://m.baidu.com/");
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void backWalksTheHistoryThenCloses() {
        BrowserActivity activity = open("http://m.baidu.com/", "");
        // setCanGoBack controls what canGoBack returns. Back steps through history while it can,
        // and finishes the screen once it cannot.
        web(activity).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        web(activity).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsMenuGoesBackAndDownloadsGoToAnotherApp() {
        ActivityController<BrowserActivity> controller = start("http://example.com/idioms.pdf", "");
        BrowserActivity activity = controller.get();
        // The header divider opens an options dialog with one row per browser_options entry. Row 1
        // goes back.
        activity.header.getDivider().performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        LinearLayout items = (LinearLayout) menu.findViewById(com.calvera.play.R.id.content);
        assertEquals(activity.getResources().getStringArray(R.array.browser_options).length, items.getChildCount());
        web(activity).setCanGoBack(true);
        items.getChildAt(1).performClick();
        assertEquals(1, web(activity).getGoBackInvocations());

        // A download goes to the app that views its type; the screen closes once that app is up.
        web(activity).getDownloadListener().onDownloadStart("http://example.com/idioms.pdf", "", "", "application/pdf", 1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The screen finishes once it is stopped, after the other app has come to the front.
        controller.pause().stop();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadWithNoAppToTakeItSaysSoAndStays() {
        // Without a resolving activity, starting the viewer fails. After the looper runs, the
        // download-failure toast shows and the screen stays open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        BrowserActivity activity = open("http://example.com/idioms.pdf", "");
        web(activity).getDownloadListener().onDownloadStart("http://example.com/idioms.pdf", "", "", "application/pdf", 1);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.title_download_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
