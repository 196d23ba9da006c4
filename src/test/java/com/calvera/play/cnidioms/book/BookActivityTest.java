/*
 * Tests the book screen built from the intent that the launcher's book button starts, with the
 * database installed and AppConfig given the context before each test. BookPrefs seeds the id to
 * open at, then open() builds the activity through its controller and keeps book and its book_list
 * for the helpers. Each list position p shows idiom id p + 1, so id 18600 sits at position 18599.
 * firstPage reads the PageItem tag of the top child after idling, and click() idles after each tap
 * so that posted list moves apply before the checks.
 */
package com.calvera.play.cnidioms.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvera.book.view.PageItem;
import com.calvera.core.db.DatabaseExtractor;
import com.calvera.play.cnidioms.HomeActivity;
import com.calvera.play.cnidioms.R;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.BookPrefs;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The book as the home screen's book button opens it: pages, bars, history, picker, bookmark, and
 * the contents and search screens answering back into it.
 */
@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {
    private ActivityController<BookActivity> controller;
    private BookActivity book;
    private ListView list;

    @Before
    public void installDatabase() {
        // Installs the database directly, without the first-start dialog, so the launcher in
        // open() finds it ready.
        new DatabaseExtractor(RuntimeEnvironment.getApplication()).installDatabase();
        // The favorite store and BookPrefs are used only after AppConfig has the context.
        AppConfig.initContext(RuntimeEnvironment.getApplication());
    }

    /** Opens the book from the launcher: the home screen's tab bar has the book button. */
    private void open() {
        // The launcher is used only for its book button, whose started intent builds BookActivity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.homeTabBar).findViewById(R.id.progressButton).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        controller = Robolectric.buildActivity(BookActivity.class, intent).setup();
        book = controller.get();
        list = (ListView) book.findViewById(R.id.book_list);
        // Idling applies the list's initial selection before any test reads positions.
        ShadowLooper.idleMainLooper();
    }

    private PageItem firstPage() {
        ShadowLooper.idleMainLooper();
        // The first child is the top visible page, and its tag holds the PageItem with the record.
        return (PageItem) list.getChildAt(0).getTag();
    }

    private static String items(LinearLayout wheels) {
        String text = "";
        for (int i = 0; i < wheels.getChildCount(); i++) {
            // Joins each wheel's current index with spaces; page 9020 on five wheels reads 0 9 0 2
            // 0.
            text += (i == 0 ? "" : " ") + ((WheelView) wheels.getChildAt(i)).getCurrentItem();
        }
        return text;
    }

    private void click(int id) {
        book.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensAtTheSavedIdiomAndSavesThePageOnPause() {
        BookPrefs.saveBookIdiomId(RuntimeEnvironment.getApplication(), 18600);
        open();
        // One position per id, 25163 in all.
        assertEquals(25163, list.getCount());
        assertEquals(18599, list.getFirstVisiblePosition());
        assertEquals("守株待兔", firstPage().getRecord().getIdiom());
        TextView page = (TextView) list.getChildAt(0).findViewById(R.id.tv_page);
        // The page label shows the idiom id as the page number.
        assertEquals("第18600页", page.getText().toString());

        // Id 18601 has no row in the data: its page shows the number alone.
        list.setSelection(18600);
        assertEquals(18601, firstPage().getRecord().getRowId());
        // Pausing saves the top page's row id, so the next open starts there.
        controller.pause();
        assertEquals(18601, BookPrefs.getBookIdiomId(book));
    }

    @Test
    public void aTapTogglesTheBarsAndHistoryFollowsThePickerAndTheSeekBar() {
        BookPrefs.saveBookIdiomId(RuntimeEnvironment.getApplication(), 9020);
        open();
        View top = book.findViewById(R.id.fl_book_top_bar);
        // A tap on the page hides the top bar and the bookmark and stores the hidden state; a
        // second tap brings them back.
        list.getChildAt(0).performClick();
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.bookmark_container).getVisibility());
        assertFalse(BookPrefs.isBookNavVisible(book));
        list.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, top.getVisibility());
        assertTrue(BookPrefs.isBookNavVisible(book));

        // The picker starts at page 9020; the tens wheel to 0 previews page 9000, OK jumps there.
        assertFalse(book.findViewById(R.id.ib_backward).isEnabled());
        click(R.id.tv_page_number);
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout wheels = (LinearLayout) dialog.findViewById(com.calvera.play.R.id.wheels);
        assertEquals("0 9 0 2 0", items(wheels));
        ((WheelView) wheels.getChildAt(3)).setCurrentItem(0);
        TextView title = (TextView) dialog.findViewById(com.calvera.play.R.id.title);
        assertEquals("画龙点睛", title.getText().toString());
        dialog.findViewById(com.calvera.play.R.id.ok_btn).performClick();
        assertEquals("画龙点睛", firstPage().getRecord().getIdiom());

        // Letting go of the seek bar at 17 opens page 18.
        SeekBar seek = (SeekBar) book.findViewById(R.id.seek);
        seek.setProgress(17);
        // setProgress alone does not move the list; the stop-tracking callback does, and progress
        // p opens position p, shown as page p + 1.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals("爱不释手", firstPage().getRecord().getIdiom());
        assertEquals("18 / 25163", ((TextView) book.findViewById(R.id.tv_page_number)).getText().toString());

        // History here is 9020, then 9000, then 18, so the first back goes to position 8999 (id
        // 9000) and the second to 9019 (id 9020), after which no history is left.
        click(R.id.ib_backward);
        assertEquals(8999, list.getFirstVisiblePosition());
        click(R.id.ib_backward);
        assertEquals(9019, list.getFirstVisiblePosition());
        assertFalse(book.findViewById(R.id.ib_backward).isEnabled());
        click(R.id.ib_forward);
        click(R.id.ib_forward);
        // Two forwards return to position 17, the newest entry, so forward is disabled.
        assertEquals(17, list.getFirstVisiblePosition());
        assertFalse(book.findViewById(R.id.ib_forward).isEnabled());
    }

    @Test
    public void theBookmarkShowsTheFavoriteStateAndContentsAndSearchAnswerBack() {
        // Seeding a favorite for 9020 before open makes the bookmark start selected.
        AppConfig.getFavoriteStore().addFavorite(9020, "画蛇添足", "huà shé tiān zú");
        BookPrefs.saveBookIdiomId(RuntimeEnvironment.getApplication(), 9020);
        open();
        View mark = book.findViewById(R.id.iv_bookmark);
        TextView title = (TextView) book.findViewById(R.id.bookmark_container).findViewById(R.id.tv_title);
        assertEquals("画蛇添足", title.getText().toString());
        assertTrue(mark.isSelected());
        // The title is laid out to show the name, not left 0 px wide.
        ShadowLooper.idleMainLooper();
        assertTrue(title.getWidth() > 0);

        // The contents screen answers with an idiom: the book opens it, no longer a favorite.
        click(R.id.ib_toc);
        ShadowActivity.IntentForResult contents = shadowOf(book).getNextStartedActivityForResult();
        assertEquals(ContentsActivity.class.getName(), contents.intent.getComponent().getClassName());
        // The contents screen is started for a result with request code 19.
        assertEquals(19, contents.requestCode);
        // An OK result with idiomId 9000 moves the book there and reads the favorite mark again,
        // which is now unselected.
        shadowOf(book).receiveResult(contents.intent, Activity.RESULT_OK, new Intent().putExtra("idiomId", 9000));
        assertEquals("画龙点睛", firstPage().getRecord().getIdiom());
        assertFalse(mark.isSelected());

        // Back from search (code 1) reads the favorite state again.
        click(R.id.ib_search);
        ShadowActivity.IntentForResult search = shadowOf(book).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        AppConfig.getFavoriteStore().addFavorite(9000, "画龙点睛", "huà lóng diǎn jīng");
        // Result code 1 with no data refreshes the mark and picks up the favorite added in the
        // meantime.
        shadowOf(book).receiveResult(search.intent, 1, null);
        assertTrue(mark.isSelected());
        assertFalse(book.isFinishing());

        // The contents' close button (RESULT_CANCELED) closes the book as well.
        shadowOf(book).receiveResult(contents.intent, Activity.RESULT_CANCELED, null);
        assertTrue(book.isFinishing());
    }
}
