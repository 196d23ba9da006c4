/*
 * Read-only snapshot of one favorites row: the constructor copies every column of the cursor's
 * current row into fields, so the entry stays usable after the cursor moves on or is closed.
 */
package com.calvera.game.favorite;

import android.database.Cursor;

public class FavoriteEntry {

    private long entryId;
    private long idiomId;
    private String title;
    private String pinyin;
    private long created;
    
    /**
     * 构造
     * @param pCursor
     */
    public FavoriteEntry(Cursor pCursor) {
        loadFromCursor(pCursor);
    }
    
    /**
     * 从数据库加载
     * @param pCursor
     */
    private void loadFromCursor(Cursor pCursor) {
        // Columns are looked up by name, so the cursor must sit on a row and include all five
        // columns, as the null-projection query in FavoriteStore.queryFavorites provides.
        entryId = pCursor.getLong(pCursor.getColumnIndex(FavoriteStore.Columns._ID));
        idiomId = pCursor.getLong(pCursor.getColumnIndex(FavoriteStore.Columns._IDIOM_ID));
        title = pCursor.getString(pCursor.getColumnIndex(FavoriteStore.Columns._TITLE));
        pinyin = pCursor.getString(pCursor.getColumnIndex(FavoriteStore.Columns._PINYIN));
        // Milliseconds since the epoch, as written by FavoriteStore.addFavorite with
        // System.currentTimeMillis.
        created = pCursor.getLong(pCursor.getColumnIndex(FavoriteStore.Columns._CREATED));
    }

    /**
     * @return the entryId
     */
    public long getEntryId() {
        return entryId;
    }

    /**
     * @return the idiomId
     */
    public long getIdiomId() {
        return idiomId;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the pinyin
     */
    public String getPinyin() {
        return pinyin;
    }

    /**
     * @return the created
     */
    public long getCreated() {
        return created;
    }
    
}
