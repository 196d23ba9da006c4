/*
 * Drives the crossword screen through its header menu, dialogs and lists, and checks five things:
 * submission results, kept best times, the topic list that switches and unlocks puzzles, the
 * answer list that opens idiom cards, and board sharing. Each test starts from cleared
 * PuzzleManager statics and a freshly started activity, and reads dialogs from the one shown last.
 * Most steps go through the CrosswordTestSupport helpers, which idle the main looper after each
 * action so that dialogs and posted work exist before the asserts run. Screens started for a
 * result are built from their recorded intents, and their results are handed back by hand, because
 * Robolectric only records such starts.
 */
package com.calvera.play.crossword;

import static com.calvera.play.crossword.CrosswordTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.calvera.crossword.CrosswordGrid;
import com.calvera.crossword.Solution;
import com.calvera.storage.PuzzleManager;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CrosswordRecordsTest {
    /**
     * The crossword screen under test, rebuilt before each test; its header button and menus are
     * reached through root, the window's decor view.
     */
    private CrosswordActivity a;
    private View root;

    @Before
    public void startTheCrossword() throws Exception {
        // Must run before start(): it clears the static repositories and current puzzle, so the
        // activity loads them afresh instead of reusing a previous test's state.
        resetPuzzleManager();
        a = start().get();
        root = a.getWindow().getDecorView();
    }

    /**
     * Looks up the dialog shown last at the time of the call, so after a click replaces one dialog
     * with another, the next call returns the new one.
     */
    private View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given string; a partial match
     * does not count, and a view that is not a ViewGroup ends the search in its branch.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString()))
            return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (shows(((ViewGroup) v).getChildAt(i), text))
                return true;
        return false;
    }

    /**
     * Opens the header menu and picks its first entry, which these tests use to submit the board
     * and get the result dialog.
     */
    private void check() {
        click(root, R.id.IdiomHeaderSideButton);
        choose(0);
    }

    /**
     * Builds the topic screen from the intent the crossword started for a result, since the shadow
     * only records that intent; the list is taken as the first child of the flipper layout.
     */
    private ListView topics(ShadowActivity.IntentForResult request) {
        TopicActivity t = Robolectric.buildActivity(TopicActivity.class, request.intent).setup().get();
        return (ListView) ((ViewGroup) t.findViewById(R.id.IdiomFlipperLayout3)).getChildAt(0);
    }

    /**
     * A check with a wrong letter gives the percents and marks the cell; a right one keeps the
     * record, and after a restart a slower solve keeps the best time, which the topic list shows.
     */
    @Test
    public void checkReportsWrongCellsThenKeepsTheBestTime() {
        fillAll("二心一意");
        check();
        assertEquals("已提交1次，未全对", text(dialog(), R.id.Title));
        // The first percent counts right cells against all cells, so one replaced word keeps it
        // under 100 while every cell still counts as filled.
        assertEquals("答对了全部格子的94%，已填格子占100%。", text(dialog(), R.id.Content));
        click(dialog(), R.id.BtnPos);
        // Closing the dialog with its positive button marks the wrong cell at the grid origin as
        // an error.
        assertEquals(CrosswordGrid.MARK_ERROR, game().initMarks()[0][0]);

        fillAll(null);
        // Adding 125000 to the elapsed time must yield a record of at least 125, so the kept
        // record is a thousandth of the elapsed-time unit; the lower bound leaves room for time
        // the test itself spent.
        game().addElapsedTime(125000);
        check();
        // The submission count carries over from the first check, so this title reports the
        // second.
        assertEquals("提交2次，全部答对", text(dialog(), R.id.Title));
        assertTrue(game().isSolved());
        int best = game().snapshot(false).getBestRecord();
        // On the first full solve, the best record and this solve's duration are the same value.
        assertTrue(best >= 125 && best == game().snapshot(false).getDuration());

        // Menu entry 3 followed by the dialog's pos button restarts the puzzle, which clears its
        // solved state but not the kept record.
        click(root, R.id.IdiomHeaderSideButton);
        choose(3);
        click(dialog(), R.id.pos);
        assertFalse(game().isSolved());
        fillAll(null);
        // A far slower solve must leave the earlier, shorter best time in place.
        game().addElapsedTime(1000000);
        check();
        assertEquals(best, game().snapshot(false).getBestRecord());

        // From the success dialog, the positive button starts the topic list for a result.
        click(dialog(), R.id.BtnPos);
        ListView list = topics(shadowOf(a).getNextStartedActivityForResult());
        View row = list.getAdapter().getView(0, null, list);
        // A solved topic's progress cell shows its best time formatted as a duration instead of a
        // percent, and its star image is created from the iconzhu drawable.
        assertEquals(com.calvera.storage.StringUtil.formatDuration(a, best), text(row, R.id.topic_tab_progress));
        ImageView stars = (ImageView) row.findViewById(R.id.topic_tab_star);
        assertEquals(R.drawable.iconzhu, shadowOf(stars.getDrawable()).getCreatedFromResId());
    }

    /** The topic list shows progress and opens the chosen puzzle, which the next start reopens. */
    @Test
    public void topicListOpensAnotherPuzzle() {
        // Fills one across word so the topic list has partial progress to show.
        game().fillWord(CrosswordGrid.WORD_ACROSS, 0, 0, "一心一意");
        click(root, R.id.IdiomHeaderSideButton);
        // While the puzzle is unsolved, menu entry 1 opens the topic list with request code 2;
        // once it is solved, the same entry shares the board instead, as the answers test shows.
        choose(1);
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2, request.requestCode);
        ListView list = topics(request);
        assertEquals(3, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("一马当先", text(row, R.id.topic_tab_title));
        // 4 of the 19 letter cells are filled.
        assertEquals("已完成 21%", text(row, R.id.topic_tab_progress));

        // Picking row 1 finishes the topic screen with RESULT_OK; its result intent is handed back
        // by hand because the shadow does not deliver it.
        list.performItemClick(null, 1, 1);
        TopicActivity topics = (TopicActivity) list.getContext();
        assertEquals(Activity.RESULT_OK, shadowOf(topics).getResultCode());
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(topics).getResultIntent());
        assertEquals(1002, game().getPuzzleId());
        // The clue page lists the new puzzle's 4 across and 5 down clues under their headers.
        assertEquals(11, ((ListView) a.findViewById(R.id.clue_segment_list)).getAdapter().getCount());
        // Leaving and starting again without resetting PuzzleManager shows that the chosen puzzle
        // is kept rather than going back to the first one.
        a.onBackPressed();
        start();
        assertEquals(1002, game().getPuzzleId());
    }

    /** The answers list opens each answer's idiom card within all the puzzle's idioms. */
    @Test
    public void answersOpenTheirIdiomCards() {
        // A full correct solve makes the result dialog offer the answers through its neutral
        // button.
        fillAll(null);
        check();
        click(dialog(), R.id.BtnNeu);
        Intent answers = shadowOf(a).getNextStartedActivity();
        AnswerActivity list = Robolectric.buildActivity(AnswerActivity.class, answers).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.IdiomAnswerListView);
        // The list has two more rows than the six ids passed in the array; those two are the
        // across and down headers.
        assertEquals(8, rows.getCount());
        // Row 5 opens id 1002, the fourth id in the array: the card gets the one idiom to show,
        // plus all the puzzle's ids in list order to page through.
        rows.performItemClick(null, 5, 5);
        Intent card = shadowOf(list).getNextStartedActivity();
        assertEquals("com.calvera.play.cnidioms.IdiomActivity", card.getComponent().getClassName());
        assertEquals(1002, card.getIntExtra("id", 0));
        assertArrayEquals(new int[] {1001, 1004, 1006, 1002, 1003, 1005}, card.getIntArrayExtra("array"));
        // The idiom card reads from the installed database and from AppConfig's context, so both
        // must be set up before it is built.
        new com.calvera.core.db.DatabaseExtractor(a).installDatabase();
        com.calvera.play.util.AppConfig.initContext(a);
        View idiom = Robolectric.buildActivity(com.calvera.play.cnidioms.IdiomActivity.class, card)
                .setup().get().getWindow().getDecorView();
        // The card for id 1002 shows that idiom's text somewhere in its views.
        assertTrue(shows(idiom, "一马当先"));

        // When solved, the menu shares the board as an image.
        click(root, R.id.IdiomHeaderSideButton);
        // The image goes through the media store, which keeps it here.
        shadowOf(a.getContentResolver()).registerOutputStream(
                Uri.parse("content://media/external/images/media/1"), new ByteArrayOutputStream());
        choose(1);
        // The share intent arrives wrapped in a chooser, so the real one is read from its
        // EXTRA_INTENT extra.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
    }

    /** With no across words the list starts at the down header, and the first down answer opens. */
    @Test
    public void answersWithOnlyDownWordsOpen() {
        // Empty across arrays leave the down header at row 0, so row 1 is the first down answer,
        // id 1002.
        AnswerActivity.start(a, new String[0], new String[] {"一马当先", "一心一意"}, new int[0], new int[] {1002, 1001});
        AnswerActivity list = Robolectric.buildActivity(AnswerActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((ListView) list.findViewById(R.id.IdiomAnswerListView)).performItemClick(null, 1, 1);
        assertEquals(1002, shadowOf(list).getNextStartedActivity().getIntExtra("id", 0));
    }

    /** Six topics are open from the start, and each completed puzzle opens one more. */
    @Test
    public void completedPuzzlesUnlockMoreTopics() throws Exception {
        // A puzzle list of eight entries whose codes run from 2001 to 2008, given straight to the
        // controller so that unlocking can be checked beyond the first six topics.
        final com.calvera.crossword.PuzzleManager eight = new com.calvera.crossword.PuzzleManager(app) {
            @Override public int getCount() { return 8; }
            @Override public com.calvera.crossword.PuzzleEntry getEntry(int i) {
                try {
                    return new com.calvera.crossword.PuzzleEntry(new org.json.JSONObject("{\"code\":" + (2001 + i) + "}"));
                } catch (org.json.JSONException e) {
                    // A malformed entry fails the test instead of yielding no entry.
                    throw new AssertionError(e);
                }
            }
        };
        TopicActivity t = Robolectric.buildActivity(TopicActivity.class).setup().get();
        TopicListController before = new TopicListController(t, eight);
        // With nothing solved, index 5 (the sixth topic) is open and index 6 is not.
        assertTrue(((TopicItem) ((ListView) before.getView()).getAdapter().getItem(5)).isUnlocked());
        assertFalse(((TopicItem) ((ListView) before.getView()).getAdapter().getItem(6)).isUnlocked());

        // One submitted solution for code 2003, the third entry, saved where the controller reads
        // progress; a new controller then opens exactly one more topic.
        Solution done = new Solution();
        done.setPuzzleRef(2003);
        done.setType(1);
        done.setSubmitted(true);
        PuzzleManager.getProgressRepo().saveSolution(done);
        t = Robolectric.buildActivity(TopicActivity.class).setup().get();
        ListView list = (ListView) new TopicListController(t, eight).getView();
        assertTrue(((TopicItem) list.getAdapter().getItem(6)).isUnlocked());
        assertFalse(((TopicItem) list.getAdapter().getItem(7)).isUnlocked());
        // Clicking the still-locked eighth topic must not finish the screen, so no puzzle gets
        // chosen.
        list.performItemClick(null, 7, 7);
        assertFalse(t.isFinishing());
    }
}
