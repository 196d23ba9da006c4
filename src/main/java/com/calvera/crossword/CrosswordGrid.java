/*
 * Holds a player's letter grid for one crossword and answers layout questions about it. The
 * answers come from the Puzzle's per-cell word-index tables (mHorizontalPosition,
 * mVerticalPosition, where a negative entry means no word) and its solution rows (mContent). init
 * must run first: it stores the Puzzle, and then load builds the char grid either from the
 * Solution's saved row-major string or as all blanks. Word lookups go from a cell to a word index,
 * then through findCell and getWordBounds to a Rect that fillWord and getWordLetters walk.
 * snapshot writes the grid and its counts back into the same Solution, which the hint, error,
 * submit and time counters also update in place.
 */
package com.calvera.crossword;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

public class CrosswordGrid {
	/**
	 * Number of hints a puzzle allows; getRemainingHints subtracts the Solution's tip count from
	 * it.
	 */
	private int maxHints = 3;
    /** the puzzle data storage */
    private Puzzle data;
    /**
     * The Solution being played. load replaces a null one with a fresh instance, and all counters
     * and snapshot write into it.
     */
    private Solution progress;

    /** the guessed grid */
    private char[][] grid;

    /**
     * marks of user input, could be: -1 invalid, 0 correct, 1 wrong, 2 initial state
     */
    private int[][] marks;
    
	/**
	 * Reads data rather than the puzzle argument, so data must already be set, as init does. The
	 * saved string is read row-major with getColumns characters per row: with 4 columns, row 1 is
	 * characters 4 to 7. A saved string shorter than rows times columns makes substring throw.
	 */
	private void load(Puzzle puzzle, Solution save) {
        if(save == null) {
            save = new Solution();
        }
        this.progress = save;
        progress.setPuzzleRef(data.getCode());
        progress.setType(data.getLevel());
        
        char blank = this.getBlankChar();
        
        String save_value = save.getSolution();
        //如果没有内容则，生成空白
        if(TextUtils.isEmpty(save_value)) {
            //新盘面
            grid = new char[data.getRows()][data.getColumns()];
            for(int row = 0; row < grid.length; row++) {
                for(int col = 0; col < grid[row].length; col++) {
                    grid[row][col] = blank;
                }
            }
        } else {
            //生成棋盘
            grid = new char[data.getRows()][];
            for(int row = 0; row < grid.length; row++) {
                grid[row] = save_value.substring(row * data.getColumns(), 
                        (row + 1) * data.getColumns()).toCharArray();
            }
    	}
	}
	
	/**
	 * Without the constraint, the cell's word index is returned as stored. With it, a cell keeps
	 * its index only where a word starts: in the first row or column, or where the cell before it
	 * is negative and the cell is not the last in its line. For an across row of -1, 3, 3, 3: x=1
	 * gives 3; x=2 gives -1 because the cell to its left is 3; x=3 gives -1 as the last column.
	 */
	public int getWordNumber(int direction, int x, int y,
			boolean hasConstraint) {
		int r = -1;
		if (hasConstraint == false) {
			int[][] positions = (direction == WORD_ACROSS ? data.mHorizontalPosition
					: data.mVerticalPosition);
			r = positions[y][x];
		} else {
			if (direction == WORD_ACROSS) {
				int[][] positions = data.mHorizontalPosition;
				r = positions[y][x];
				if (r >= 0
				/* mark is valid */
				&& x != 0
				/* not first character in row */
				) {
					if (x == positions[y].length - 1 /* last character in row */
							|| positions[y][x - 1] >= 0 /* previous character in row is occupied */
					) {
						r = -1;
					}
				}
			} else /* WORD_DOWN */{
				int[][] positions = data.mVerticalPosition;
				r = positions[y][x];
				if (r >= 0
				/* mark is valid */
				&& y != 0
				/* not first character in col */
				) {
					if (y == positions.length - 1 /* last character in col */
							|| positions[y - 1][x] >= 0 /* above character in col is occupied */
					) {
						r = -1;
					}
				}
			}
		}
		return (r);
	}
	
	public long getPuzzleId() {
	    return (data.getCode());
	}
	
	/**
	 * Returns null for a cell whose content position is not positive. Otherwise it returns the
	 * bounds of the word stored at that cell in the chosen direction.
	 */
	public Rect getWordRect(int direction, int x, int y) {
	    if(!isWritable(x, y)) {return (null);}
		Rect r = null;
		int[][] positions = (direction == WORD_ACROSS ? data.mHorizontalPosition
				: data.mVerticalPosition);
		int wordNumber = positions[y][x];
		r = getWordBounds(direction, wordNumber);
		return (r);
	}
	
	/**
	 * With the flag set, grid rows are joined into one row-major string, the format load splits
	 * again, and the filled and writable cell counts are stored alongside it. Either way the same
	 * progress object is returned.
	 */
	public Solution snapshot(boolean saveCurrentGuess) {
		if (saveCurrentGuess) {
			StringBuilder b = new StringBuilder(
					data.getColumns() * data.getRows() + 1);
			for (int row = 0; row < grid.length; row++) {
				b.append(grid[row]);
			}
			progress.setSolution(b.toString());
			progress.setFilledCount(countFilledCells());
			
			// 自动记录已填字数和完成度
			progress.setTotalCount(countWritableCells());
			return (progress);
		} else {
			return (progress);
		}
	}
	/**
	 * Counts used hints: revealWord adds 1 for each reveal, and getRemainingHints
	 * takes the count from maxHints.
	 */
	public void addTipCount(int hints) {
		progress.setTipCount(progress.getTipCount() + hints);
	}
	
	/**
	 * A result longer than the word is cut to the word's length. Every cell of the word is blanked
	 * first, so a shorter result leaves the rest empty: for a 5-letter word and "AB", cells 3 to 5
	 * become blank. Written cells get MARK_GUESS in marks, which initMarks creates only if it is
	 * still null.
	 */
	public void fillWord(int direction, int x, int y, String result) {
		Rect r = getWordRect(direction, x, y);
		if (r != null) {
			// found word rectangle containing the given grid location

			char blank = data.mEmptyChar;

			// extract length of word in the direction of entry
			int len = (r.bottom - r.top == 1 ? r.right - r.left : r.bottom - r.top);
			
			if (result.length() > len) {
				result = result.substring(0, len);
			}
			
			marks = initMarks();
			
			if (direction == WORD_ACROSS) {
				for (int col = 0; col < len; col++) {
					grid[r.top][r.left + col] = blank;
				}
				for (int col = 0; col < result.length(); col++) {
					grid[r.top][r.left + col] = result.charAt(col);
					marks[r.top][r.left + col] = MARK_GUESS;
				}
			} else /* WORD_DOWN */{
				for (int row = 0; row < len; row++) {
					grid[r.top + row][r.left] = blank;
				}
				for (int row = 0; row < result.length(); row++) {
					grid[r.top + row][r.left] = result.charAt(row);
					marks[r.top + row][r.left] = MARK_GUESS;
				}
			}
		}
	}

	/**
	 * Only whole seconds are added, so the part below a second is dropped on each call: 2500 ms
	 * adds 2, and 999 ms adds nothing. Zero and negative values are ignored.
	 */
	public void addElapsedTime(long elapsedMillis) {
		if (elapsedMillis > 0) {
			long elapsedSeconds = elapsedMillis / 1000;
			progress.setDuration((int) (elapsedSeconds + progress.getDuration()));
		}
	}
	
	/**
	 * grid and marks are cleared before load so that none of an earlier puzzle's state is kept;
	 * marks is rebuilt later by initMarks or getCheckResult.
	 */
	public void init(Puzzle puzzle, Solution solution) {
		data = puzzle;
		progress = solution;
		grid = null;
		marks = null;
		load(puzzle, solution);
	}
	
	public boolean isWritable(int x, int y) {
		return (this.data.mContentPosition[y][x] > 0);
	}
	
	public int getType() {
		return this.data.getLevel();
	}
	
	/**
	 * Starts at the cell findCell returns for the word and scans right or down to the first
	 * negative table entry or the edge, which becomes the exclusive right or bottom. From (2, y)
	 * in a row of length 7 whose first negative entry is at 5, the Rect is (2, y, 5, y+1). A run
	 * of one cell, or a word findCell cannot place, gives null.
	 */
	public Rect getWordBounds(int direction, int clueNumber) {
		Rect r = null;
		Point p = data.findCell(direction, clueNumber);
		if (p != null) {
			int[][] horizontal_positions = data.mHorizontalPosition;
			int[][] vertical_positions = data.mVerticalPosition;
			Point max_point = new Point(p);
			if (direction == WORD_ACROSS) {
				/* across */
				max_point.x = horizontal_positions[p.y].length;
				for (int i = p.x; i < horizontal_positions[p.y].length; i++) {
					if (horizontal_positions[p.y][i] < 0) {
						max_point.x = i;
						break;
					}
				}
				if (max_point.x - p.x > 1) {
					r = new Rect(p.x, p.y, max_point.x, max_point.y + 1);
				}
			} else {
				/* down */
				max_point.y = vertical_positions.length;
				for (int i = p.y; i < vertical_positions.length; i++) {
					if (vertical_positions[i][p.x] < 0) {
						max_point.y = i;
						break;
					}
				}
				if (max_point.y - p.y > 1) {
					r = new Rect(p.x, p.y, max_point.x + 1, max_point.y);
				}
			}
		}
		return (r);
	}
	
	/**
	 * Reads the word index at the cell and looks up its clue text; a cell with a negative index
	 * gives null.
	 */
	public String getClue(int direction, int x, int y) {
		int[][] positions = (direction == WORD_ACROSS ? data.mHorizontalPosition
				: data.mVerticalPosition);
		int number = positions[y][x];
		String clue = null;
		if (number >= 0) {
			String[] clues = direction == WORD_ACROSS ? data.mHorizontal
					: data.mVertical;
			clue = clues[number];
		}
		return (clue);
	}
	
	public void addSubmitCount(int i) {
		progress.setSubmitCount(progress.getSubmitCount() + i);
	}
	
    public Puzzle getPuzzle() {
    	return (this.data);
    }
    
	public String getClue(int direction, int number) {
		return data.getClue(direction, number);
	}

	public String getWordLetters(int direction, int x, int y) {
		String result = null;
		Rect r = getWordRect(direction, x, y);
		if (r == null) {
			// no rectangle containing the given grid location
			result = "";
		} else {
			// extract length of word in the direction of entry
			int len = (r.bottom - r.top == 1 ? r.right - r.left : r.bottom - r.top);
			StringBuilder sb = new StringBuilder(len+1);
			if (direction == WORD_ACROSS) {
				for (int col = 0; col < len; col++) {
					sb.append(grid[r.top][r.left+col]);
				}
			} else {
				for (int row = 0; row < len; row++) {
					sb.append(grid[r.top+row][r.left]);
				}
			}
			result = sb.toString();
		}
		return (result);
	}

	public void addErrCount(int i) {
		progress.setErrCount(progress.getErrCount() + i);
	}
	
	public char getBlankChar() {
		return this.data.getEmptyChar();
	}
	
	public int getWordCount(int direction) {
		return this.data.getClueCount(direction);
	}
	
	/**
	 * Unlike getClue, this returns an empty string rather than null for a cell outside any word.
	 */
	public String getAnswer(int direction, int x, int y) {
		String answer = null;
		int wordNumber = this.getWordNumber(direction, x, y, false);
		if (wordNumber < 0) {
			answer = "";
		} else {
			String[] answers = direction == WORD_ACROSS ? data.mHorizontalAnswer
					: data.mVerticalAnswer;
			answer = answers[wordNumber];
		}
		return (answer);
	}

	/**
	 * Walks the word from its start cell until a negative entry or the edge, returning false on
	 * the first blank letter. A word that findCell cannot place counts as not filled.
	 */
	public boolean isWordFilled(int direction, int clueNumber) {
		boolean result = false;
		Point p = data.findCell(direction, clueNumber);
		if (p != null) {
			char blank = data.mEmptyChar;
			int[][] horizontal_positions = data.mHorizontalPosition;
			int[][] vertical_positions = data.mVerticalPosition;
			if (direction == WORD_ACROSS) {
				/* across */
				for (int i = p.x; i < horizontal_positions[p.y].length; i++) {
					if (horizontal_positions[p.y][i] < 0) {
						break;
					}
					if (grid[p.y][i] == blank) {
						return (false);
					}
				}
				result = true;
			} else {
				/* down */
				for (int i = p.y; i < vertical_positions.length; i++) {
					if (vertical_positions[i][p.x] < 0) {
						break;
					}
					if (grid[i][p.x] == blank) {
						return (false);
					}
				}
				result = true;
			}
		}
		return (result);
	}
	
	/**
	 * Clamped at zero: with maxHints 3 and a tip count of 5, the result is 0, not -2.
	 */
	public int getRemainingHints() {
		int result = maxHints - progress.getTipCount();
		if (result < 0) {
			result = 0;
		}
		return (result);
	}

	public boolean isSolved() {
		return (progress.isSubmitted());
	}
	
	/**
	 * Rewrites every entry of the shared marks array by comparing each grid letter with the
	 * solution row. Blank solution cells get MARK_INVALID, matching letters MARK_CORRECT and all
	 * others MARK_ERROR. Any guess marks set by fillWord are overwritten.
	 */
	public int[][] getCheckResult() {
		if (marks == null) {
			marks = new int[data.getRows()][data.getColumns()];
		}
		char blank = data.mEmptyChar;
		String[] content = data.mContent;
		for (int row = 0; row < grid.length; row++) {
			String r = content[row];
			for (int col = 0; col < grid[row].length; col++) {
				if (r.charAt(col) == blank) {
					marks[row][col] = MARK_INVALID;
				} else {
					marks[row][col] = r.charAt(col) == grid[row][col] ? MARK_CORRECT
							: MARK_ERROR;
				}
			}
		}
		return (marks);
	}
	
	/**
	 * Builds marks only when none exist, setting blank solution cells to MARK_INVALID and all
	 * others to MARK_GUESS. An existing array, including one filled by getCheckResult, is returned
	 * unchanged.
	 */
	public int[][] initMarks() {
		if (marks == null) {
			char blank = data.mEmptyChar;
			String[] content = data.mContent;
			marks = new int[data.getRows()][data.getColumns()];
			for (int row = 0; row < grid.length; row++) {
				String r = content[row];
				for (int col = 0; col < grid[row].length; col++) {
					if (r.charAt(col) == blank) {
						marks[row][col] = MARK_INVALID;
					} else {
						marks[row][col] = MARK_GUESS;
					}
				}
			}
		}
		return (marks);
	}

	/**
	 * Both this and resetGrid blank every cell; they differ only in calling retry or reset on the
	 * Solution. Neither touches marks.
	 */
	public void clearGrid() {
		char blank = data.mEmptyChar;
		progress.retry();
		for (int row = 0; row < grid.length; row++) {
			for (int col = 0; col < grid[row].length; col++) {
				grid[row][col] = blank;
			}
		}
	}
	
	public void resetGrid() {
		char blank = data.mEmptyChar;
		progress.reset();
		for (int row = 0; row < grid.length; row++) {
			for (int col = 0; col < grid[row].length; col++) {
				grid[row][col] = blank;
			}
		}
	}
	
	public char[][] getGrid() {
		return (this.grid);
	}
	
	public static final int MARK_INVALID = -1;
	public static final int MARK_CORRECT = 0;
	public static final int MARK_ERROR = 1;
	public static final int MARK_GUESS = 2;
	
	/**
	 * Direction codes. Every method compares only against WORD_ACROSS, so any other value is
	 * handled as down.
	 */
	public static final int WORD_ACROSS = 1;
	public static final int WORD_DOWN = 16;

	/**
	 * Counts cells whose content position is positive, the same test isWritable uses; snapshot
	 * stores this as the total count.
	 */
	public int countWritableCells() {
		int filled = 0;
		for (int row = 0; row < data.mContentPosition.length; row++) {
			for (int col = 0; col < data.mContentPosition[row].length; col++) {
				if (data.mContentPosition[row][col] > 0) {
					++filled;
				}
			}
		}
		return filled;
	}
	
	/**
	 * Count the number of correct entries.
	 * 
	 * @return the number of correct entries
	 */
	public int countCorrect() {
		int correct = 0;
		for (int row = 0; row < grid.length; row++) {
			String r = data.mContent[row];
			for (int col = 0; col < grid[row].length; col++) {
				// Cells whose content position is not positive are skipped, matching
				// countWritableCells, so the result never exceeds that count.
				if (data.mContentPosition[row][col] > 0) {
					if (grid[row][col] == r.charAt(col)) {
						++correct;
					}
				}
			}
		}
		return (correct);
	}
	/**
	 * Counts every non-blank grid cell, without checking isWritable, comparing against mEmptyChar.
	 */
	public int countFilledCells() {
		int guessed = 0;
		for (int row = 0; row < grid.length; row++) {
			for (int col = 0; col < grid[row].length; col++) {
				if (grid[row][col] != data.mEmptyChar) {
					++guessed;
				}
			}
		}
		return (guessed);
	}
}
