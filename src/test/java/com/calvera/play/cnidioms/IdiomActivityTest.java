/*
 * Checks the idiom screen by reaching it the way a user does: @Before starts the launcher, open()
 * searches on its search page and taps a result, then builds IdiomActivity from the intent the
 * launcher started. Assertions read the card pager's views by their text, the clipboard through
 * ClipboardManager, toasts and started intents through Robolectric shadows, and the favorite store
 * through AppConfig. Since home is shared, open() can run more than once in a test to build a
 * second card, as the link and favorite tests do.
 */
package com.calvera.play.cnidioms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvera.idiom.result.ResultItem;
import com.calvera.play.util.AppConfig;
import com.calvera.widget.titlelistview.TitleListView;
import com.umeng.fb.FeedbackActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * An idiom's cards, opened from a search result on the launcher: every field in the chosen
 * script, copying, the synonym and antonym links, the favorite toggle, the action menu and the
 * dictionary-app dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class IdiomActivityTest {
	private HomeActivity home;

	@Before
	public void startHome() throws Exception {
		home = HomeScreens.startHome();
	}

	/** Searches on the launcher and taps the result with this text. */
	private IdiomActivity open(String keyword, String word) {
		// The search page is page 0 of the launcher's pager.
		View page = HomeScreens.searchPage(home).getView();
		((EditText) page.findViewById(R.id.search_text)).setText(keyword);
		page.findViewById(R.id.submitButton).performClick();
		TitleListView list = HomeScreens.find(page, TitleListView.class);
		// Clicks the row whose ResultItem text equals word; positions that hold no ResultItem are
		// skipped.
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof ResultItem && word.equals(((ResultItem) item).getText())) {
				list.performItemClick(null, i, i);
			}
		}
		// The tap makes the launcher start IdiomActivity, and that intent, with whatever extras
		// the row gave it, builds the card screen just as a real start would.
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(IdiomActivity.class, intent).setup().get();
	}

	private static View card(IdiomActivity idiom) {
		// The cards live in timelineViewPager, so text lookups stay inside the pager and do not
		// reach the title label.
		return idiom.findViewById(R.id.timelineViewPager);
	}

	private String clip() {
		// A clip must already exist: call this only after a copy action.
		ClipboardManager cm = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
		return cm.getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	public void showsEveryFieldOfTheTappedResultInTheChosenScript() {
		// pref_language 2 selects traditional script, which the expected strings below use, for
		// example 釋義 and 韓非子.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("pref_language", 2).commit();
		IdiomActivity idiom = open("szdt", "守株待兔");
		assertEquals("守株待兔", ((TextView) idiom.findViewById(R.id.label)).getText().toString());
		// The card keeps its room once the ad row is filled, a second after the start.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(card(idiom).getHeight() > 0);
		// Searching szdt yields one match, so idiomIds holds only 18600, the id of 守株待兔.
		assertArrayEquals(new int[] {18600}, idiom.idiomIds);
		// The first entry is the pager's position text, item 1 of 1; each field label after it is
		// followed by its value.
		String[] shown = {"第1條，共1條", "成語", "守株待兔", "拼音", "shǒu zhū dài tù", "英文",
				"to wait by a stump for a hare to run into it", "釋義", "比喻死守狹隘的經驗，不知變通；也比喻妄想不勞而獲。",
				"出處", "《韓非子·五蠹》", "用法", "作謂語、賓語；含貶義", "例句", "找工作要主動出擊，不能守株待兔。",
				"近義詞", "刻舟求劍", "反義詞", "隨機應變", "故事"};
		for (String text : shown) {
			// The expected text is also the assertion message, so a failure names the missing
			// field.
			assertNotNull(text, HomeScreens.findText(card(idiom), text));
		}
	}

	@Test
	public void opensTheTappedResultAmongTheOthersAndTheTitleFollowsTheCard() {
		// Searching b gives several matches, and the screen must open on the tapped one, not on
		// the first.
		IdiomActivity idiom = open("b", "杯弓蛇影");
		ViewPager pager = (ViewPager) card(idiom);
		assertTrue(idiom.idiomIds.length > 2);
		assertEquals("杯弓蛇影", idiom.getCurrentIdiom().getIdiom());
		assertEquals("杯弓蛇影", ((TextView) idiom.findViewById(R.id.label)).getText().toString());
		// Moves one card on and wraps to 0 at the end; with 3 ids and current item 2 this gives 0.
		pager.setCurrentItem((pager.getCurrentItem() + 1) % idiom.idiomIds.length);
		String next = idiom.getCurrentIdiom().getIdiom();
		assertNotEquals("杯弓蛇影", next);
		// The label must follow the pager to the idiom that is now current.
		assertEquals(next, ((TextView) idiom.findViewById(R.id.label)).getText().toString());
	}

	@Test
	public void rowsCopyAndLinksOpenTheirIdiomOrAWebSearch() {
		IdiomActivity idiom = open("守株", "守株待兔");
		((View) HomeScreens.findText(card(idiom), "《韩非子·五蠹》").getParent()).performClick();
		// Tapping a row's parent copies its value; with no pref_language set, the card shows
		// simplified text.
		assertEquals("《韩非子·五蠹》", clip());
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());

		((View) HomeScreens.findText(card(idiom), "刻舟求剑").getParent()).performClick();
		// 刻舟求剑 is idiom 10900.
		Intent opened = shadowOf(idiom).getNextStartedActivity();
		// A synonym found in the dictionary opens another card and passes its id in the id extra.
		assertEquals(IdiomActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(10900, opened.getIntExtra("id", 0));

		// 爱不释手's synonyms 爱不忍释 is not in the dictionary: the web search opens.
		IdiomActivity other = open("爱不", "爱不释手");
		((View) HomeScreens.findText(card(other), "爱不忍释").getParent()).performClick();
		Intent web = shadowOf(other).getNextStartedActivity();
		// A synonym missing from the dictionary falls back to the in-app browser.
		assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
	}

	@Test
	public void favoriteToggles() {
		IdiomActivity idiom = open("守株", "守株待兔");
		View toggle = card(idiom).findViewById(R.id.entry_favorite);
		View mark = toggle.findViewById(R.id.favorite_text_container);
		// Starts INVISIBLE because the fresh store holds no favorite for 18600.
		assertEquals(View.INVISIBLE, mark.getVisibility());
		toggle.performClick();
		assertEquals(View.VISIBLE, mark.getVisibility());
		// findFavoriteId returns 0 for an idiom it does not hold, so a nonzero result means the
		// tap stored the favorite.
		assertTrue(AppConfig.getFavoriteStore().findFavoriteId(18600) != 0);
		// A card built again shows the stored state.
		IdiomActivity again = open("守株", "守株待兔");
		View againToggle = card(again).findViewById(R.id.entry_favorite);
		assertEquals(View.VISIBLE, againToggle.findViewById(R.id.favorite_text_container).getVisibility());
		againToggle.performClick();
		assertEquals(View.INVISIBLE, againToggle.findViewById(R.id.favorite_text_container).getVisibility());
		// Untoggling removes the record, and findFavoriteId goes back to 0.
		assertEquals(0, AppConfig.getFavoriteStore().findFavoriteId(18600));
	}

	@Test
	public void actionMenuAndDictionaryDialog() {
		IdiomActivity idiom = open("守株", "守株待兔");
		// The actionMenu entries in order are copy all, show text, web search and feedback, as the
		// checks below show; each is picked by its label from the dialog that action_divider
		// opens.
		String[] actions = idiom.getResources().getStringArray(R.array.actionMenu);

		idiom.findViewById(R.id.action_divider).performClick();
		HomeScreens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), actions[0]).performClick();
		// Copy all writes the idiom, a blank line, then each field as a bracketed heading and its
		// value; only the start of that text is checked.
		assertTrue(clip().startsWith("守株待兔\n\n【拼音】\nshǒu zhū dài tù\n\n"));
		assertEquals("成语已复制", ShadowToast.getTextOfLatestToast());

		idiom.findViewById(R.id.action_divider).performClick();
		HomeScreens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), actions[1]).performClick();
		Dialog text = ShadowDialog.getLatestDialog();
		assertTrue(text.isShowing());
		assertNotNull(HomeScreens.findText(text.getWindow().getDecorView(), "成语详情"));

		idiom.findViewById(R.id.action_divider).performClick();
		HomeScreens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), actions[2]).performClick();
		assertEquals(BrowserActivity.class.getName(), shadowOf(idiom).getNextStartedActivity().getComponent().getClassName());

		idiom.findViewById(R.id.action_divider).performClick();
		HomeScreens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), actions[3]).performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(idiom).getNextStartedActivity().getComponent().getClassName());

		// With no dictionary app installed, the button shows a download prompt and starts nothing.
		idiom.findViewById(R.id.secondaryButton).performClick();
		ShadowLooper.idleMainLooper();
		Dialog dictionary = ShadowDialog.getLatestDialog();
		assertTrue(dictionary.isShowing());
		assertNotNull(HomeScreens.findText(dictionary.getWindow().getDecorView(), "还没有安装汉语字典，现在去下载吗？"));
		// With the dictionary app installed, the idiom opens in it.
		PackageInfo zidian = new PackageInfo();
		// Registering the dictionary app's package with the shadow package manager makes the next
		// tap find it installed.
		zidian.packageName = "com.calvera.game.chinesechar";
		zidian.versionCode = 8;
		zidian.applicationInfo = new ApplicationInfo();
		zidian.applicationInfo.packageName = zidian.packageName;
		shadowOf(idiom.getPackageManager()).installPackage(zidian);
		idiom.findViewById(R.id.secondaryButton).performClick();
		// The tap now starts a view of a cnzidian URI that carries the idiom as q with qt=0.
		assertEquals("cnzidian://dict.example?qt=0&q=%E5%AE%88%E6%A0%AA%E5%BE%85%E5%85%94",
				shadowOf(idiom).getNextStartedActivity().getDataString());

		// primaryButton closes the card screen.
		idiom.findViewById(R.id.primaryButton).performClick();
		assertTrue(idiom.isFinishing());
	}
}
