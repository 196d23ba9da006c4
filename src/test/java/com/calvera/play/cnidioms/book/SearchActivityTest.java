/*
 * Exercises SearchActivity's search box against the installed database. Each test installs the
 * database, clears BookActivity's saved states and builds a fresh activity. type sets the input
 * text. Because Chinese queries run on a background task, type then sleeps and idles the main
 * looper until the static savedResults is non-null, or until 50 rounds have passed. footer reads
 * the count line from statusFooter, and idiom reads a record from resultAdapter. The tests cover a
 * page-number lookup, text search in both modes, the mode menu, the web help button, choosing a
 * result, non-Chinese input, and restoring the last search when the activity reopens.
 */
package com.calvera.play.cnidioms.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.core.db.DatabaseExtractor;
import com.calvera.core.db.IdiomRecord;
import com.calvera.play.cnidioms.BrowserActivity;
import com.calvera.play.cnidioms.R;
import com.calvera.play.util.BookPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Search in the book: by page number, by Chinese text in the saved mode on a background task, the
 * mode menu, the web buttons, and a result going back to the book.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Kept so a test can run the first activity through pause, stop and destroy before building a
     * second one.
     */
    private ActivityController<SearchActivity> controller;
    private SearchActivity search;

    @Before
    public void open() {
        new DatabaseExtractor(RuntimeEnvironment.getApplication()).installDatabase();
        BookActivity.resetStates();
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        search = controller.get();
    }

    /**
     * The wait is at most 50 rounds of 50 ms, about 2.5 seconds. It ends as soon as savedResults
     * is non-null.
     */
    private void type(String text) throws InterruptedException {
        ((EditText) search.findViewById(R.id.search_input_field)).setText(text);
        // A Chinese query runs on a background task; its result is posted to the main thread.
        for (int i = 0; i < 50 && SearchActivity.savedResults == null; i++) {
            Thread.sleep(50);
            // Each round delivers any result the background task has posted to the main thread.
            ShadowLooper.idleMainLooper();
        }
    }

    private String footer() {
        // The footer view holds a TextView with id content, whose text carries the hit count.
        return ((TextView) search.statusFooter.getView().findViewById(R.id.content)).getText().toString();
    }

    private String idiom(int row) {
        // Meant for rows that hold an IdiomRecord. The no-result row's item is null, as the second
        // test shows.
        return ((IdiomRecord) search.resultAdapter.getItem(row)).getIdiom();
    }

    @Test
    public void findsByNumberAndTextInTheChosenModeAndReturnsAResult() throws Exception {
        // Input made of digits is looked up as a page number. Here it gives exactly one idiom.
        type("18");
        assertEquals(1, search.resultAdapter.getCount());
        assertEquals("爱不释手", idiom(0));

        // In the default mode the character matches exactly one idiom, and the footer reports 1.
        type("井");
        assertEquals("井底之蛙", idiom(0));
        assertEquals("共找到1个成语", footer());

        // The mode menu: "contains" is saved and the text searched again.
        search.findViewById(R.id.search_mode_button).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView modes = (ListView) menu.findViewById(com.calvera.play.R.id.listview);
        // Position 1 of the mode menu is the "contains" mode. It is saved as search type 1 and
        // labelled 包含匹配 on the button.
        modes.performItemClick(null, 1, 1);
        // Typing the same text again waits for the new search in the changed mode to finish.
        type(search.searchInput.getText().toString());
        assertEquals(1, BookPrefs.getSearchType(search));
        assertEquals("包含匹配", search.modeButton.getText().toString());
        // In contains mode the same character matches two idioms instead of one.
        assertEquals("共找到2个成语", footer());

        search.findViewById(R.id.search_baike_help).performClick();
        Intent web = shadowOf(search).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        // Only the scheme of the address is checked; the exact link is not pinned.
        assertTrue(web.getStringExtra("uri").startsWith("http"));

        // Row 0 of the list is the title; row 2 is 坐井观天.
        ListView list = search.resultList;
        // The list puts a title row at position 0, so adapter row 1 is list position 2.
        assertEquals("坐井观天", idiom(1));
        list.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The chosen idiom's id is returned under "idiomId" with RESULT_OK.
        assertEquals(25160, shadowOf(search).getResultIntent().getIntExtra("idiomId", 0));
        assertTrue(search.isFinishing());
    }

    @Test
    public void textThatIsNotChineseGivesNoResults() throws Exception {
        type("abc");
        // Text that is not Chinese gives an empty result list, not a null one.
        assertEquals(0, SearchActivity.savedResults.size());
        // The adapter still holds one row, whose item is null, while the footer reports zero.
        assertEquals(1, search.resultAdapter.getCount());
        assertNull(search.resultAdapter.getItem(0));
        assertEquals("共找到0个成语", footer());
    }

    @Test
    public void reopeningShowsTheLastSearchAgain() throws Exception {
        type("井");
        // Closing answers with result code 1; the code is read after the lifecycle has ended.
        search.findViewById(R.id.search_close).performClick();
        controller.pause().stop().destroy();
        assertEquals(1, shadowOf(search).getResultCode());

        // The rebuilt activity shows the previous query and its results without the query being
        // typed again.
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("井", search.searchInput.getText().toString());
        assertEquals("井底之蛙", idiom(0));
        assertEquals("共找到1个成语", footer());
    }
}
