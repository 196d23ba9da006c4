/*
 * Supplies the guess result words to a list, one row per string in the items list. getView
 * inflates a row only when no recycled view is given, and bindView attaches a ResultItemHolder to
 * the row's tag once, so a reused row keeps its holder and is just rebound to the new word.
 */
package com.calvera.play.cnzicard.guess;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvera.play.R;

import java.util.List;

class ResultAdapter extends BaseAdapter {
	final GuessResultActivity activity;
	/**
	 * Raw list read by index and cast to String, so every element must be a String.
	 */
	private List items;
	private Context context;

	public ResultAdapter(final GuessResultActivity activity,
			final Context context, final List items) {
		this.activity = activity;
		this.context = context;
		this.items = items;
	}

	private void bindView(final View view, final String text) {
		Object result = view.getTag();
		if (result == null) {
			result = new ResultItemHolder(activity, view);
			view.setTag(result);
		}
		((ResultItemHolder) result).bind(text, false);
	}

	public String getItemText(final int position) {
		return (String) items.get(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		return getItemText(position);
	}

	@Override
	public long getItemId(final int position) {
		// The row id is the position itself, e.g. the third word has id 2.
		return position;
	}

	@Override
	public int getItemViewType(final int position) {
		return super.getItemViewType(position);
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		if (view == null)
			view = View.inflate(context, R.layout.idiom_result_item_text, null);
		bindView(view, getItemText(position));
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	@Override
	public boolean isEnabled(final int position) {
		return true;
	}
}
