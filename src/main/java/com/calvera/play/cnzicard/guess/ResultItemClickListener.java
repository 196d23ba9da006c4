/*
 * Binds the result list: the constructor builds a ResultAdapter over the activity's resultWords,
 * installs it and registers itself for row clicks. A click opens the idiom at the same index in
 * resultIds, passing the whole id array as the list to browse.
 */
package com.calvera.play.cnzicard.guess;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.play.R;
import com.calvera.play.cnidioms.IdiomActivity;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
	final GuessResultActivity activity;
	private ListView listView;
	private ResultAdapter adapter;

	public ResultItemClickListener(final GuessResultActivity activity) {
		this.activity = activity;
		listView = (ListView) activity.findViewById(R.id.IdiomResultList);
		adapter = new ResultAdapter(activity, activity, activity.resultWords);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		// resultIds is indexed by row position, so it must line up with resultWords entry by
		// entry.
		final String text = (String) parent.getItemAtPosition(position);
		if (text != null)
			IdiomActivity.startIdiomInList(activity, activity.resultIds[position],
					activity.resultIds);
	}
}
