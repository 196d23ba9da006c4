/*
 * Drives ContentsActivity under Robolectric against the installed idiom database. Before each test
 * the database is extracted and the activity's static state is cleared, so a tab remembered by an
 * earlier run does not change where it opens. tabList pulls the list out of one ViewFlipper page
 * and idles the main looper so work posted to it has run. find scans a list for an item by equals.
 * The single test walks both tabs, picks an idiom and checks the returned result, then reopens the
 * activity to check the kept tab and the codes that cancel and back answer with.
 */
package com.calvera.play.cnidioms.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.core.db.DatabaseExtractor;
import com.calvera.play.cnidioms.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The book's contents: the categories tab lists the chosen tree with its idioms, the index tab
 * the idioms by pinyin letter; a choice returns its id, and the last tab is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentsActivityTest {
    @Before
    public void installDatabase() {
        // The lists are filled from the database, so it has to be in place before any activity is
        // built.
        new DatabaseExtractor(RuntimeEnvironment.getApplication()).installDatabase();
        // Without this reset, the tab kept by a previous test would decide which tab the new
        // activity opens on.
        ContentsActivity.resetState();
    }

    /**
     * Each flipper child is a page whose first child is its list. The test uses page 0 as the
     * categories tab and page 1 as the index tab.
     */
    private static ListView tabList(Activity activity, int tab) {
        ListView list = (ListView) ((android.view.ViewGroup) ((android.widget.ViewFlipper) activity
                .findViewById(R.id.content_view_flipper)).getChildAt(tab)).getChildAt(0);
        // Idling after the lookup lets anything posted to the main thread run before the caller
        // reads items from the list.
        ShadowLooper.idleMainLooper();
        return list;
    }

    /**
     * Linear search by item.equals, so item must not be null. It returns -1 when nothing matches.
     * find(index, "H") gives the row of the H letter heading.
     */
    private static int find(ListView list, Object item) {
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aChoiceReturnsItsIdiomAndTheTabIsKept() {
        ActivityController<ContentsActivity> controller = Robolectric.buildActivity(ContentsActivity.class).setup();
        ContentsActivity activity = controller.get();
        ListView categories = tabList(activity, 0);
        // Tree 1 (写人) first, its groups as headings, then the idioms of each leaf.
        assertEquals("写人", categories.getItemAtPosition(0));
        // Idiom rows hold boxed Integer ids and headings hold strings, so the id is boxed for
        // equals to match it.
        int row = find(categories, Integer.valueOf(3200));
        // The row is greater than 0 because row 0 is the tree's own heading.
        assertTrue(row > 0);
        // Heading rows are disabled, so they cannot be chosen.
        assertFalse(categories.getAdapter().isEnabled(0));

        // Clicking the tab's radio button brings the index page forward.
        activity.findViewById(R.id.tab_index).performClick();
        ListView index = tabList(activity, 1);
        assertEquals("A", index.getItemAtPosition(0));
        int position = find(index, Integer.valueOf(9020));
        // find also locates string headings: the row it returns for "H" holds the letter itself.
        assertEquals("H", index.getItemAtPosition(find(index, "H")));
        // The row is rendered through the adapter to read the title it shows for id 9020.
        TextView title = (TextView) index.getAdapter().getView(position, null, index).findViewById(R.id.tv_title);
        assertEquals("画蛇添足", title.getText().toString());

        // Clicking the idiom row ends the activity with RESULT_OK and the id under "idiomId".
        index.performItemClick(null, position, position);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(9020, shadow.getResultIntent().getIntExtra("idiomId", 0));
        // The first activity runs down its lifecycle so whatever it keeps on the way out is in
        // place before the next one is built.
        controller.pause().stop().destroy();

        // Reopened on the index tab; cancel and back answer with their own codes.
        ContentsActivity again = Robolectric.buildActivity(ContentsActivity.class).setup().get();
        // The new activity opens on the index tab, which was in use when the previous one closed.
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.tab_index)).isChecked());
        again.findViewById(R.id.header_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        ContentsActivity third = Robolectric.buildActivity(ContentsActivity.class).setup().get();
        third.findViewById(R.id.header_back).performClick();
        // Header back answers with result code 1, unlike RESULT_OK (-1) and RESULT_CANCELED (0),
        // so a caller can tell the two ways of leaving apart.
        assertEquals(1, shadowOf(third).getResultCode());
        assertTrue(third.isFinishing());
    }
}
