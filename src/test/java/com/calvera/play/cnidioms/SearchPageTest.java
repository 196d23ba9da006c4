/*
 * Exercises the launcher's search page through its views. search() types into search_text, taps
 * submit, idles the looper and returns the texts of the ResultItem rows in order. pickMode opens
 * the mode dialog from the language label and clicks an entry, so a mode change holds for later
 * searches in the same test. A fresh launcher starts before each test, and page is the view of its
 * search fragment.
 */
package com.calvera.play.cnidioms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.idiom.result.ResultItem;
import com.calvera.widget.elasticlistview.ElasticListView;
import com.calvera.widget.titlelistview.TitleListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The search page: Chinese text or pinyin initials in the three match modes, the count after the
 * results, searches in a row, the message for no match and an empty input.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {
	private HomeActivity home;
	private View page;

	@Before
	public void startHome() throws Exception {
		home = HomeScreens.startHome();
		page = HomeScreens.searchPage(home).getView();
	}

	/**
	 * Idling after submit lets results posted to the main looper reach the list before it is read.
	 */
	private List<String> search(String text) {
		((EditText) page.findViewById(R.id.search_text)).setText(text);
		page.findViewById(R.id.submitButton).performClick();
		ShadowLooper.idleMainLooper();
		TitleListView list = HomeScreens.find(page, TitleListView.class);
		List<String> words = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof ResultItem) {
				words.add(((ResultItem) item).getText());
			}
		}
		return words;
	}

	private void pickMode(int index) {
		page.findViewById(R.id.language).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		// Index 2 of the mode list is 结尾是, as checked below; index 1 matches text anywhere inside,
		// as the 株待 search shows.
		ListView modes = (ListView) menu.findViewById(R.id.listview);
		ShadowLooper.idleMainLooper();
		modes.performItemClick(modes.getAdapter().getView(index, null, modes), index, index);
	}

	@Test
	public void searchesTextAndInitialsInTheThreeModes() {
		// The default mode is 开头是, so 守株 matches only idioms that start with it.
		assertEquals(List.of("守株待兔"), search("守株"));
		assertNotNull(HomeScreens.findText(page, "开头是“守株”的成语"));
		assertNotNull(HomeScreens.findText(page, "共找到1个成语"));
		// The web search buttons take the same word to the in-app browser.
		page.findViewById(R.id.baike_button).performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("守株", web.getStringExtra("title"));
		// The uri extra carries the keyword URL-encoded.
		assertTrue(web.getStringExtra("uri").contains("%E5%AE%88%E6%A0%AA"));
		// Upper-case initials with a trailing space must still find the same idiom.
		assertEquals(List.of("守株待兔"), search("SZDT "));

		pickMode(2);
		assertEquals("结尾是", ((TextView) page.findViewById(R.id.language)).getText().toString());
		assertEquals(List.of("守株待兔"), search("待兔"));
		pickMode(1);
		assertTrue(search("株待").contains("守株待兔"));
		assertTrue(search("牛").contains("对牛弹琴"));
	}

	@Test
	public void searchesInARowThenAPullShowTheirRows() {
		// 一 as the first character matches six idioms in the bundled data.
		assertEquals(6, search("一").size());
		assertEquals(List.of("画龙点睛", "画蛇添足"), search("画"));
		assertNotNull(HomeScreens.findText(page, "画蛇添足"));
		HomeScreens.pull(HomeScreens.find(page, ElasticListView.class));
		ShadowLooper.idleMainLooper();
		// Position 0 is the search bar, 1 the title.
		ResultItem first = (ResultItem) HomeScreens.find(page, TitleListView.class).getItemAtPosition(2);
		// After the pull the list shows other rows, so the first result row's text must be on
		// screen and the old count line must be gone.
		assertNotNull(HomeScreens.findText(page, first.getText()));
		assertNull(HomeScreens.findText(page, "共找到2个成语"));
	}

	@Test
	public void noMatchAndEmptyInputGetTheirMessages() {
		// xqzz matches nothing: the toast names the mode and the input, and the count line still
		// shows 0.
		assertTrue(search("xqzz").isEmpty());
		assertEquals("没有开头是“xqzz”的成语", ShadowToast.getTextOfLatestToast());
		assertNotNull(HomeScreens.findText(page, "共找到0个成语"));

		ShadowToast.reset();
		// Input of spaces only clears the box, shows no toast and leaves submit disabled.
		search("   ");
		assertEquals("", ((EditText) page.findViewById(R.id.search_text)).getText().toString());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(false, page.findViewById(R.id.submitButton).isEnabled());
	}
}
