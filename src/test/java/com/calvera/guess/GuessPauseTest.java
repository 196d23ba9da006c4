/*
 * Pauses a one-minute round in several ways and checks the panel: back, the theme action, a tap on
 * the card, and pausing through the activity controller. While the panel shows, the clock stops
 * and shakes are ignored. The panel's items resume, restart, open the card's idiom or leave.
 */
package com.calvera.guess;

import static com.calvera.guess.GuessPlay.seconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calvera.play.R;
import com.calvera.play.cnidioms.IdiomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Back, the pause button, a tap on the card or leaving the screen pause under the panel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GuessPlay.ShadowCardSwitcher.class)
public class GuessPauseTest {
    private final GuessPlay play = new GuessPlay();

    @Test
    public void backPausesAndEachPanelOptionActs() throws Exception {
        play.startRound();
        // Five seconds pass before back and five more while paused, yet the clock holds at 00:55.
        seconds(5);
        play.game.onBackPressed();
        assertTrue(play.panelShown());
        seconds(5);
        assertEquals("00:55", play.time());
        String shown = play.card();
        play.shake();
        assertEquals("no shake counts while paused", shown, play.card());

        // Item three closes the panel and the clock runs again: two seconds later it shows 00:53.
        play.click(R.id.select_panel_item_three);
        assertFalse(play.panelShown());
        seconds(2);
        assertEquals("00:53", play.time());

        // The theme action pauses, and item one starts over at 01:00.
        play.click(R.id.status_choose_theme_action);
        play.click(R.id.select_panel_item_one);
        assertFalse(play.panelShown());
        assertEquals("01:00", play.time());

        // Tapping the card pauses. Item two then starts IdiomActivity with the card's id, looked
        // up in the deck asset.
        play.click(R.id.card_switcher);
        play.click(R.id.select_panel_item_two);
        Intent idiom = shadowOf(play.game).getNextStartedActivity();
        assertEquals(IdiomActivity.class.getName(), idiom.getComponent().getClassName());
        assertEquals(GuessPlay.idOf(play.card()), idiom.getIntExtra("id", 0));
        // The controller takes the game through pause, stop, start and resume, as leaving for the
        // idiom and coming back does.
        play.controller.pause().stop().start().resume();
        assertTrue("back from the idiom the round stays paused", play.panelShown());

        // A tap on the overlay closes the panel.
        play.click(R.id.select_pannel_overlay);
        assertFalse(play.panelShown());
        play.controller.pause();
        assertTrue("leaving pauses", play.panelShown());
        // Item four finishes the game.
        play.click(R.id.select_panel_item_four);
        assertTrue(play.game.isFinishing());
    }

    @Test
    public void secondBackWithThePanelUpLeaves() {
        play.startRound();
        // The first back only shows the panel, and the second, with the panel up, finishes the
        // game.
        play.game.onBackPressed();
        assertFalse(play.game.isFinishing());
        play.game.onBackPressed();
        assertTrue(play.game.isFinishing());
    }
}
