/*
 * Runs DatabaseExtractor.installDatabase on a background thread. A CheckHandler carries the
 * success or failure code back to the CheckCallback.
 */
package com.calvera.applist;

import android.content.Context;

import com.calvera.core.db.DatabaseExtractor;

class DatabaseCheckThread extends Thread {
	private CheckHandler handler;
	CheckCallback listener;
	private DatabaseExtractor dataHelper;

	public DatabaseCheckThread(Context context, CheckCallback listener) {
		super();
		
		this.listener = listener;
		// Created in the constructor, so the handler binds to the constructing thread's Looper and
		// the result is delivered there.
		handler = new CheckHandler(this);
		dataHelper = new DatabaseExtractor(context);
	}
	
	public void startCheck() {
		start();
	}
	
	public void run() {
		boolean available = dataHelper.installDatabase();
		handler.sendEmptyMessage(available ? RESULT_SUCCESSED : RESULT_FAILED);
	}

	static final int RESULT_SUCCESSED = 0;
	static final int RESULT_FAILED = 1;
}
