package com.calvera.play.cnidioms;

import com.calvera.game.favorite.FavoriteEntry;

/**
 * One row of the favorites list: a section header (a day title and no entry) or a favorite that
 * can be checked in edit mode. sectionIndex is the index of the row's day title.
 */
class FavoriteItem {
	final FavoriteActivity activity;
	private String text;
	private FavoriteEntry entry;
	private int sectionIndex;
	private boolean checked;

	FavoriteItem(FavoriteActivity activity, String text, int sectionIndex) {
		this.activity = activity;
		this.text = text;
		this.sectionIndex = sectionIndex;
	}

	FavoriteItem(FavoriteActivity activity, FavoriteEntry entry, int sectionIndex) {
		this(activity, entry.getTitle(), sectionIndex);
		this.entry = entry;
	}

	public String getText() {
		return text;
	}

	public FavoriteEntry getEntry() {
		return entry;
	}

	public int getSectionIndex() {
		return sectionIndex;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void toggle() {
		checked = !checked;
	}
}
