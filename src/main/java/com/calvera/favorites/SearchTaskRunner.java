/*
 * Holds the parameters and results of one idiom search and drives a single SearchTask for it.
 * start launches the task once; later calls return false because the task field is never cleared.
 * cancel sets the flag that is reported to the callback and asks the task to stop without
 * interrupting a running search.
 */
package com.calvera.favorites;

import android.content.Context;

import com.calvera.core.db.IdiomDatabase;

import java.util.List;

public class SearchTaskRunner {
	IdiomDatabase source;

	String keyword;

	int type;

	int limit;

	boolean cancelled;

	List results;

	SearchCallback callback;

	private SearchTask task;

	public SearchTaskRunner(Context context, IdiomDatabase source,
			String keyword, int type, int limit) {
		this.source = source;
		this.keyword = keyword;
		this.type = type;
		this.limit = limit;
	}

	public List getResults() {
		return results;
	}

	public void setCallback(SearchCallback callback) {
		this.callback = callback;

	}

	public boolean start() {
		boolean started = false;
		if (task == null) {
			cancelled = false;
			task = new SearchTask(this);
			task.execute();
			started = true;
		}
		return started;
	}

	public void cancel() {
		cancelled = true;
		if (task != null) {
			task.cancel(false);
		}
	}
}
