/*
 * Shared static helpers for the crossword tests: they start CrosswordActivity with a plain intent,
 * reach the current puzzle through the static PuzzleManager, and act on the screen by clicks, menu
 * picks, taps and direct fills. Each screen action idles the main looper afterwards, so dialogs
 * and posted work are in place before the caller asserts. resetPuzzleManager has to run before
 * start so that each test loads its own state.
 */
package com.calvera.play.crossword;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.crossword.CrosswordGrid;
import com.calvera.storage.PuzzleManager;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the crossword as the home page's path menu does and plays it through its views. */
class CrosswordTestSupport {
    static final Application app = RuntimeEnvironment.getApplication();

    /** PuzzleManager keeps its repositories in static fields; each test starts from none. */
    static void resetPuzzleManager() throws Exception {
        // These names must match PuzzleManager's static fields; if a field is renamed,
        // getDeclaredField throws and every test's setup fails.
        for (String name : new String[] {"context", "puzzleRepo", "progressRepo", "currentPuzzle"}) {
            Field f = PuzzleManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    static ActivityController<CrosswordActivity> start() {
        // setup() takes the activity through create, start and resume; idling afterwards runs
        // whatever it posted to the main looper.
        ActivityController<CrosswordActivity> c = Robolectric.buildActivity(CrosswordActivity.class,
                new Intent(app, CrosswordActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    static CrosswordGrid game() {
        return PuzzleManager.getCurrentPuzzle();
    }

    /** Taps the middle of a grid cell, where CrosswordView lays the grid out. */
    static void tap(CrosswordActivity a, int col, int row) {
        View grid = ((ViewGroup) a.findViewById(R.id.crossword_scroll)).getChildAt(0);
        int cols = game().getPuzzle().getColumns(), rows = game().getPuzzle().getRows();
        // The margin is the larger of 4 and 5 dp rounded. For a 400 by 400 grid at density 1, m is
        // 5 and side is 390, so column 0 of 10 centres at x = 5 + 0.5 * 39 = 24.5.
        float m = Math.max(4, Math.round(5 * a.getResources().getDisplayMetrics().density));
        float side = Math.min(grid.getWidth(), grid.getHeight()) - 2 * m;
        float x = (grid.getWidth() - side) / 2 + (col + 0.5f) * side / cols;
        float y = (grid.getHeight() - side) / 2 + (row + 0.5f) * side / rows;
        // A down and an up at the same point, 10 ms apart, make a tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    static void click(View root, int id) {
        // Throws NullPointerException when the id is not found under root.
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks an item of the latest list menu. */
    static void choose(int index) {
        // A menu's items are the children of its content layout, in the order shown.
        Dialog menu = ShadowDialog.getLatestDialog();
        ((LinearLayout) menu.findViewById(R.id.content)).getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Fills every word with its answer, the first letter of the first across word with wrong. */
    static void fillAll(String wrong) {
        CrosswordGrid g = game();
        // Each word is filled from its start cell, taken as the top-left of its bounds, with the
        // grid's own answer.
        for (int d : new int[] {CrosswordGrid.WORD_ACROSS, CrosswordGrid.WORD_DOWN}) {
            for (int i = 0; i < g.getWordCount(d); i++) {
                android.graphics.Rect r = g.getWordBounds(d, i);
                g.fillWord(d, r.left, r.top, g.getAnswer(d, r.left, r.top));
            }
        }
        // The wrong text is written last, over the across word that starts at (0,0), so it
        // replaces only what that word was given.
        if (wrong != null) {
            g.fillWord(CrosswordGrid.WORD_ACROSS, 0, 0, wrong);
        }
    }
}
