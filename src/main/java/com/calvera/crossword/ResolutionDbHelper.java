/*
 * Creates the SQLite database behind ResolutionStore, with the records and solutions tables, at
 * schema version 1. The column names here must match the keys that Record and Solution put in
 * ContentValues and the names the Solution cursor constructor reads.
 */
package com.calvera.crossword;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class ResolutionDbHelper extends SQLiteOpenHelper {

	final ResolutionStore store;

	public ResolutionDbHelper(ResolutionStore store, Context context) {
		super(context, "crossword_resolution.db", null, 1); // DATABASE_VERSION

		this.store = store;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE records ("
				+ "_id INTEGER PRIMARY KEY," + "_puzzle_ref INTEGER,"
				+ "_type type," + "_tip_count INTEGER," + "_err_count INTEGER,"
				+ "_submit_count INTEGER," + "_retry_count INTEGER,"
				+ "_duration INTEGER," + "_date INTEGER" + ");");

		// Solutions repeat the record columns and add the saved grid text, best record, fill
		// counts and submitted flag.
		db.execSQL("CREATE TABLE solutions ("
				+ "_id INTEGER PRIMARY KEY," + "_puzzle_ref INTEGER,"
				+ "_type type," + "_solution TEXT," + "_best_record INTEGER,"
				+ "_fill INTEGER," + "_total INTEGER,"
				+ "_submit INTEGER," + "_tip_count INTEGER,"
				+ "_err_count INTEGER," + "_submit_count INTEGER,"
				+ "_retry_count INTEGER," + "_duration INTEGER,"
				+ "_date INTEGER" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
