/*
 * Starts GuessResultActivity with the extras the game passes: list holds the words and array holds
 * their ids, in the same order. Clicking a row starts IdiomActivity with the matching id, and once
 * the database is installed that card shows the word as its label. A row's copy button opens a
 * dialog naming 汉语字典 while its unselect button stays gone, and the secondary button finishes the
 * activity.
 */
package com.calvera.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.core.db.DatabaseExtractor;
import com.calvera.play.R;
import com.calvera.play.cnidioms.IdiomActivity;
import com.calvera.play.cnzicard.guess.GuessResultActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The round's answered words: each opens its idiom card, its button the dictionary app's prompt. */
@RunWith(RobolectricTestRunner.class)
public class GuessResultTest {

    /** The extras the game's view-results button hands on: the words and their ids, in answer order. */
    private static GuessResultActivity results() {
        // The ids pair with the words by position: 爱不释手 is 18 and 按图索骥 is 140.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuessResultActivity.class);
        intent.putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("爱不释手", "按图索骥")));
        intent.putExtra("array", new int[] {18, 140});
        return Robolectric.buildActivity(GuessResultActivity.class, intent).setup().get();
    }

    @Test
    public void answeredWordOpensItsIdiomCard() {
        GuessResultActivity activity = results();
        ListView list = (ListView) activity.findViewById(R.id.IdiomResultList);
        assertEquals(2, list.getCount());
        // The row is taken straight from the adapter, so no layout pass is needed.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("按图索骥", ((TextView) row.findViewById(R.id.IdiomResultText)).getText().toString());

        // The click at position 1 gives array[1], which is 140, as the id extra.
        list.performItemClick(row, 1, 1);
        Intent idiom = shadowOf(activity).getNextStartedActivity();
        assertEquals(IdiomActivity.class.getName(), idiom.getComponent().getClassName());
        assertEquals(140, idiom.getIntExtra("id", 0));
        // The database must be installed before IdiomActivity is built, so the card can load its
        // label.
        new DatabaseExtractor(activity).installDatabase();
        IdiomActivity card = Robolectric.buildActivity(IdiomActivity.class, idiom).setup().get();
        assertEquals("按图索骥", ((TextView) card.findViewById(R.id.label)).getText().toString());
    }

    @Test
    public void rowButtonOffersTheDictionaryAppAndBackLeaves() {
        GuessResultActivity activity = results();
        ListView list = (ListView) activity.findViewById(R.id.IdiomResultList);
        View row = list.getAdapter().getView(0, null, list);
        // The unselect button is hidden in these rows.
        assertEquals(View.GONE, row.findViewById(R.id.IdiomResultUnselectButton).getVisibility());
        // The copy button opens a dialog whose message names 汉语字典.
        row.findViewById(R.id.IdiomResultCopyButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("汉语字典"));

        activity.findViewById(R.id.IdiomResultSecondaryButton).performClick();
        // Idling lets work posted by the click run before isFinishing is read.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
