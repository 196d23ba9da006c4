package com.calvera.history;

/**
 * 基本的历史记录节点
 */
public class Entry {

    /**
     * Reused slot: History prefills itself with blank entries and later overwrites them in place
     * through update.
     */
    private String text;
    private int offset;

    Entry() {
        this.text = "";
        this.offset = 0;
    }

    public Entry(String text, int offset) {
        this.text = text;
        this.offset = offset;
    }

    public Entry copy() {
        return new Entry(text, offset);
    }

    public void update(String text, int offset) {
        this.text = text;
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public Object clone() {
        return copy();
    }
}
