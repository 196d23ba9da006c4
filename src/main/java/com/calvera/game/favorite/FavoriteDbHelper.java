/*
 * Opens the SQLite file that holds favorites and, when the file is first created, builds the
 * single favorites table from the names in FavoriteStore.Columns; FavoriteStore creates one helper
 * per store and gets its readable and writable databases through it.
 */
package com.calvera.game.favorite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class FavoriteDbHelper extends SQLiteOpenHelper {

    FavoriteStore store;
    
    /**
     * 构造
     * @param pStore
     * @param pContext
     */
    public FavoriteDbHelper(FavoriteStore pStore, Context pContext) {
        // Version 1 is what SQLiteOpenHelper compares against the file's stored version before it
        // decides to call onCreate or onUpgrade.
        super(pContext, "idiom_favorite.db", null, 1);
        this.store = pStore;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE favorites (");
        // An INTEGER PRIMARY KEY column aliases SQLite's rowid, so db.insert in FavoriteStore
        // returns this value for the new row.
        sql.append(FavoriteStore.Columns._ID).append(" INTEGER PRIMARY KEY,");
        sql.append(FavoriteStore.Columns._IDIOM_ID).append(" INTEGER,");
        sql.append(FavoriteStore.Columns._TITLE).append(" TEXT,");
        sql.append(FavoriteStore.Columns._PINYIN).append(" TEXT,");
        sql.append(FavoriteStore.Columns._CREATED).append(" INTEGER);");
        db.execSQL(sql.toString());
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }
}
