/*
 * Holds a text and an offset; update overwrites both in place, so History can reuse its slots,
 * while copy and clone return a new entry with the same values.
 */
package com.calvera.book.history;

/**
 * 基本的历史记录节点
 */
public class HistoryEntry {

    private String text;
    private int offset;

    public HistoryEntry() {
        this.text = "";
        this.offset = 0;
    }

    public HistoryEntry(String text, int offset) {
        this.text = text;
        this.offset = offset;
    }

    public HistoryEntry copy() {
        return new HistoryEntry(text, offset);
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
