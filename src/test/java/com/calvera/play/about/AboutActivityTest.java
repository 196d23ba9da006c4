/*
 * Drives the about screen under Robolectric. It is started from a plain activity, then the test
 * checks the version line, the rows hidden on creation, and the intent that each row starts. A
 * second test makes intents unresolvable and checks the toast shown when the rate row finds no
 * market.
 */
package com.calvera.play.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.play.R;
import com.calvera.play.cnidioms.RecommendActivity;
import com.umeng.fb.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    /**
     * The rows of a section are the direct children of the layout with that id, so index 0 is the
     * section's first row.
     */
    private static View row(Activity about, int layout, int index) {
        return ((ViewGroup) about.findViewById(layout)).getChildAt(index);
    }

    /**
     * Each row carries its label in an item_title text view.
     */
    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.item_title)).getText().toString();
    }

    /** As the home and crossword menus start it. */
    @Test
    public void aboutShowsItsVersionAndRowsAndEachActs() {
        // A set-up plain activity receives AboutActivity.start, so its recorded intent can be
        // replayed into a real AboutActivity.
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        AboutActivity.start(menu);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();

        assertEquals("成语词典 1.0版", ((TextView) about.findViewById(R.id.version)).getText().toString());
        // The hope, credits and donate rows are hidden by the page itself.
        assertEquals(View.GONE, about.findViewById(R.id.first_layout).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.third_layout).getVisibility());
        assertEquals("精品推荐", title(row(about, R.id.second_layout, 0)));
        assertEquals("意见反馈", title(row(about, R.id.fourth_layout, 0)));

        // getNextStartedActivity removes the intent it returns from Robolectric's queue. Each
        // click must therefore be checked before the next one.
        row(about, R.id.second_layout, 0).performClick();
        assertEquals(RecommendActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        row(about, R.id.second_layout, 1).performClick();
        Intent rate = shadowOf(about).getNextStartedActivity();
        // Rating opens the market details page for this app's own package name.
        assertEquals("market://details?id=" + about.getPackageName(), rate.getDataString());

        row(about, R.id.second_layout, 2).performClick();
        Intent share = shadowOf(about).getNextStartedActivity();
        // Sharing wraps the text intent in a chooser, so the message sits in the inner intent
        // under EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("我在用《成语词典》查成语"));

        row(about, R.id.fourth_layout, 0).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        // A GONE row still runs its click listener when clicked directly, so the hidden hope and
        // donate rows are checked too.
        row(about, R.id.first_layout, 0).performClick();
        assertEquals(HopeActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        row(about, R.id.third_layout, 0).performClick();
        assertEquals(DonateActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        // The header's primary button closes the screen.
        about.findViewById(R.id.primary_button).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void rateWithoutAMarketSaysSo() {
        // With checkActivities(true), startActivity throws when no activity resolves the intent.
        // The market intent then fails, and the screen reports this in a toast instead of
        // crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        row(about, R.id.second_layout, 1).performClick();
        assertEquals("没有找到应用市场", ShadowToast.getTextOfLatestToast());
    }
}
