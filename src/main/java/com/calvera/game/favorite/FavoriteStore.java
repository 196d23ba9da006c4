/*
 * Data access for the favorites table through the FavoriteDbHelper this store owns. Reads return
 * FavoriteEntry lists in a chosen order or find a row id by idiom id, and writes insert or delete
 * by row id. When the database or cursor is null, each method returns 0 or an empty Vector instead
 * of null. No uniqueness is enforced on the idiom id, so adding the same idiom twice yields two
 * rows.
 */
package com.calvera.game.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Vector;

public class FavoriteStore {

    private FavoriteDbHelper dbHelper;
    
    /**
     * 构造
     * @param pContext
     */
    public FavoriteStore(Context pContext) {
        dbHelper = new FavoriteDbHelper(this, pContext);
    }
    
    /**
     * 查询已经收藏的列表
     * @param pOrderByStmt 排序
     * @return
     */
    private List queryFavorites(String pOrderByStmt) {
        // pOrderByStmt is the ORDER BY clause without the keyword, such as "_created DESC" from
        // getAllFavorites.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            return new Vector();
        }
        
        // A null projection selects all columns, which FavoriteEntry reads by name.
        Cursor cursor = db.query("favorites", null, null, null, null, null, pOrderByStmt);
        if (cursor == null) {
            return new Vector();
        }
        
        if (cursor.getCount() == 0) {
            cursor.close();
            return new Vector();
        }
        
        // The Vector is sized to the row count up front; the cursor starts before the first row,
        // so moveToNext visits each row exactly once.
        Vector list = new Vector(cursor.getCount());
        while (cursor.moveToNext()) {
            list.add(new FavoriteEntry(cursor));
        }
        
        cursor.close();
        return list;
    }
    
    /**
     * 获取成语已经收藏的ID，如果没有收藏，则为0
     * @param pIdiomId
     * @return
     */
    public long findFavoriteId(long pIdiomId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            return 0;
        }
        
        // Selects only _id for rows with this idiom id, passing the id as a bound argument rather
        // than building it into the SQL text.
        Cursor cursor = db.query("favorites", new String[] {Columns._ID}, 
                Columns._IDIOM_ID + "=?", new String[] {String.valueOf(pIdiomId)}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return 0;
        }
        // Moves from before-first onto the first row; if duplicates exist, the id of whichever row
        // the cursor yields first is returned.
        cursor.moveToNext();
        long result = cursor.getLong(cursor.getColumnIndex(Columns._ID));
        cursor.close();
        return result;
    }
    
    /**
     * 收藏
     * @param pIdiomId
     * @param pTitle
     * @param pPinyin
     */
    public long addFavorite(long pIdiomId, String pTitle, String pPinyin) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            return 0;
        }
        
        ContentValues cv = new ContentValues();
        cv.put(Columns._IDIOM_ID, pIdiomId);
        cv.put(Columns._TITLE, pTitle);
        cv.put(Columns._PINYIN, pPinyin);
        // This timestamp drives the newest-first order of getAllFavorites.
        cv.put(Columns._CREATED, System.currentTimeMillis());
        // The null-column-hack names _title so SQLite still gets one column if the values were
        // empty; insert returns the new _id, or -1 on failure.
        return db.insert("favorites", Columns._TITLE, cv);
    }
    
    /**
     * 获取最新的收藏
     * @return
     */
    public List getAllFavorites() {
        return queryFavorites(Columns._CREATED + " DESC");
    }
    
    /**
     * 获取按成语排序的收藏列表
     * @return
     */
    public List getFavoritesByIdiom() {
        return queryFavorites(Columns._IDIOM_ID + " ASC");
    }
    
    /**
     * 删除收藏
     * @param pEntryId
     * @return
     */
    public int removeFavorite(long pEntryId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            return 0;
        }
        // Returns how many rows were deleted, 0 when no row has that _id.
        return db.delete("favorites", Columns._ID + "=?", new String[] {String.valueOf(pEntryId)});
    }
    
    /**
     * 字段
     */
    public static final class Columns {
        /**
         * These names are shared by the CREATE TABLE in FavoriteDbHelper, the queries here and
         * FavoriteEntry, so a rename must match the schema of an existing database file.
         */
        public static final String _ID = "_id";
        public static final String _IDIOM_ID = "_idiom_id";
        public static final String _TITLE = "_title";
        public static final String _PINYIN = "_pinyin";
        public static final String _CREATED = "_created";
    }
}
