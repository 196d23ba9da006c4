/*
 * AsyncTask that runs one search on its runner's source on a background thread and stores the list
 * in the runner. On the main thread it then tells the runner's callback, if any, whether the
 * runner was cancelled. It keeps no state of its own; keyword, type, limit, results and the
 * cancelled flag all live in the runner.
 */
package com.calvera.favorites;

import android.os.AsyncTask;

class SearchTask extends AsyncTask<Void, Void, Void> {
	final SearchTaskRunner owner;

	SearchTask(SearchTaskRunner owner) {
		this.owner = owner;
	}

	protected Void search(Void... params) {
		// The list is written into the runner, where the callback reads it through getResults.
		owner.results = owner.source.search(owner.keyword, owner.type,
				owner.limit);
		return null;
	}

	/**
	 * Called from onPostExecute, or from onCancelled, which AsyncTask calls instead once the task
	 * is cancelled.
	 */
	protected void deliverResult(Void result) {
		super.onPostExecute(result);
		if (owner.callback != null) {
			// 0 when cancelled, 1 when finished
			owner.callback.onSearchFinished(owner, (owner.cancelled ? 0 : 1));
		}
	}

	protected void updateProgress(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return search(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		deliverResult(null);
	}

	@Override
	protected void onPostExecute(Void result) {
		deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		updateProgress(values);
	}
}
