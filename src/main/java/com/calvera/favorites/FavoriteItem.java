/*
 * Row model that wraps one favorite entry with the view state the favorites list needs: a cached
 * position in the book id list and whether the row is expanded to show its delete button.
 */
package com.calvera.favorites;

import com.calvera.game.favorite.FavoriteEntry;

class FavoriteItem {
	final FavoritesActivity owner;

	private FavoriteEntry favorite;

	private int position;

	private boolean expanded;

	public FavoriteItem(FavoritesActivity owner, FavoriteEntry favorite) {
		this.owner = owner;
		this.favorite = favorite;

		// -1 marks the position as not yet looked up; FavoriteItemHolder.bind fills it in when the
		// row is first shown.
		this.position = -1;
		this.expanded = false;
	}

	public long getId() {
		return this.favorite != null ? this.favorite.getEntryId() : -1;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public FavoriteEntry getFavorite() {
		return favorite;
	}

	/**
	 * Unlike getId and getTimestamp this has no null guard, so it needs a non-null entry.
	 */
	public String getTitle() {
		return this.favorite.getTitle();
	}

	public long getTimestamp() {
		return this.favorite != null ? this.favorite.getCreated() : -1;
	}

	public int getPosition() {
		return this.position;
	}

	public boolean isExpanded() {
		return this.expanded;
	}
}
