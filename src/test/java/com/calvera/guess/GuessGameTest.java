/*
 * Uses GuessPlay to open the guide, pick a wheel entry and run a GuessGameActivity round. The main
 * looper is advanced in whole seconds and the accelerometer is shaken by hand. ShadowCardSwitcher
 * is installed through @Config, so the card switcher's next view is its hidden child. The tests
 * cover the wheel's round lengths, the countdown and its colour, shaking to the next card at most
 * once a second, and the summary's colour.
 */
package com.calvera.guess;

import static com.calvera.guess.GuessPlay.seconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.calvera.play.cnzicard.guess.GuessGameActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The guide's wheel sets the round's length; the round counts down and a shake moves on a card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GuessPlay.ShadowCardSwitcher.class)
public class GuessGameTest {
    /**
     * A new GuessPlay is made per test instance. Its constructor registers an accelerometer, which
     * the game needs when it registers its listeners.
     */
    private final GuessPlay play = new GuessPlay();

    @Test
    public void wheelEntryStartsTheGameWithItsMinutesInSeconds() {
        // Entries count in minutes: entry 0 gives 60 seconds and entry 2 gives 180.
        assertEquals(60, GuessPlay.chooseOnWheel(0).getIntExtra("time", 0));
        Intent third = GuessPlay.chooseOnWheel(2);
        assertEquals(GuessGameActivity.class.getName(), third.getComponent().getClassName());
        assertEquals(180, third.getIntExtra("time", 0));
    }

    @Test
    public void roundCountsDownTurnsRedForTheLastHalfMinuteAndAShakeShowsTheNextCard() {
        play.startRound();
        assertEquals("01:00", play.time());
        String first = play.card();
        assertFalse(first.isEmpty());
        // After 29 seconds the clock shows 00:31 and is still white. One more second reaches 00:30
        // and turns it red.
        seconds(29);
        assertEquals("00:31", play.time());
        assertEquals(Color.WHITE, play.status().getCurrentTextColor());
        seconds(1);
        assertEquals(Color.RED, play.status().getCurrentTextColor());
        // A shake shows a new card. The second shake comes with no looper time passing, so the
        // card stays.
        play.shake();
        String second = play.card();
        assertNotEquals(first, second);
        play.shake();
        assertEquals("one shake a second at most", second, play.card());
    }

    /** Up to 3 a minute is red, up to 9 yellow, more green; the count itself carries the colour. */
    @Test
    public void summaryColourFollowsTheRatePerMinute() {
        GuessGameActivity game = play.startRound();
        // In a one-minute round the count is the rate per minute: 3 is red, 4 and 9 are yellow,
        // and 10 is green, pinning both boundaries.
        int[] sizes = {3, 4, 9, 10};
        int[] colours = {Color.RED, Color.YELLOW, Color.YELLOW, Color.GREEN};
        for (int i = 0; i < sizes.length; i++) {
            // The words are blank, because only the list's size sets the colour.
            Spanned summary = (Spanned) game.buildSummary(new ArrayList<>(Collections.nCopies(sizes[i], "")));
            // The first ForegroundColorSpan is taken, and its range must cover exactly the count's
            // digits.
            ForegroundColorSpan span = summary.getSpans(0, summary.length(), ForegroundColorSpan.class)[0];
            assertEquals(colours[i], span.getForegroundColor());
            assertEquals(String.valueOf(sizes[i]),
                    summary.subSequence(summary.getSpanStart(span), summary.getSpanEnd(span)).toString());
        }
    }
}
