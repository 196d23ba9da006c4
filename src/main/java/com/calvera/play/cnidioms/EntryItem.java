package com.calvera.play.cnidioms;

import com.calvera.idiom.result.ResultItem;

/**
 * One row of a category's idiom list: a heading (a title and no result) or an idiom. groupId is
 * the id of the heading that the row belongs to.
 */
class EntryItem {
	final CategoryEntryActivity activity;
	private String title;
	private ResultItem result;
	private int groupId;

	EntryItem(CategoryEntryActivity activity, String title, int groupId) {
		this.activity = activity;
		this.title = title;
		this.groupId = groupId;
	}

	EntryItem(CategoryEntryActivity activity, ResultItem result, int groupId) {
		this.activity = activity;
		this.result = result;
		this.groupId = groupId;
	}

	/**
	 * An idiom row reads its text from the database on first use.
	 */
	public String getTitle() {
		return result != null ? result.getText() : title;
	}

	public ResultItem getResult() {
		return result;
	}

	public int getGroupId() {
		return groupId;
	}
}
