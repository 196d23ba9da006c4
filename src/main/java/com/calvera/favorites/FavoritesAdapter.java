/*
 * List adapter over FavoriteItem rows, built once from the favorite store when constructed.
 * getView creates or reuses a row view, keeps a FavoriteItemHolder as the view's tag and binds it
 * to the item at the position. Removal and bulk collapse act on the adapter's own list and call
 * notifyDataSetChanged only when something changed.
 */
package com.calvera.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvera.game.favorite.FavoriteEntry;
import com.calvera.play.cnidioms.R;
import com.calvera.play.util.AppConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class FavoritesAdapter extends BaseAdapter {
	final FavoritesActivity owner;

	private List items;

	private LayoutInflater inflater;

	public FavoritesAdapter(FavoritesActivity owner, Context context) {
		this.owner = owner;

		this.items = loadItems();
		this.inflater = LayoutInflater.from(context);
	}

	private List loadItems() {
		List srcItems = AppConfig.getFavoriteStore().getAllFavorites();
		// A new list, so removeItem never alters the list returned by getAllFavorites.
		Vector dstItems = new Vector(srcItems.size());
		Iterator itr = srcItems.iterator();
		while (itr.hasNext()) {
			// Each entry starts with position -1 and collapsed.
			dstItems.add(new FavoriteItem(owner, (FavoriteEntry) itr.next()));
		}

		return dstItems;
	}

	public FavoriteItem getItemAt(int position) {
		return (FavoriteItem) items.get(position);
	}

	public void removeItem(FavoriteItem item) {
		// FavoriteItem does not override equals, so this removes that exact instance; an item not
		// in the list changes nothing and triggers no refresh.
		if (this.items.remove(item)) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Records whether any item was expanded, then clears every flag; e.g. three items with the
	 * second expanded and notify true all end collapsed and the rows rebind once, while the same
	 * call with nothing expanded skips the rebind.
	 */
	public void setAllCollapsed(boolean notify) {
		boolean expanded = false;
		Iterator itr = items.iterator();
		while (itr.hasNext()) {
			FavoriteItem item = (FavoriteItem) itr.next();
			if (!expanded) {
				expanded = item.isExpanded();
			}
			item.setExpanded(false);
		}

		if (notify && expanded) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when an item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_favorite_item, null);
		}

		// A recycled view already carries its holder, so each row view gets a holder only once.
		Object tag = convertView.getTag();
		FavoriteItemHolder holder = (FavoriteItemHolder) tag;
		if (holder == null) {
			holder = new FavoriteItemHolder(owner, convertView);
			convertView.setTag(holder);
		}

		holder.bind(getItemAt(position));

		return convertView;
	}
}
