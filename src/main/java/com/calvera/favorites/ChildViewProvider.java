/*
 * Supplies the gesture list with its touch target: the delete button of whichever visible row is
 * expanded, or null when no row is expanded.
 */
package com.calvera.favorites;

import android.view.View;

import com.calvera.widget.gesturelistview.TouchTargetProvider;

class ChildViewProvider implements TouchTargetProvider {
	final FavoritesActivity owner;

	ChildViewProvider(FavoritesActivity owner) {
		this.owner = owner;
	}

	@Override
	public View getTouchTarget() {
		FavoriteItemHolder item = owner.findExpandedItem();
		return item == null ? null : item.deleteButton;
	}
}
