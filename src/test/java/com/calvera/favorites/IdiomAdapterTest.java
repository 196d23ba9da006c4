/*
 * Builds IdiomAdapter over AppConfig.getBookIds(), with the database installed first, then renders
 * one row and works it. A click on the row reaches the item listener, a tap on a synonym item
 * starts IdiomActivity with that idiom's id, and a tap on a pinyin item copies its text and shows
 * a toast. The row helper finds a labelled row inside the item's content layout.
 */
package com.calvera.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.core.db.DatabaseExtractor;
import com.calvera.play.cnidioms.IdiomActivity;
import com.calvera.play.cnidioms.R;
import com.calvera.play.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The idiom list of the favorites package (nothing in the app shows it yet), over the book's ids
 * and the installed database.
 */
@RunWith(RobolectricTestRunner.class)
public class IdiomAdapterTest {

    /** The row with the given label, e.g. 近义词. */
    private static ViewGroup row(View item, String label) {
        // Each child of content is one labelled row: tag holds its label and tagInner holds its
        // items.
        LinearLayout content = (LinearLayout) item.findViewById(R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View row = content.getChildAt(i);
            // The first row whose label text matches is returned.
            if (label.equals(((TextView) row.findViewById(R.id.tag)).getText().toString())) {
                return (ViewGroup) row.findViewById(R.id.tagInner);
            }
        }
        // A missing label fails the test here instead of returning null.
        throw new AssertionError("no row " + label);
    }

    @Test
    public void rowShowsTheIdiomAndItsItemsLookUpOrCopy() {
        // installDatabase must succeed first, because the row's idiom details come from the
        // database.
        assertTrue(new DatabaseExtractor(RuntimeEnvironment.getApplication()).installDatabase());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AppConfig needs a context before getBookIds is called.
        AppConfig.initContext(activity);
        IdiomAdapter adapter = new IdiomAdapter(AppConfig.getBookIds());
        List<IdiomItemView> clicked = new ArrayList<>();
        // The listener collects each clicked view, so the test can check which view it was handed.
        adapter.setItemListener(clicked::add);

        // 守株待兔 is id 18600, at position 18599 of the book.
        assertEquals(18600, adapter.getIdAt(18599).intValue());
        // A null convertView makes the adapter build a new row.
        View item = adapter.getView(18599, null, new LinearLayout(activity));
        // The row's tag holds its IdiomItemView.
        IdiomItemView view = (IdiomItemView) item.getTag();
        assertEquals("守株待兔", view.getIdiom().getIdiom());
        item.performClick();
        assertSame(view, clicked.get(0));

        // Its synonym is an idiom of the database: tapping opens it.
        row(item, "近义词").getChildAt(0).performClick();
        // The synonym tap started an activity; its intent is read back here.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(IdiomActivity.class.getName(), open.getComponent().getClassName());
        // The synonym's id comes in the id extra.
        assertEquals(10900, open.getIntExtra("id", 0));

        // A single item copies its text.
        row(item, "拼音").getChildAt(0).performClick();
        // Idling lets the toast post before its text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the tapped item's text.
        assertEquals("shǒu zhū dài tù", clipboard.getText().toString());
    }
}
