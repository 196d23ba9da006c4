/*
 * Opens categories from the launcher's tab bar, reading the category trees shipped with the app.
 * One test switches trees through the picker and checks the choice is saved. Another opens a
 * sub-category's idioms and checks the intent that opens one idiom. A third covers category ids
 * that match nothing.
 */
package com.calvera.play.cnidioms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.play.util.BookPrefs;
import com.calvera.widget.segmentlist.SegmentListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Categories as the launcher's tab bar opens them, on the shipped trees.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    /**
     * Pops the next started intent, asserts its target class, and builds that activity from it, so
     * each call must follow the matching start.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** From the launcher's tab bar, as a user opens it. */
    private static CategoryActivity open() throws Exception {
        HomeActivity home = HomeScreens.startHome();
        // The tab bar's primary button starts the category screen.
        home.findViewById(R.id.homeTabBar).findViewById(R.id.primary_button).performClick();
        return follow(home, CategoryActivity.class);
    }

    private static String title(ListAdapter adapter, int position) {
        // Heading rows are bare TextViews, so their text can be read from the view itself.
        return ((TextView) adapter.getView(position, null, null)).getText().toString();
    }

    @Test
    public void showsTheTreeInSectionsAndSwitchesTree() throws Exception {
        CategoryActivity activity = open();
        ListAdapter list = ((SegmentListView) activity.findViewById(R.id.segmentList)).getAdapter();
        // 写人: four groups of two sub-categories, each group under its heading.
        assertEquals(12, list.getCount());
        // 12 = 4 headings + 8 sub-categories. Position 0 is a heading and is disabled, so it
        // cannot be tapped.
        assertEquals("品格", title(list, 0));
        assertFalse(list.isEnabled(0));
        assertEquals("志向毅力", title(list, 1));
        assertEquals("写人", ((TextView) activity.findViewById(R.id.item_title)).getText().toString());

        // The progress button opens the tree picker. Tapping its position 1 switches to 写物,
        // rebuilds the list, and saves that tree's id as 2.
        activity.findViewById(R.id.progressButton).performClick();
        ListView sorts = (ListView) ShadowDialog.getLatestDialog().findViewById(com.calvera.play.R.id.listview);
        sorts.performItemClick(null, 1, 1);
        list = ((SegmentListView) activity.findViewById(R.id.segmentList)).getAdapter();
        assertEquals(6, list.getCount());
        assertEquals("场面", title(list, 0));
        assertEquals("写物", ((TextView) activity.findViewById(R.id.item_title)).getText().toString());
        // The choice goes to BookPrefs, so the next open reads the same tree.
        assertEquals(2, BookPrefs.getCategoryId(activity));
    }

    @Test
    public void subCategoryListsItsIdiomsAndOpensOneInItsList() throws Exception {
        CategoryActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.segmentList);
        // Position 1 is 志向毅力, the first sub-category under the 品格 heading.
        list.performItemClick(null, 1, 1);
        CategoryEntryActivity entries = follow(activity, CategoryEntryActivity.class);
        assertEquals("志向毅力", ((TextView) entries.findViewById(R.id.item_title)).getText().toString());

        ListAdapter adapter = ((ListView) entries.findViewById(R.id.segmentList)).getAdapter();
        // 坚持 with three idioms, 自励 with one.
        assertEquals(6, adapter.getCount());
        assertEquals("坚持", ((TextView) adapter.getView(0, null, null)).getText().toString());
        assertEquals("持之以恒", ((TextView) adapter.getView(3, null, null).findViewById(R.id.title)).getText().toString());

        ((ListView) entries.findViewById(R.id.segmentList)).performItemClick(null, 2, 2);
        Intent idiom = shadowOf(entries).getNextStartedActivity();
        assertEquals(IdiomActivity.class.getName(), idiom.getComponent().getClassName());
        int[] ids = idiom.getIntArrayExtra("array");
        assertEquals(4, ids.length);
        assertArrayEquals(new int[] {24300, 15800, 3200}, java.util.Arrays.copyOf(ids, 3));
        assertEquals(15800, idiom.getIntExtra("id", 0));
        assertEquals(1, idiom.getIntExtra("index", -1));
    }

    @Test
    public void unknownCategoryGivesAnEmptyList() throws Exception {
        // Id 9 matches no tree, so the list is empty and the title falls back to the generic
        // category title. The preference is saved before the launcher starts.
        BookPrefs.saveCategoryId(Robolectric.buildActivity(Activity.class).get(), 9);
        CategoryActivity activity = open();
        assertEquals(0, ((ListView) activity.findViewById(R.id.segmentList)).getAdapter().getCount());
        assertEquals(activity.getString(R.string.title_category),
                ((TextView) activity.findViewById(R.id.item_title)).getText().toString());

        // An unknown sub-category id gives an empty idiom list too.
        CategoryEntryActivity.start(activity, 77, "");
        CategoryEntryActivity entries = follow(activity, CategoryEntryActivity.class);
        assertEquals(0, ((ListView) entries.findViewById(R.id.segmentList)).getAdapter().getCount());
    }
}
