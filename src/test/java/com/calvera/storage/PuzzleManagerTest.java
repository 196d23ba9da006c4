/*
 * Runs the storage PuzzleManager against the app's real assets. Each test calls init and then
 * updateContext before using the crossword and progress repositories that the manager hands out.
 * One test decodes every catalogue entry; the other saves a partly solved grid and reloads it so
 * its progress comes back.
 */
package com.calvera.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.calvera.crossword.CrosswordGrid;
import com.calvera.crossword.Puzzle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PuzzleManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Every catalogue entry decodes into a puzzle whose runs match its clues and idiom ids. */
    @Test
    public void everyPuzzleInTheAssetsLoads() {
        PuzzleManager.init(context);
        PuzzleManager.updateContext(context);
        com.calvera.crossword.PuzzleManager repo = PuzzleManager.getPuzzleRepo();
        assertEquals(3, repo.getCount());
        for (int i = 0; i < repo.getCount(); i++) {
            Puzzle puzzle = repo.loadPuzzle(repo.getEntry(i).getCode());
            // The entry's file name is the failure message, so a puzzle that fails to decode is
            // named in the report.
            assertNotNull(repo.getEntry(i).getFileName(), puzzle);
            assertEquals(puzzle.getClueCount(1), puzzle.getHorizontalAnswers().length);
            assertEquals(puzzle.getHorizontalAnswers().length, puzzle.getHorizontalIds().length);
            assertEquals(puzzle.getClueCount(CrosswordGrid.WORD_DOWN), puzzle.getVerticalIds().length);
            for (String answer : puzzle.getVerticalAnswers()) {
                assertEquals(answer, 4, answer.length());
            }
        }
    }

    /** A new game opens the first puzzle; its saved grid, time and hints come back with it. */
    @Test
    public void savedProgressIsRestoredWithThePuzzle() throws Exception {
        PuzzleManager.init(context);
        PuzzleManager.updateContext(context);
        CrosswordGrid grid = PuzzleManager.loadPuzzle(-1, -1);
        assertEquals(1001, grid.getPuzzleId());
        assertEquals("一马当先", PuzzleManager.getPuzzleTitle(context, grid));
        assertArrayEquals(new String[] {"一心一意", "发扬光大", "铁面无私"},
                grid.getPuzzle().getHorizontalAnswers());
        assertArrayEquals(new int[] {1001, 1004, 1006}, grid.getPuzzle().getHorizontalIds());

        grid.fillWord(CrosswordGrid.WORD_ACROSS, 2, 0, "一心一意");
        // 61999 is read back below as a duration of 61, so the stored time keeps only whole
        // thousands of this count.
        grid.addElapsedTime(61999);
        grid.addTipCount(1);
        PuzzleManager.getProgressRepo().saveSolution(grid.snapshot(true));

        // Reloading puzzle 1001 goes through the saved solution; the one hint used above is
        // expected to leave 2 remaining.
        CrosswordGrid again = PuzzleManager.loadPuzzle(1001, 1);
        assertEquals("一心一意", again.getWordLetters(CrosswordGrid.WORD_ACROSS, 0, 0));
        assertEquals(61, again.snapshot(false).getDuration());
        assertEquals(2, again.getRemainingHints());
    }
}
