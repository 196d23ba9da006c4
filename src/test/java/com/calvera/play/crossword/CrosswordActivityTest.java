/*
 * Tests CrosswordActivity through the static helpers of CrosswordTestSupport: start, game, tap,
 * click, text, choose, fillAll and resetPuzzleManager. Each test resets PuzzleManager first, so it
 * starts as a first start. The tests cover saving on Back and on pause, resuming with the play
 * time counted, selecting words and showing their clues, typed answers, the clue list page and
 * TipActivity, hints and the clue bar's browser and share buttons, and clearing the grid.
 */
package com.calvera.play.crossword;

import static com.calvera.crossword.CrosswordGrid.WORD_ACROSS;
import static com.calvera.crossword.CrosswordGrid.WORD_DOWN;
import static com.calvera.play.crossword.CrosswordTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.crossword.Puzzle;
import com.calvera.storage.PuzzleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CrosswordActivityTest {
    @Before
    public void freshStart() throws Exception {
        // Starts every test from a reset PuzzleManager, so no puzzle kept by an earlier test is
        // resumed.
        resetPuzzleManager();
    }

    /** The first start opens the first puzzle; back saves it and the next start resumes it. */
    @Test
    public void backSavesAndTheNextStartResumes() throws Exception {
        ActivityController<CrosswordActivity> c = start();
        CrosswordActivity a = c.get();
        // The first start opens puzzle 1001.
        assertEquals(1001, game().getPuzzleId());
        // An answer needs a selected word; tapping cell 0, 0 selects its across word.
        tap(a, 0, 0);
        ((EditText) a.findViewById(R.id.answer_text)).setText("一心一意");
        click(a.getWindow().getDecorView(), R.id.submit_button);
        // Play time counts while the screen is up, not while it is away.
        Thread.sleep(1200);
        c.pause();
        Thread.sleep(4000);
        c.resume();
        // The first Back only hides the clue. The second finishes the activity and records 1001 as
        // the saved puzzle.
        a.onBackPressed();   // hides the clue
        assertTrue(!a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(1001, PuzzleManager.getSavedPuzzle());

        start();
        assertEquals("一心一意", game().getWordLetters(WORD_ACROSS, 0, 0));
        int seconds = game().snapshot(false).getDuration();
        // The duration is passed as the message so a failure shows the actual value.
        assertTrue(String.valueOf(seconds), seconds >= 1 && seconds < 4);
    }

    /** The header's back button leaves without Back's save: the pause saves the answers. */
    @Test
    public void headerBackKeepsTheAnswers() throws Exception {
        ActivityController<CrosswordActivity> c = start();
        CrosswordActivity a = c.get();
        tap(a, 0, 0);
        ((EditText) a.findViewById(R.id.answer_text)).setText("一心一意");
        click(a.getWindow().getDecorView(), R.id.submit_button);
        // Header back finishes at once; running pause afterwards is what stores the answers.
        click(a.getWindow().getDecorView(), R.id.IdiomHeaderBackButton);
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();

        // After resetting again, the answer read back must come from what the pause stored.
        resetPuzzleManager();
        start();
        assertEquals("一心一意", game().getWordLetters(WORD_ACROSS, 0, 0));
    }

    /** A tap selects the across word and shows its clue; a second tap switches to the down word. */
    @Test
    public void tapSelectsAWordShowsItsClueAndSwitchesDirection() {
        CrosswordActivity a = start().get();
        View page = a.getCrosswordPage().getView();
        Puzzle p = game().getPuzzle();
        tap(a, 0, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.hint_panel).getVisibility());
        assertEquals(p.getClue(WORD_ACROSS, 0), text(page, R.id.hint));
        // A second tap on the same cell switches to the down word starting there.
        tap(a, 0, 0);
        assertEquals(p.getClue(WORD_DOWN, 0), text(page, R.id.hint));
        // Words in the lower half show their clue in the top panel.
        tap(a, 5, 6);
        assertEquals(View.VISIBLE, page.findViewById(R.id.sc_info).getVisibility());
        assertEquals(p.getClue(WORD_ACROSS, 2), text(page, R.id.sc_info_text));
    }

    /** Typed pinyin initials fill the word and offer it; Chinese text goes in with the button. */
    @Test
    public void typedAnswersFillTheSelectedWord() throws Exception {
        CrosswordActivity a = start().get();
        // Waits up to 300 rounds of 10 ms, about 3 seconds, for the pinyin converter to know the
        // words, idling the main looper each round.
        for (int i = 0; i < 300 && PuzzleManager.getPinyinConverter().getWords("一心一意") == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        EditText input = (EditText) a.findViewById(R.id.answer_text);
        tap(a, 0, 0);
        // The initials fill the selected across word directly and put it first among the
        // suggestions.
        input.setText("yxyy");
        assertEquals("一心一意", game().getWordLetters(WORD_ACROSS, 0, 0));
        TextView offered = (TextView) ((LinearLayout) a.findViewById(R.id.suggestion_list)).getChildAt(0);
        assertEquals("一心一意", offered.getText().toString());

        // This tap switches to the down word; Chinese text goes in only when submit is clicked.
        tap(a, 0, 0);
        input.setText("一马当先");
        click(a.getWindow().getDecorView(), R.id.submit_button);
        assertEquals("一马当先", game().getWordLetters(WORD_DOWN, 0, 0));
    }

    /** The clue list page and TipActivity both lead back to the grid with that word selected. */
    @Test
    public void clueListsJumpToTheWord() {
        CrosswordActivity a = start().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.IdiomOneMainPager);
        // Page 0 of the pager holds the clue list, and page 1 holds the grid.
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        ListView clues = (ListView) a.findViewById(R.id.clue_segment_list);
        assertEquals(8, clues.getCount());
        // Clicking row 5 switches to page 1 and selects down word 0, whose clue shows in the hint
        // panel.
        clues.performItemClick(null, 5, 5);
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(game().getPuzzle().getClue(WORD_DOWN, 0), text(a.getCrosswordPage().getView(), R.id.hint));

        View root = a.getWindow().getDecorView();
        // The keyboard toggle shows the bottom bar, and its next button starts TipActivity for a
        // result.
        click(root, R.id.keyboard_toggle);
        click(root, R.id.sc_btm_next);
        ShadowActivity.IntentForResult tip = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(TipActivity.class.getName(), tip.intent.getComponent().getClassName());
        // Robolectric does not pass results between activities, so TipActivity is built from the
        // started intent and its result is handed back by hand.
        TipActivity tips = Robolectric.buildActivity(TipActivity.class, tip.intent).setup().get();
        tips.listView.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(tips).getResultCode());
        shadowOf(a).receiveResult(tip.intent, Activity.RESULT_OK, shadowOf(tips).getResultIntent());
        ShadowLooper.idleMainLooper();
        // Row 2 of the tips leads to across word 1, a lower-half word shown in the top panel.
        assertEquals(game().getPuzzle().getClue(WORD_ACROSS, 1),
                text(a.getCrosswordPage().getView(), R.id.sc_info_text));
    }

    /** Three hints a puzzle each fill a word; the bar also searches and shares the clue. */
    @Test
    public void hintsRevealWordsAndTheClueGoesToTheBrowserAndShare() {
        CrosswordActivity a = start().get();
        View root = a.getWindow().getDecorView();
        // Each start cell is tapped, the bar opened and reveal pressed. Only three hints exist, so
        // the fourth press reveals nothing.
        int[][] words = {{0, 0}, {3, 3}, {3, 6}, {6, 3}};
        for (int[] w : words) {
            tap(a, w[0], w[1]);
            click(root, R.id.keyboard_toggle);
            click(root, R.id.sc_btm_reveal);
        }
        assertEquals("一心一意", game().getWordLetters(WORD_ACROSS, 0, 0));
        assertEquals("铁面无私", game().getWordLetters(WORD_ACROSS, 3, 6));
        assertEquals(0, game().getRemainingHints());
        // The fourth word keeps only the letters its crossing words gave it.
        assertEquals("大＊＊私", game().getWordLetters(WORD_DOWN, 6, 3));

        tap(a, 0, 0);
        click(root, R.id.keyboard_toggle);
        click(root, R.id.sc_btm_prev);
        // The bar's prev button opens BrowserActivity titled with the selected word's clue.
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals("com.calvera.play.cnidioms.BrowserActivity", browser.getComponent().getClassName());
        assertEquals(game().getPuzzle().getClue(WORD_ACROSS, 0), browser.getStringExtra("title"));
        click(root, R.id.keyboard_toggle);
        click(root, R.id.sc_btm_check);
        // The check button starts a chooser whose EXTRA_INTENT is the share intent carrying the
        // clue.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(game().getPuzzle().getClue(WORD_ACROSS, 0)));
    }

    /** Clear empties the grid and counts a retry; the help button's menu leads to About. */
    @Test
    public void clearEmptiesTheGridAndHelpOpensAbout() {
        CrosswordActivity a = start().get();
        View root = a.getWindow().getDecorView();
        // Every cell is filled first, so the clear has something to empty.
        fillAll(null);
        click(root, R.id.IdiomHeaderSideButton);
        // Menu item 2 asks for confirmation, and the dialog's pos button carries out the clear.
        choose(2);
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.pos);
        assertEquals(0, game().snapshot(true).getFilledCount());
        // Clearing counts as one retry.
        assertEquals(1, game().snapshot(false).getRetryCount());

        click(root, R.id.IdiomHeaderRightLogo);
        // Menu item 0 of the help button's menu opens AboutActivity.
        choose(0);
        assertEquals("com.calvera.play.about.AboutActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
