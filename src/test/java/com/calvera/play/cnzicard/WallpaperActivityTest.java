/*
 * Tests WallpaperActivity, which shows a dialog of four choices for a word passed in the "id" and
 * "title" extras. open builds the activity with those extras. choose clicks the child at an index
 * of the dialog's content layout and returns that dialog. The tests check what each choice starts,
 * and that the activity finishes after a choice, after closing, and after a cancel.
 */
package com.calvera.play.cnzicard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The word choice dialog, started as WallpaperActivity.start starts it. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    /**
     * An id of -1 is used for a word that has no idiom.
     */
    private static WallpaperActivity open(int id, String word) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", word);
        return Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
    }

    private static Dialog choose(int choice) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((LinearLayout) dialog.findViewById(R.id.content)).getChildAt(choice).performClick();
        return dialog;
    }

    @Test
    public void choicesOpenTheIdiomHomeOrADictionaryAndTheActivityEndsWithThem() {
        WallpaperActivity activity = open(18, "爱不释手");
        assertEquals("爱不释手", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        assertEquals(4, ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getChildCount());
        // With a real id, choice 1 opens IdiomActivity with that id.
        choose(1);
        Intent idiom = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.calvera.play.cnidioms.IdiomActivity.class.getName(), idiom.getComponent().getClassName());
        assertEquals(18, idiom.getIntExtra("id", 0));
        assertTrue(activity.isFinishing());

        activity = open(18, "爱不释手");
        choose(2);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.calvera.play.cnidioms.HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The character dictionary isn't installed: its dialog offers it, and closing that ends.
        activity = open(18, "爱不释手");
        // Choice 0 opens a second dialog rather than reusing the choice dialog.
        Dialog choices = choose(0);
        Dialog dictionary = ShadowDialog.getLatestDialog();
        assertNotSame(choices, dictionary);
        assertTrue(dictionary.isShowing());
        dictionary.cancel();
        // Idling lets work posted by the cancel run before the finish is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWordWithoutAnIdiomIsSearchedOnTheHomeScreenAndCloseOrBackEnds() {
        WallpaperActivity activity = open(-1, "一帆风顺");
        choose(1);
        Intent search = shadowOf(activity).getNextStartedActivity();
        // The search intent has no component, so it is resolved through the package manager to
        // find which activity receives it.
        assertEquals(com.calvera.play.cnidioms.HomeActivity.class.getName(),
                activity.getPackageManager().resolveActivity(search, 0).activityInfo.name);
        // The word travels in the intent's data URI as the q query parameter.
        assertEquals("一帆风顺", search.getData().getQueryParameter("q"));
        assertTrue(activity.isFinishing());

        activity = open(-1, "一");
        choose(3);
        assertTrue(activity.isFinishing());

        activity = open(-1, "一");
        // Cancelling the choice dialog itself also ends the activity.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
