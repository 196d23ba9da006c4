/*
 * Runs PinyinConverter.loadTable off the main thread, then sets the converter's loaded flag
 * whether or not loading succeeded; a failure is only printed.
 */
package com.calvera.pinyin;

import android.os.AsyncTask;

import java.io.IOException;

/**
 * The actual task to load table.
 */
class TableLoader extends AsyncTask<Integer, Void, Integer> {
	final PinyinConverter converter;

	TableLoader(PinyinConverter converter) {
		this.converter = converter;
	}

	@Override
	protected Integer doInBackground(Integer... args) {
		try {
			converter.loadTable();
		} catch (IOException e) {
			e.printStackTrace();
		}
		converter.loaded = true;
		return 0;
	}
}
