/*
 * Drives CrosswordGrid over puzzles from PuzzleManager, covering word numbering and bounds,
 * filling and checking cells, snapshots into Solution, and saving through ResolutionStore. The
 * load helper calls reload() before loadPuzzle. init also takes an optional saved Solution, which
 * refills the grid. The assertions pass cell coordinates as (x, y), while the check result is
 * indexed [row][column].
 */
package com.calvera.crossword;

import static com.calvera.crossword.CrosswordGrid.MARK_CORRECT;
import static com.calvera.crossword.CrosswordGrid.MARK_ERROR;
import static com.calvera.crossword.CrosswordGrid.MARK_INVALID;
import static com.calvera.crossword.CrosswordGrid.WORD_ACROSS;
import static com.calvera.crossword.CrosswordGrid.WORD_DOWN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrosswordGridTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a fresh PuzzleManager. A null save gives a blank grid.
     */
    private CrosswordGrid load(long code, Solution save) {
        PuzzleManager puzzles = new PuzzleManager(context);
        puzzles.reload();
        CrosswordGrid grid = new CrosswordGrid();
        grid.init(puzzles.loadPuzzle(code), save);
        return grid;
    }

    /** Puzzle 1002 has two words in its first row, lone letters and runs ending at the edges. */
    @Test
    public void runsAreNumberedInScanOrder() {
        CrosswordGrid grid = load(1002, null);
        // Runs are numbered from 0 in scan order. The first row's two across words are 0 and 1,
        // and cell (3,0) lies in word 0.
        assertEquals(0, grid.getWordNumber(WORD_ACROSS, 3, 0, false));
        assertEquals(1, grid.getWordNumber(WORD_ACROSS, 5, 0, false));
        // Cell (0,3) belongs to no across run, so the result is -1.
        assertEquals(-1, grid.getWordNumber(WORD_ACROSS, 0, 3, false));
        assertEquals(3, grid.getWordNumber(WORD_ACROSS, 6, 6, false));
        // With the flag set, these assertions only match a run's first cell: (5,0) starts word 1
        // and gives 1, while (6,0), inside the same word, gives -1.
        assertEquals(1, grid.getWordNumber(WORD_ACROSS, 5, 0, true));
        assertEquals(-1, grid.getWordNumber(WORD_ACROSS, 6, 0, true));
        assertEquals(3, grid.getWordNumber(WORD_DOWN, 6, 3, false));
        assertEquals(4, grid.getWordNumber(WORD_DOWN, 8, 0, false));
        // The right and bottom edges are exclusive, so across word 1 covers x 5 to 8 on row 0,
        // which is four cells.
        assertEquals(new Rect(5, 0, 9, 1), grid.getWordBounds(WORD_ACROSS, 1));
        // Any cell of a word finds its rectangle: (6,5) lies in the down word on column 6, rows 3
        // to 6.
        assertEquals(new Rect(6, 3, 7, 7), grid.getWordRect(WORD_DOWN, 6, 5));
        // Cell (4,4) is in no down word, so no rectangle comes back.
        assertNull(grid.getWordRect(WORD_DOWN, 4, 4));
        assertEquals("功成名就", grid.getAnswer(WORD_DOWN, 6, 4));
        // The clue asked for by cell matches the puzzle's clue for down word 3, which contains
        // (6,6).
        assertEquals(grid.getPuzzle().getClue(WORD_DOWN, 3), grid.getClue(WORD_DOWN, 6, 6));
        assertEquals(4, grid.getWordCount(WORD_ACROSS));
        assertEquals(5, grid.getWordCount(WORD_DOWN));
    }

    /** The check marks wrong and empty letter cells, and the snapshot counts filled cells. */
    @Test
    public void checkMarksWrongCellsAndSnapshotCountsProgress() {
        CrosswordGrid grid = load(1001, null);
        // fillWord writes its text from the given cell along the direction: five characters across
        // from (1,0), then four down from (0,2).
        grid.fillWord(WORD_ACROSS, 1, 0, "一心一意再");
        grid.fillWord(WORD_DOWN, 0, 2, "一马当前");
        assertTrue(grid.isWordFilled(WORD_ACROSS, 0));
        assertFalse(grid.isWordFilled(WORD_DOWN, 1));
        int[][] marks = grid.getCheckResult();
        // marks[0][3] is row 0, column 3, a cell of the across fill, and it is correct.
        // marks[3][0] is row 3, column 0, from the down fill, and it is wrong.
        assertEquals(MARK_CORRECT, marks[0][3]);
        assertEquals(MARK_ERROR, marks[3][0]);
        // Row 1, column 3 was never filled, and an empty letter cell is marked as an error.
        assertEquals(MARK_ERROR, marks[1][3]);
        assertEquals(MARK_INVALID, marks[1][1]);
        // Six filled cells match the answer.
        assertEquals(6, grid.countCorrect());

        Solution progress = grid.snapshot(true);
        // The snapshot counts 7 filled cells out of 19 letter cells.
        assertEquals(7, progress.getFilledCount());
        assertEquals(19, progress.getTotalCount());
        grid.clearGrid();
        // A snapshot taken after clearGrid counts no filled cells.
        assertEquals(0, grid.snapshot(true).getFilledCount());
        assertEquals(1, progress.getRetryCount());
    }

    /**
     * Progress and records go to their own tables; a saved solution is updated in place and keeps
     * its best time.
     */
    @Test
    public void solutionsAndRecordsRoundTrip() {
        ResolutionStore store = new ResolutionStore(context);
        CrosswordGrid grid = load(1003, null);
        grid.fillWord(WORD_DOWN, 4, 3, "足智多谋");
        // Elapsed time is added in milliseconds and saved as seconds: 95000 becomes a duration of
        // 95.
        grid.addElapsedTime(95000);
        grid.addErrCount(1);
        Solution progress = grid.snapshot(true);
        progress.setBestRecord(95);
        // A submission (as the completion dialogs count it) leaves the best time alone.
        grid.addSubmitCount(1);
        store.saveSolution(progress);
        progress.setSubmitted(true);
        // The second save updates the same row, so getAllSolutions still holds one entry.
        store.saveSolution(progress);
        // saveRecord hands back the record with a non-negative id.
        Record record = store.saveRecord(progress.toRecord());
        assertTrue(record.recordId >= 0);

        List all = store.getAllSolutions();
        assertEquals(1, all.size());
        Solution summary = (Solution) all.get(0);
        assertEquals(1003, summary.getPuzzleRef());
        assertEquals(95, summary.getBestRecord());
        assertTrue(summary.isSubmitted());
        // The summaries from getAllSolutions leave out the grid letters.
        assertNull(summary.getSolution());

        Solution saved = store.findSolution(1003, 1);
        assertEquals(95, saved.getDuration());
        assertEquals(1, saved.getErrCount());
        assertEquals(1, saved.getSubmitCount());
        // Loading with the saved solution refills its letters, enough for the grid to count as
        // solved.
        CrosswordGrid again = load(1003, saved);
        assertEquals("足智多谋", again.getWordLetters(WORD_DOWN, 4, 5));
        assertTrue(again.isSolved());
        // Asking with 2 as the second argument finds nothing for this puzzle.
        assertNull(store.findSolution(1003, 2));
    }
}
