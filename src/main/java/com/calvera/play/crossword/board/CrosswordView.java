/*
 * Draws a crossword board and turns taps into word selections. layoutGrid, run from onSizeChanged
 * or setGame, sets the cell size, the board's upper-left offset and the shared GridPaints. Every
 * drawing step then works in cell coordinates after translating by that offset. A touch becomes a
 * selection only when it is released without moving past the touch slop and without a second
 * pointer lifting. select then pushes the clue, letters and answer of the chosen word to the
 * CrosswordScreen. An optional AdHeightProvider shrinks the measured height whenever the ad height
 * changes.
 */
package com.calvera.play.crossword.board;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.calvera.crossword.CrosswordGrid;
import com.calvera.crossword.Puzzle;
import com.calvera.crossword.ui.CrosswordScreen;
import com.calvera.play.crossword.CrosswordActivity;
import com.calvera.play.crossword.R;

public class CrosswordView extends View {
	protected CrosswordActivity activity;
	protected ScrollView parent;
	// Logical screen size
	private int w;
	private int h;
	// Resolution properties: logical pixels per dip
	private float lp;
	// Layout properties
	private PointF ul;
	/**
	 * Board width and height: cell size times the column or row count.
	 */
	private float uw;
	private float uh;
	/**
	 * Width and height of one cell in pixels; they differ when the puzzle is not square.
	 */
	private float cw;
	private float ch;

	private GridPaints gp;
	// Words
	protected CrosswordGrid game;
	// Clue hints
	private String dh[], ah[];

	/**
	 * 0 idle, 1 pressed and not yet moved past the touch slop, 2 dragged; only state 1 selects on
	 * release and draws the cursor.
	 */
	private int touchFlags;
	private float downX, downY;

	// Highlighting
	private int selectedKind;
	/**
	 * Cell bounds of the selected word, with right and bottom exclusive; null together with
	 * selectedKind -1 when nothing is selected.
	 */
	private Rect selectedWord;
	private Drawable cursorIcon;
	private int cursorIconW;
	private int cursorIconH;
	private BitmapDrawable completedImage;
	private CrosswordScreen screen;
	private AdHeightProvider adProvider;
	/**
	 * Ad height seen at the last onSizeChanged; onMeasure compares it with the provider's current
	 * value to detect a change.
	 */
	private int adHeight;

	public CrosswordView(CrosswordActivity activity, CrosswordScreen screen) {
		super(activity);
		init(activity);
		this.screen = screen;
	}

	/**
	 * Full line height: descent minus ascent, where ascent is negative.
	 */
	private float getStringHeight(Paint p) {
		FontMetrics fm = p.getFontMetrics();
		return fm.descent - fm.ascent;
	}

	// Hint kinds: 1 = across, 16 = down. Tapping inside the selected word
	// switches to the crossing word when there is one.
	private void selectCellAt(float x, float y) {
		Puzzle puzzle = game.getPuzzle();
		// Uses Math.floor rather than a plain cast, so a tap just left of or above the board gives
		// -1 and is rejected instead of mapping to 0. Example: ul.x 10, cw 40, x 95 gives
		// floor(2.125) = 2.
		int ox = (int) Math.floor((x - ul.x) / cw);
		int oy = (int) Math.floor((y - ul.y) / ch);
		if (ox < 0 || ox >= puzzle.getColumns() || oy < 0
				|| oy >= puzzle.getRows()) {
			select(-1, null);
		} else if (!game.isWritable(ox, oy)) {
			select(-1, null);
		} else if (selectedKind < 0) {
			Rect r = game.getWordRect(CrosswordGrid.WORD_ACROSS, ox, oy);
			if (r != null) {
				select(CrosswordGrid.WORD_ACROSS, r);
			} else {
				r = game.getWordRect(CrosswordGrid.WORD_DOWN, ox, oy);
				select(CrosswordGrid.WORD_DOWN, r);
			}
		} else if (selectedKind == CrosswordGrid.WORD_ACROSS
				&& oy == selectedWord.top && ox >= selectedWord.left
				&& ox < selectedWord.right) {
			// Tap inside the selected across word: switch to the crossing down word, or keep the
			// current word if none crosses here.
			Rect r = game.getWordRect(CrosswordGrid.WORD_DOWN, ox, oy);
			if (r != null) {
				select(CrosswordGrid.WORD_DOWN, r);
			} else {
				select(selectedKind, selectedWord);
			}
		} else if (selectedKind == CrosswordGrid.WORD_DOWN
				&& ox == selectedWord.left && oy >= selectedWord.top
				&& oy < selectedWord.bottom) {
			Rect r = game.getWordRect(CrosswordGrid.WORD_ACROSS, ox, oy);
			if (r != null) {
				select(CrosswordGrid.WORD_ACROSS, r);
			} else {
				select(selectedKind, selectedWord);
			}
		} else {
			// Tap outside the current word: try across first, then down, otherwise leave the
			// selection unchanged.
			Rect r = game.getWordRect(CrosswordGrid.WORD_ACROSS, ox, oy);
			if (r != null) {
				select(CrosswordGrid.WORD_ACROSS, r);
			} else {
				r = game.getWordRect(CrosswordGrid.WORD_DOWN, ox, oy);
				if (r != null) {
					select(CrosswordGrid.WORD_DOWN, r);
				} else {
					select(selectedKind, selectedWord);
				}
			}
		}
	}

	// Select new word and dispatch the event.
	private void select(int mode, Rect bounds) {
		// A cleared selection only hides the panels; handleTouch, the caller, posts the repaint
		// afterwards.
		selectedKind = mode;
		selectedWord = bounds;
		if (selectedKind < 0 && selectedWord == null) {
			screen.hidePanels();
		} else {
			String clue = game.getClue(mode, bounds.left, bounds.top);

			// Integer half of the row count picks the panel. With 15 rows, rows/2 is 7, so a word
			// starting on row 7 or below goes to showClue and rows 0 to 6 go to showHint.
			if (bounds.top >= game.getPuzzle().getRows() / 2) {
				screen.showClue(clue);
			} else {
				screen.showHint(clue);
			}
			screen.handleAnswerInput(game.getWordLetters(mode, bounds.left,
					bounds.top));
			screen.updateSuggestions(game.getAnswer(mode, bounds.left,
					bounds.top));
			// repaint
			postInvalidate();
		}
	}

	private void drawBoard(Canvas canvas) {
		// The order sets the layering: fill, highlight, error marks, grid lines over the
		// highlight, numbers, letters and the press cursor on top. The watermark comes after
		// restore, in view coordinates.
		canvas.save();
		canvas.translate(ul.x, ul.y);
		drawWritableCells(canvas);
		drawHighlight(canvas);
		drawMarks(canvas);
		drawGridLines(canvas);
		drawNumbers(canvas);
		drawLetters(canvas);
		drawCursor(canvas);
		canvas.restore();
		drawWatermark(canvas);
	}

	private void init(CrosswordActivity a) {
		this.activity = a;

		// -1 means the size is not known yet. onMeasure and setGame act only when w > 0 and
		// h > 0.
		w = h = -1;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = a.getWindowManager().getDefaultDisplay();
		display.getMetrics(displayMetrics);
		lp = displayMetrics.density;

		ul = new PointF();

		gp = new GridPaints();
		// Label strings for down and across word numbers, indexed by the value getWordNumber
		// returns in drawNumbers.
		dh = a.getResources().getStringArray(R.array.down_clues);
		ah = a.getResources().getStringArray(R.array.across_clues);

		completedImage = (BitmapDrawable) a.getResources().getDrawable(
				R.drawable.watermark);
		// Alpha 0x80 out of 255 draws the watermark at about half opacity.
		completedImage.setAlpha(0x80);
	}

	private boolean handleTouch(MotionEvent me) {
		// ACTION_MASK strips the pointer index so that multi-touch ACTION_POINTER_UP events match.
		switch (me.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchFlags = 1;
			downX = me.getX();
			downY = me.getY();
			break;
		// A second pointer lifting resets the flag, so the following ACTION_UP does not select.
		case MotionEvent.ACTION_POINTER_UP:
			touchFlags = 0;
			break;
		case MotionEvent.ACTION_UP:
			if (touchFlags == 1) {
				selectCellAt(me.getX(), me.getY());
			}
			touchFlags = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchFlags = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float x = me.getX(), y = me.getY();
			// Moving at least the platform's scaled touch slop from the down point turns the press
			// into a drag, which ACTION_UP ignores.
			int ts = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(x - downX) >= ts || Math.abs(y - downY) >= ts) {
				touchFlags = 2;
			}
			break;
		default:
			break;
		}

		// Repaints on every event so the cursor follows touchFlags; returning true keeps the rest
		// of the gesture coming here.
		postInvalidate();
		return true;
	}

	private void layoutGrid(int w, int h) {
		// Without a game there is nothing to size; setGame calls this again once a game is set.
		if (game != null) {
			touchFlags = 0;
			// Cursor radius is 75 dip, and the gradient is rebuilt on every layout.
			int bs = Math.round(75 * lp);
			cursorIcon = createCursorDrawable(0x0000AA00, bs);
			cursorIconW = cursorIconH = bs;
			Puzzle puzzle = game.getPuzzle();
			// The board fits a square of the shorter side minus a margin of at least 4 px on each
			// edge. Example: 720x1100 at density 2 gives m 10 and a 700 px square; 15x15 gives cw
			// = ch ≈ 46.7 and ul = (10, 200).
			float ww = w > h ? h : w;
			float m = Math.max(4, Math.round(5 * lp));
			cw = (ww - 2 * m) / puzzle.getColumns();
			ch = (ww - 2 * m) / puzzle.getRows();
			uw = cw * puzzle.getColumns();
			uh = ch * puzzle.getRows();
			ul.x = (w - uw) / 2;
			ul.y = (h - uh) / 2;
			// Paints are rebuilt for the new cell size, so text sizes follow cw.
			gp.configure(lp, cw, ch);
		}
	}

	private void drawWritableCells(Canvas canvas) {
		Puzzle puzzle = game.getPuzzle();
		int rows = puzzle.getRows();
		int columns = puzzle.getColumns();
		for (int j = 0; j < rows; ++j) {
			for (int i = 0; i < columns; ++i) {
				if (game.isWritable(i, j)) {
					canvas.save();
					canvas.translate(i * cw, j * ch);
					Paint p = gp.getFillPaint();
					canvas.drawRect(0, 0, cw, ch, p);
					canvas.restore();
				}
			}
		}
	}

	/**
	 * Radial gradient from cl at full alpha (0xFF000000 | cl) in the centre to cl with alpha
	 * cleared (0xFFFFFF & cl) at radius r, so the cursor fades toward its rim.
	 */
	private static GradientDrawable createCursorDrawable(int cl, int r) {
		int colors[] = new int[] { 0xFF000000 | cl, 0xFFFFFF & cl };
		GradientDrawable c = new GradientDrawable(Orientation.TL_BR, colors);
		c.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		c.setGradientRadius(r);
		c.setGradientCenter(0.5f, 0.5f);
		return c;
	}

	/**
	 * Fills every cell of selectedWord; because right is exclusive, a five-letter across word
	 * covers columns left to left+4.
	 */
	private void drawHighlight(Canvas canvas) {
		if (selectedKind >= 0 && selectedWord != null) {
			for (int j = selectedWord.top; j < selectedWord.bottom; ++j) {
				for (int i = selectedWord.left; i < selectedWord.right; ++i) {
					canvas.save();
					canvas.translate(i * cw, j * ch);
					Paint p = gp.getCorrectPaint();
					canvas.drawRect(0, 0, cw, ch, p);
					canvas.restore();
				}
			}
		}
	}

	/**
	 * Scrolls the parent so the selected word is vertically centred, or so its top meets the top
	 * edge when the word is taller than the parent. Example: parent 800, 5 rows at ch 40 gives d
	 * 300; top row 10 with ul.y 200 scrolls to 400 + 200 - 300 = 300.
	 */
	private void scrollToSelection() {
		if (parent == null || selectedWord == null) {
			return;
		}
		float wh = selectedWord.height() * ch;
		float d = (parent.getHeight() - wh) / 2;
		if (d < 0) {
			d = 0;
		}
		float upto = selectedWord.top * ch + ul.y - d;
		parent.smoothScrollTo(0, (int) upto);
	}

	private void drawMarks(Canvas canvas) {
		// initMarks gives row-major marks, and null skips all of them; only MARK_ERROR cells get
		// the crossed circle.
		int wrong[][] = game.initMarks();
		if (wrong != null) {
			Paint p = gp.getErrorPaint();
			// The radius is 40% of the smaller cell side and rr = r/√2, so the cross arms end on
			// the circle at 45°; cw 40 gives r 16 and rr ≈ 11.3.
			float r = Math.min(cw, ch) * 0.4f, rr = r / 1.4142135f;
			int rows = game.getPuzzle().getRows();
			int columns = game.getPuzzle().getColumns();
			for (int j = 0; j < rows; ++j) {
				for (int i = 0; i < columns; ++i) {
					if (wrong[j][i] == CrosswordGrid.MARK_ERROR) {
						canvas.save();
						canvas.translate(i * cw, j * ch);
						float cx = cw / 2, cy = ch / 2;
						canvas.drawCircle(cx, cy, r, p);
						canvas.drawLine(cx - rr, cy - rr, cx + rr, cy + rr, p);
						canvas.drawLine(cx + rr, cy - rr, cx - rr, cy + rr, p);
						canvas.restore();
					}
				}
			}
		}
	}

	private void drawGridLines(Canvas canvas) {
		Puzzle puzzle = game.getPuzzle();
		int rows = puzzle.getRows();
		int columns = puzzle.getColumns();
		for (int j = 0; j < rows; ++j) {
			for (int i = 0; i < columns; ++i) {
				if (game.isWritable(i, j)) {
					canvas.save();
					canvas.translate(i * cw, j * ch);
					// Right and bottom edges are always drawn; left and top only at the board edge
					// or beside a non-writable cell, so each edge shared by two writable cells is
					// drawn once.
					if (i == 0 || !game.isWritable(i - 1, j)) {
						canvas.drawLine(0, 0, 0, ch, gp.getGridPaint());
					}
					canvas.drawLine(cw, 0, cw, ch, gp.getGridPaint());
					if (j == 0 || !game.isWritable(i, j - 1)) {
						canvas.drawLine(0, 0, cw, 0, gp.getGridPaint());
					}
					canvas.drawLine(0, ch, cw, ch, gp.getGridPaint());
					canvas.restore();
				}
			}
		}
	}

	private void drawNumbers(Canvas canvas) {
		Puzzle puzzle = game.getPuzzle();
		int rows = puzzle.getRows();
		int columns = puzzle.getColumns();
		Paint p = gp.getNumberPaint();
		float h = getStringHeight(p);
		// Baselines sit at a top offset minus the negative ascent, so each glyph's top lands at
		// that offset.
		float ad = p.getFontMetrics().ascent;
		float pad = 2 * lp;
		for (int j = 0; j < rows; ++j) {
			for (int i = 0; i < columns; ++i) {
				if (game.isWritable(i, j)) {
					canvas.save();
					canvas.translate(i * cw, j * ch);
					// Down labels are centred at the top of the cell and across labels sit at the
					// left, vertically centred; ni indexes dh or ah and must fall within that
					// array.
					int ni = game.getWordNumber(CrosswordGrid.WORD_DOWN, i, j, true);
					if (ni >= 0) {
						String t = dh[ni];
						float tw = p.measureText(t);
						canvas.drawText(t, (cw - tw) / 2, pad - ad, p);
					}
					ni = game.getWordNumber(CrosswordGrid.WORD_ACROSS, i, j, true);
					if (ni >= 0) {
						String t = ah[ni];
						p.measureText(t);
						canvas.drawText(t, pad, (ch - h) / 2 - ad, p);
					}
					canvas.restore();
				}
			}
		}
	}

	private void drawLetters(Canvas canvas) {
		char[][] chars = game.getGrid();
		if (chars != null) {
			Paint p = gp.getHintPaint();
			float h = getStringHeight(p);
			// This baseline centres the text vertically; x is cw/2 because hintPaint
			// centre-aligns.
			float bl = (ch - h) / 2 - p.getFontMetrics().ascent;
			char blank = game.getBlankChar();
			int rows = game.getPuzzle().getRows();
			int columns = game.getPuzzle().getColumns();
			// One char buffer is reused for every cell, and cells holding the blank char are
			// skipped.
			char[] a = new char[1];
			for (int j = 0; j < rows; ++j) {
				for (int i = 0; i < columns; ++i) {
					a[0] = chars[j][i];
					if (chars[j][i] != blank) {
						canvas.save();
						canvas.translate(i * cw, j * ch);
						canvas.drawText(a, 0, 1, cw / 2, bl, p);
						canvas.restore();
					}
				}
			}
		}
	}

	private void drawCursor(Canvas canvas) {
		if (touchFlags == 1) {
			Puzzle puzzle = game.getPuzzle();
			// Uses the down point, not the current finger position, so the cursor stays on the
			// pressed cell while touchFlags is 1.
			int ox = (int) Math.floor((downX - ul.x) / cw);
			int oy = (int) Math.floor((downY - ul.y) / ch);
			if (ox >= 0 && ox < puzzle.getColumns() && oy >= 0
					&& oy < puzzle.getRows() && game.isWritable(ox, oy)) {
				Drawable img = cursorIcon;
				int xx = Math.round(downX - ul.x), yy = Math.round(downY - ul.y);
				// Bounds reach cursorIconW and cursorIconH each way from the press point in board
				// coordinates, matching the gradient radius.
				img.setBounds(xx - cursorIconW, yy - cursorIconH, xx
						+ cursorIconW - 1, yy + cursorIconH - 1);
				img.draw(canvas);
			}
		}
	}

	private void drawWatermark(Canvas canvas) {
		if (game.isSolved()) {
			// Scaled to 1.5 times its intrinsic size with integer math (101 px becomes 151) and
			// anchored to the view's bottom-right corner.
			int dw = completedImage.getIntrinsicWidth() * 3 / 2;
			int dh = completedImage.getIntrinsicHeight() * 3 / 2;
			int x = getWidth() - dw, y = getHeight() - dh;
			completedImage.setBounds(x, y, getWidth(), getHeight());
			completedImage.draw(canvas);
		}
	}

	/**
	 * Unlike select(-1, null), this does not call screen.hidePanels.
	 */
	public void clearSelection() {
		selectedKind = -1;
		selectedWord = null;
		postInvalidate();
	}

	/**
	 * Goes through select, so the screen receives the word's clue, letters and suggestions.
	 */
	public void selectAt(int kind, int pos) {
		Rect rect = game.getWordBounds(kind, pos);
		select(kind, rect);
	}

	/**
	 * Like resetAnswers, this drops the selection without calling hidePanels.
	 */
	public void clearAnswers() {
		game.clearGrid();
		selectedKind = -1;
		selectedWord = null;
		// Update window
		postInvalidate();
	}

	public void resetAnswers() {
		game.resetGrid();
		selectedKind = -1;
		selectedWord = null;
		// Update window
		postInvalidate();
	}

	public int getSelectedDirection() {
		return selectedKind;
	}

	/**
	 * Returns -1 when no word is selected, otherwise the number of the word at the selection's
	 * upper-left cell.
	 */
	public int getSelectedPosition() {
		if (selectedKind >= 0 && selectedWord != null) {
			return game.getWordNumber(selectedKind, selectedWord.left,
					selectedWord.top, false);
		}
		return -1;
	}

	/**
	 * Returns the Rect the view itself holds, not a copy.
	 */
	public Rect getSelectedRect() {
		return selectedWord;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawBoard(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Every layout pass recentres the selected word in the parent ScrollView.
		scrollToSelection();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Once the size is known, the view reports its own last size. When the provider's ad
		// height differs from the stored one, the height shrinks by it: h 1200 with ad 100 gives
		// 1100. onSizeChanged then stores 1100 and 100, so later passes keep 1100.
		if (adProvider == null) {
			if (w > 0 && h > 0) {
				setMeasuredDimension(w, h);
			}
		} else if (adHeight != adProvider.getAdHeight()) {
			if (adProvider.getAdHeight() > 0 && w > 0 && h > 0
					&& h - adProvider.getAdHeight() > 0) {
				setMeasuredDimension(w, h - adProvider.getAdHeight());
			}
		} else {
			if (w > 0 && h > 0) {
				setMeasuredDimension(w, h);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.w = w;
		this.h = h;
		layoutGrid(this.w, this.h);
		if (adProvider != null) {
			if (adHeight != adProvider.getAdHeight()) {
				adHeight = adProvider.getAdHeight();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// handleTouch always returns true, so super.onTouchEvent is never reached.
		return handleTouch(me) ? true : super.onTouchEvent(me);
	}

	public void setAdProvider(AdHeightProvider adProvider) {
		this.adProvider = adProvider;
		if (adProvider != null) {
			adHeight = adProvider.getAdHeight();
		} else {
			// With no provider adHeight is 8; onMeasure and onSizeChanged read adHeight only while
			// a provider is set.
			adHeight = 8;
		}
	}

	public void setGame(CrosswordGrid game) {
		this.game = game;
		selectedKind = -1;
		selectedWord = null;
		// Until the size is known, onSizeChanged runs layoutGrid later; drawing dereferences game,
		// so this must run before the first draw.
		if (w > 0 && h > 0) {
			layoutGrid(w, h);
		}
		postInvalidate();
	}

	public void setParent(ScrollView parent) {
		this.parent = parent;
	}
}
