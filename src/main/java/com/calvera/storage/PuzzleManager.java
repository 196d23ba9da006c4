/*
 * Holds process-wide static state for crossword puzzles: a context, a lazily built puzzle
 * repository and progress store, the grid in play and a pinyin converter. init must run before the
 * lazy getters, because each one builds its object with whatever context is stored at the time;
 * updateContext later hands a new context to the objects already built. The last puzzle id and
 * type are kept in one shared preferences file, and loadPuzzle combines a puzzle with its saved
 * solution into a grid.
 */
package com.calvera.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;

import com.calvera.R;
import com.calvera.pinyin.PinyinConverter;
import com.calvera.crossword.CrosswordGrid;
import com.calvera.crossword.Puzzle;
import com.calvera.crossword.PuzzleEntry;
import com.calvera.crossword.ResolutionStore;
import com.calvera.crossword.Solution;

/**
 * 谜题数据的缓存和查询
 */
public class PuzzleManager {

	private static Context context;
	private static com.calvera.crossword.PuzzleManager puzzleRepo;
	private static ResolutionStore progressRepo;
	private static CrosswordGrid currentPuzzle;
	private static PinyinConverter pinyinConverter;

	public static void init(Context newContext) {
		context = newContext;
		getPinyinConverter();
	}

	public static void updateContext(Context newContext) {
		context = newContext;
		if (puzzleRepo != null) {
			puzzleRepo.setContext(context);
		}
		if (progressRepo != null) {
			progressRepo.setContext(context);
		}
	}

	public static int getSavedType() {
		// Without a context, or when nothing was saved, -1 is returned, and loadPuzzle treats that
		// as no choice.
		return context != null ? context //
				.getSharedPreferences("com.calvera.play.crossword",
						Context.MODE_APPEND).getInt("type", -1)
				: -1;
	}

	public static long getSavedPuzzle() {
		return context != null ? context
				.getSharedPreferences("com.calvera.play.crossword",
						Context.MODE_APPEND).getLong("puzzle", -1)
				: -1;
	}

	public static void setCurrentPuzzle(CrosswordGrid puzzle) {
		currentPuzzle = puzzle;
	}

	public static CrosswordGrid getCurrentPuzzle() {
		return currentPuzzle;
	}

	public static void savePuzzle(long puzzleId) {
		if (context != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"com.calvera.play.crossword", Context.MODE_APPEND)
					.edit();
			editor.putLong("puzzle", puzzleId);
			editor.commit();
		}
	}

	public static void saveType(int type) {
		if (context != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"com.calvera.play.crossword", Context.MODE_APPEND)
					.edit();
			editor.putInt("type", type);
			editor.commit();
		}
	}

	public static CrosswordGrid loadPuzzle(long puzzleId, int idiomType) throws JSONException {
		// Negative values fall back to type 1 and to the first repository entry's code, so -1 from
		// the saved getters still loads a puzzle.
		if (idiomType < 0)
			idiomType = 1;
		if (puzzleId < 0) {
			puzzleId = getPuzzleRepo().getEntry(0).getCode();
		}
		Puzzle puzzle = getPuzzleRepo().loadPuzzle(puzzleId);
		Solution solution = getProgressRepo().findSolution(puzzleId, idiomType);
		// With no stored progress the grid starts from a new Solution.
		if (solution == null)
			solution = new Solution();
		CrosswordGrid puzzleGrid = new CrosswordGrid();
		puzzleGrid.init(puzzle, solution);
		return puzzleGrid;
	}

	public static com.calvera.crossword.PuzzleManager getPuzzleRepo() {
		if (puzzleRepo == null) {
			puzzleRepo = new com.calvera.crossword.PuzzleManager(context);
			// The repository is reloaded once, on first use.
			puzzleRepo.reload();
		}
		return puzzleRepo;
	}

	public static ResolutionStore getProgressRepo() {
		if (progressRepo == null) {
			progressRepo = new ResolutionStore(context);
		}
		return progressRepo;
	}

	public static String getPuzzleTitle(Context context, CrosswordGrid puzzle) {
		puzzle.getType();
		long puzzleId = puzzle.getPuzzleId();
		com.calvera.crossword.PuzzleManager manager = getPuzzleRepo();
		PuzzleEntry puzzleInfo = manager.findEntry(puzzleId);
		String info;
		// A non-empty stored title wins; otherwise the title is formatted from the one-based
		// index, so index 2 gives 3.
		if (puzzleInfo != null && !TextUtils.isEmpty(puzzleInfo.getTitle())) {
			info = puzzleInfo.getTitle();
		} else {
			int position = manager.indexOf(puzzleId);
			info = context.getString(R.string.topic_title_format, position + 1);
		}
		return info;
	}

	public static PinyinConverter getPinyinConverter() {
		if (pinyinConverter == null) {
			pinyinConverter = new PinyinConverter(context);
			// Loading starts once, when the converter is first created.
			pinyinConverter.startLoad();
		}
		return pinyinConverter;
	}
}
