package com.calvera.history;

import java.util.Vector;

import com.calvera.book.history.HistoryEntry;

/**
 * Reusable stack of entry slots. Only the first count slots are live, and cursor indexes one of
 * them, or is -1 when empty.
 */
public class History {

    /**
     * 存储节点
     */
    private Vector entries = new Vector(17);

    /**
     * 当前位置
     */
    private int cursor;

    /**
     * 有多少条记录
     */
    private int count;

    public History() {
        // Prefills 17 blank slots, so append overwrites an existing entry instead of allocating
        // until count reaches the vector size.
        for (int i = 0; i < 17; i++) {
            this.entries.add(new HistoryEntry());
        }

        this.cursor = -1;
        this.count = 0;
    }

    /**
     * 在历史记录中始终添加一条节点
     * @param text
     * @param offset
     */
    private void append (String text, int offset) {
        // Grows the vector only when every slot is live. Otherwise the stale slot at index count
        // is rewritten in place.
        if (count == entries.size()) {
            entries.add(new HistoryEntry(text, offset));
        }
        else {
            ((HistoryEntry)entries.elementAt(count)).update(text, offset);
        }

        count ++;
    }

    /**
     * Requires count > 0. Only lowers count; the slot stays in the vector, so the returned entry
     * can be overwritten by a later append.
     */
    private HistoryEntry removeLast () {
        HistoryEntry e = (HistoryEntry)entries.elementAt(count -1);
        count --;
        return e;
    }

    /**
     * 删除当前位置往后的记录
     * @return
     */
    private HistoryEntry truncateAfterCursor() {
        // Keeps entries 0..cursor, or none when cursor is -1. Example: count 5, cursor 2 removes
        // indices 4 and 3 and returns the old index 3 entry; it returns null if nothing was
        // removed.
        int k = cursor + 1;
        if (k < 0) {
            k = 0;
        }
        HistoryEntry last = null;
        while (size() > k) {
            last = removeLast();
        }
        return last;
    }

    /**
     * 添加记录
     * @param text
     * @param offset
     */
    public void add (String text, int offset) {
        if (isEmpty()) {
            append(text, offset);
            cursor = size() -1;
        }
        else {
            if (!isAtEnd()) {
                truncateAfterCursor();
            }
            current().update(text, offset);
        }
    }

    public boolean isEmpty() {
        return count == 0;
    }

    public HistoryEntry current() {
        return isEmpty() ? null : (HistoryEntry) entries.elementAt(cursor);
    }

    /**
     * 添加记录时，若未变动则不添加
     * @param text
     * @param offset
     */
    public void addIfChanged(String text, int offset) {
        if (isEmpty()) {
            append(text, offset);
            cursor = size() - 1;
        }
        else {
            truncateAfterCursor();

            HistoryEntry current = current();
            // Only the offset is compared, so a changed text at the same offset appends nothing.
            if (current == null || current.getOffset() != offset) {
                append(text, offset);
                cursor = size() -1;
            }
        }
    }

    public HistoryEntry previous() {
        return isAtStart() ? null : (HistoryEntry) entries.elementAt(cursor -1);
    }

    public HistoryEntry next() {
        return isAtEnd() ? null : (HistoryEntry) entries.elementAt(cursor +1);
    }

    public boolean isAtStart () {
        // True for cursor -1 (empty) as well as 0.
        return cursor <= 0;
    }

    public boolean isAtEnd () {
        // Also true when empty, since -1 >= 0 - 1.
        return cursor >= count - 1;
    }

    /**
     * 往后退一个
     * @return
     */
    public boolean moveBack() {
        if (isAtStart()) {
            return false;
        }
        else {
            cursor--;
            return true;
        }
    }

    /**
     * 前进一个
     * @return
     */
    public boolean moveForward() {
        if (isAtEnd()) {
            return false;
        }
        else {
            cursor++;
            return true;
        }
    }

    int size() {
        return count;
    }
}
