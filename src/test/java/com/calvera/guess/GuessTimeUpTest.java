/*
 * Plays a one-minute round to time up and works the summary dialog. The dialog counts the answers;
 * button1 hands the answered words and ids to GuessResultActivity and finishes, button2 starts a
 * fresh round, and button3 leaves. The clock stops at 00:00.
 */
package com.calvera.guess;

import static com.calvera.guess.GuessPlay.seconds;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvera.play.R;
import com.calvera.play.cnzicard.guess.GuessResultActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** At time up the summary dialog counts the answers and offers results, another round or back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GuessPlay.ShadowCardSwitcher.class)
public class GuessTimeUpTest {
    private final GuessPlay play = new GuessPlay();

    @Test
    public void viewResultsHandsOnTheAnsweredWordsAndTheirIds() throws Exception {
        play.startRound();
        seconds(2);
        // The card shown before the shake is the one the shake answers.
        String answered = play.card();
        play.shake();
        // 2 plus 58 seconds makes the full minute, so time is up.
        seconds(58);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // One shake gives one answer.
        assertEquals("答出1个", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Five more seconds pass, and the clock stays at 00:00.
        seconds(5);
        assertEquals("ticking stops at time up", "00:00", play.time());

        dialog.findViewById(R.id.button1).performClick();
        Intent results = shadowOf(play.game).getNextStartedActivity();
        assertEquals(GuessResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(Collections.singletonList(answered), results.getStringArrayListExtra("list"));
        // The id is looked up in the deck asset by the answered label.
        assertArrayEquals(new int[] {GuessPlay.idOf(answered)}, results.getIntArrayExtra("array"));
        // Handing on the results also finishes the game.
        assertTrue(play.game.isFinishing());
    }

    @Test
    public void retryStartsAFreshRoundAndBackLeaves() {
        play.startRound();
        seconds(2);
        play.shake();
        seconds(58);
        // button2 starts a new round at 01:00.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertEquals("01:00", play.time());

        // A full minute with no shakes shows that the retry cleared the answers.
        seconds(60);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("retry cleared the answers: nothing to view",
                View.GONE, dialog.findViewById(R.id.button1).getVisibility());
        // button3 finishes the game once the looper idles.
        dialog.findViewById(R.id.button3).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(play.game.isFinishing());
    }
}
