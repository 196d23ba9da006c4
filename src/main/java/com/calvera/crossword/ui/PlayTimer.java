/*
 * Measures play time: start sets a baseline, and recordElapsed adds the time since then to the
 * puzzle and moves the baseline forward.
 */
package com.calvera.crossword.ui;

//计时器
class PlayTimer{
    private long lastTick;
    final CrosswordScreen screen;

    public PlayTimer(CrosswordScreen screen){
        this.screen = screen;
    }

    public void start() {
        lastTick = System.currentTimeMillis();
    }

    /**
     * Example: start at 1000 ms and record at 61000 ms adds 60000 ms. When the puzzle is missing
     * or solved nothing is added, but the baseline is still reset.
     */
    public void recordElapsed() {
        if (screen.puzzle != null && !screen.puzzle.isSolved()) {
            long currentTime = System.currentTimeMillis();
            long elapsed = currentTime - lastTick;
            screen.puzzle.addElapsedTime(elapsed);
        }

        lastTick = System.currentTimeMillis();
    }

}
