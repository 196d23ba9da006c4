/*
 * Mutable round state for the guessing game: running and finished flags, the round length and
 * seconds left, and the entries answered so far, in order. tick lowers remaining by one. reset
 * restores remaining from totalTime and empties the answers, so a new setTotalTime takes effect
 * only at the next reset.
 */
package com.calvera.play.cnzicard.guess;

import com.calvera.shuffle.ItemEntry;

import java.util.ArrayList;

class GameState {

    final GuessGameActivity activity;

    boolean finished;
    boolean running;

    /**
     * Round length in seconds; 180 unless setTotalTime changes it.
     */
    int totalTime;
    int remaining;

    /**
     * ItemEntry objects in the order they were answered; the two getters below read them by index.
     */
    ArrayList answered;

    public GameState(GuessGameActivity activity) {
        this.activity = activity;
        this.finished = false;
        this.running = true;
        this.totalTime = 180;
        this.remaining = this.totalTime;

        this.answered = new ArrayList();
    }

    public ArrayList getAnsweredTexts() {
        ArrayList list = new ArrayList(this.answered.size());
        final int size = this.answered.size();

        for (int i = 0; i < size; i++) {
            ItemEntry item = (ItemEntry) this.answered.get(i);
            list.add(item.getLabel());
        }

        return list;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Ids come out in answer order, matching getAnsweredTexts position by position.
     */
    public int[] getAnsweredIds() {
        int[] ids = new int[this.answered.size()];

        for (int i = 0; i < ids.length; i++) {
            ItemEntry item = (ItemEntry) this.answered.get(i);
            ids[i] = item.getId();
        }

        return ids;
    }

    /**
     * No lower bound is applied here; onTick ends the round when the result reaches zero.
     */
    public int tick() {
        this.remaining--;
        return this.remaining;
    }

    public void reset() {
        this.finished = false;
        this.running = true;
        this.remaining = this.totalTime;
        this.answered.clear();
    }
}
