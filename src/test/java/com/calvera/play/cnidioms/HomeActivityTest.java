/*
 * Drives the launcher under Robolectric, building HomeActivity with buildActivity and reading its
 * dialogs, toasts and started intents through the shadows. Every test lets the database install
 * finish, through HomeScreens.waitForInstall or startHome, before it reads the search page,
 * because the list there is filled only once the progress dialog closes. The helper shownIds
 * reduces that list to word ids in list order, so two list states can be compared with equals.
 * Page 0 of the launcher's pager is the search fragment, and most checks look inside its view.
 */
package com.calvera.play.cnidioms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvera.applist.SearchFragment;
import com.calvera.core.db.DatabaseExtractor;
import com.calvera.idiom.result.ResultItem;
import com.calvera.play.about.AboutActivity;
import com.calvera.play.cnidioms.book.BookActivity;
import com.calvera.play.cnzicard.guess.GuessGuideActivity;
import com.calvera.play.crossword.CrosswordActivity;
import com.calvera.play.setting.SettingActivity;
import com.calvera.widget.elasticlistview.ElasticListView;
import com.calvera.widget.pathmenu.PathMenu;
import com.calvera.widget.titlelistview.TitleListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher: first start installs the database behind the progress dialog and shows a random
 * list (also when the install ends before the first layout), a pull gives another, a later start
 * shows one too; the tab bar, the main menu, the path menu, back, and a search handed over by an
 * intent.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Walks every adapter position and keeps only ResultItem entries, so rows that are not results
	 * drop out; the list keeps their order, so equals compares both content and order.
	 */
	private static List<Integer> shownIds(TitleListView list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof ResultItem) {
				ids.add(((ResultItem) item).getWordId());
			}
		}
		return ids;
	}

	@Test
	public void firstStartInstallsThenShowsRandomListAndPullGivesAnother() throws Exception {
		// The database must be absent here so that setup() takes the first-start path with the
		// progress dialog.
		assertFalse(DatabaseExtractor.isDatabaseAvailable(RuntimeEnvironment.getApplication()));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Dialog progress = ShadowDialog.getLatestDialog();
		// The install may already have ended here; the dialog told of it.
		assertTrue(progress instanceof ProgressDialog);
		ShadowProgressDialog shown = Shadow.extract(progress);
		assertEquals("第一次使用，正在安装词库，请稍候…", shown.getMessage().toString());

		// Returns once the dialog stops showing, or after 200 rounds of 50 ms, about 10 seconds.
		HomeScreens.waitForInstall();
		SearchFragment page = HomeScreens.searchPage(home);
		TitleListView list = HomeScreens.find(page.getView(), TitleListView.class);
		List<Integer> first = shownIds(list);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The random list arrives in whole pages of ten rows, so a size of 20 passes and 15 fails.
		assertTrue(first.size() >= 10 && first.size() % 10 == 0);
		assertTrue(HomeScreens.findText(page.getView(), "随便看看") != null);
		// The rows stay on screen once the ad row is filled, a second after the start.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// A nonzero height with more than two children shows that rows past the first two
		// positions were laid out, not only the list's top entries.
		assertTrue(list.getHeight() > 0 && list.getChildCount() > 2);

		// Each pull draws from a new random start.
		List<Integer> next = first;
		// Up to ten pulls are tried, because a new random start can still give the same rows; the
		// loop stops at the first list that differs.
		for (int i = 0; i < 10 && next.equals(first); i++) {
			Thread.sleep(5);
			HomeScreens.pull(HomeScreens.find(page.getView(), ElasticListView.class));
			next = shownIds(list);
		}
		// A pull must keep the page size while changing the rows.
		assertEquals(first.size(), next.size());
		assertNotEquals(first, next);
	}

	@Test
	public void laterStartShowsRandomList() throws Exception {
		// The first start installs the database; the second finds it there.
		HomeScreens.startHome();
		// The database installed by startHome is found here, so no wait is needed; idling the
		// looper lets the list be filled.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		TitleListView list = HomeScreens.find(HomeScreens.searchPage(home).getView(), TitleListView.class);
		assertTrue(shownIds(list).size() >= 10);
	}

	@Test
	public void installEndingBeforeTheFirstLayoutShowsRandomList() throws Exception {
		// The build stops before visible(), so no layout has happened while the install runs to
		// its end.
		ActivityController<HomeActivity> start = Robolectric.buildActivity(HomeActivity.class).create().start().resume();
		HomeScreens.waitForInstall();
		// visible() gives the first layout only after the install has finished, and the list must
		// still be filled.
		HomeActivity home = start.visible().get();
		ShadowLooper.idleMainLooper();
		TitleListView list = HomeScreens.find(HomeScreens.searchPage(home).getView(), TitleListView.class);
		assertTrue(shownIds(list).size() >= 10);
	}

	@Test
	public void tabBarAndMainMenuOpenTheirScreens() throws Exception {
		HomeActivity home = HomeScreens.startHome();
		View bar = home.findViewById(R.id.homeTabBar);
		// Each getNextStartedActivity call consumes one started intent, so every check reads the
		// intent of the click just before it.
		bar.findViewById(R.id.primary_button).performClick();
		assertEquals(CategoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		bar.findViewById(R.id.progressButton).performClick();
		assertEquals(BookActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// The first three mainMenu entries map in order to settings, favorites and about; any
		// later entry must start a store link for this package.
		String[] menu = home.getResources().getStringArray(R.array.mainMenu);
		Class<?>[] screens = {SettingActivity.class, FavoriteActivity.class, AboutActivity.class};
		for (int i = 0; i < menu.length; i++) {
			// Each round reopens the menu through the divider and reads the newest dialog.
			bar.findViewById(R.id.progress_divider).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			HomeScreens.findText(dialog.getWindow().getDecorView(), menu[i]).performClick();
			Intent started = shadowOf(home).getNextStartedActivity();
			if (i < screens.length) {
				assertEquals(screens[i].getName(), started.getComponent().getClassName());
			} else {
				// The store entry is checked by its data URI, since no component is set on it.
				assertEquals("market://details?id=" + home.getPackageName(), started.getDataString());
			}
		}
		// With no store app to take the link, the message says so.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With checkActivities on, starting an intent that nothing resolves throws
		// ActivityNotFoundException, which the fourth entry must turn into the toast.
		bar.findViewById(R.id.progress_divider).performClick();
		HomeScreens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), menu[3]).performClick();
		assertEquals("没有找到应用市场", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pathMenuOpensTheGamesAndBackClosesPagesFirst() throws Exception {
		HomeActivity home = HomeScreens.startHome();
		PathMenu menu = HomeScreens.find(HomeScreens.searchPage(home).getView(), PathMenu.class);
		String[] titles = {"成语填字", "猜成语", "成语卡片"};
		Class<?>[] games = {CrosswordActivity.class, GuessGuideActivity.class,
				com.calvera.play.cnzicard.HomeActivity.class};
		for (int i = 0; i < titles.length; i++) {
			((View) HomeScreens.findText(menu, titles[i]).getParent()).performClick();
			// Idles one second of main-looper time so that work posted after the tap runs before
			// the started intent is read.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			assertEquals(games[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		((View) HomeScreens.findText(menu, "更多游戏").getParent()).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

		// Back collapses an open path menu, then leaves page 1 for page 0, then closes.
		ViewPager pager = (ViewPager) home.findViewById(R.id.timelineViewPager);
		// Back is handled in order: first an expanded path menu, then any page other than page 0,
		// and only then does the activity finish; each step takes one press.
		menu.setExpanded(true);
		home.onBackPressed();
		assertFalse(menu.isExpanded());
		assertFalse(home.isFinishing());
		pager.setCurrentItem(1);
		home.onBackPressed();
		assertEquals(0, pager.getCurrentItem());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void searchHandedOverByAnIntentOnFirstStartAndLater() throws Exception {
		// qt picks the match mode and q the keyword; the checks below expect qt=2 to show as 结尾是
		// and qt=1 as 包含. On first start the intent arrives while the install runs, and the search
		// must still be applied once the list is ready.
		Intent first = new Intent(Intent.ACTION_VIEW, Uri.parse("cnchengyu://dict.example?qt=2&q=%E5%BE%85%E5%85%94"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, first).setup().get();
		HomeScreens.waitForInstall();
		ShadowLooper.idleMainLooper();
		View page = HomeScreens.searchPage(home).getView();
		assertEquals("待兔", ((EditText) page.findViewById(R.id.search_text)).getText().toString());
		assertEquals("结尾是", ((TextView) page.findViewById(R.id.language)).getText().toString());
		// Exactly one idiom matches, so the count line reads 1.
		assertTrue(HomeScreens.findText(page, "共找到1个成语") != null);

		((ViewPager) home.findViewById(R.id.timelineViewPager)).setCurrentItem(1);
		// A launcher that is already running must go back to page 0 and rerun the search in the
		// new mode.
		home.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("cnchengyu://dict.example?qt=1&q=%E7%89%9B")));
		ShadowLooper.idleMainLooper();
		assertEquals(0, ((ViewPager) home.findViewById(R.id.timelineViewPager)).getCurrentItem());
		assertEquals("包含", ((TextView) page.findViewById(R.id.language)).getText().toString());
		assertTrue(HomeScreens.findText(page, "包含“牛”的成语") != null);
	}
}
