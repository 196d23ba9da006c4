/*
 * Per-row view holder for the favorites list. bind copies a FavoriteItem into the row's views,
 * looking up its index on first use; a swipe toggles the row between normal mode, with index, date
 * and actions shown, and expanded mode, where a delete button slides in from the right. Expanding
 * one row collapses the other visible expanded rows and clears every other item's flag, so at most
 * one item is expanded. Clicking delete removes the favorite from the store and the adapter, and
 * switches the page to its empty view when none are left.
 */
package com.calvera.favorites;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.calvera.play.cnidioms.R;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.ChineseTextConverter;
import com.calvera.play.util.DateLabelFormatter;

class FavoriteItemHolder implements View.OnClickListener {
	final FavoritesActivity owner;

	private View itemView;

	/**
	 * Item from the latest bind call; null until bind runs, and toggleExpanded, collapse and
	 * onClick all read it.
	 */
	FavoriteItem item;

	private TextView titleView;

	private TextView indexView;

	private TextView detailView;

	private View actionsView;

	/**
	 * Package-visible so ChildViewProvider can hand it to the gesture list as the touch target.
	 */
	View deleteButton;

	private TranslateAnimation slideInAnimation;

	private TranslateAnimation slideOutAnimation;

	public FavoriteItemHolder(FavoritesActivity owner, View itemView) {
		this.owner = owner;

		this.itemView = itemView;

		this.titleView = (TextView) itemView.findViewById(R.id.title);
		this.indexView = (TextView) itemView.findViewById(R.id.index);
		this.detailView = (TextView) itemView.findViewById(R.id.date);
		this.actionsView = itemView.findViewById(R.id.actions);

		this.deleteButton = itemView.findViewById(R.id.action2);
		// The holder itself handles delete clicks; see onClick.
		deleteButton.setOnClickListener(this);

		createAnimations();
	}

	/**
	 * Expanding works in three steps: animate other visible expanded rows closed, reset every
	 * item's flag, then expand this row; the order matters because the reset clears this item's
	 * flag too, and showExpanded sets it again.
	 */
	private void toggleExpanded() {
		if (!item.isExpanded()) {
			int lastPosition = owner.listView.getChildCount();
			for (int position = 0; position < lastPosition; ++position) {
				View child = owner.listView.getChildAt(position);
				Object tag = child.getTag();
				// tag != this skips this row's own holder; views whose tag is not a holder are
				// ignored.
				if (tag != this && tag instanceof FavoriteItemHolder) {
					FavoriteItemHolder item = (FavoriteItemHolder) tag;
					if (item.item.isExpanded()) {
						item.collapse();
					}
				}
			}

			// false means no notifyDataSetChanged, so the rows just collapsed with animation are
			// not rebound; off-screen items lose their flag here so they bind collapsed later.
			owner.adapter.setAllCollapsed(false);

			showExpanded();
		} else {
			collapse();
		}
	}

	private void showExpanded() {
		indexView.setVisibility(View.INVISIBLE);
		detailView.setVisibility(View.INVISIBLE);
		actionsView.setVisibility(View.GONE);

		deleteButton.setVisibility(View.VISIBLE);
		// Clearing first drops any slide still running so the new one starts from its beginning.
		deleteButton.clearAnimation();
		deleteButton.startAnimation(slideInAnimation);

		item.setExpanded(true);
	}

	final void collapse() {
		deleteButton.clearAnimation();
		deleteButton.startAnimation(slideOutAnimation);
		deleteButton.setVisibility(View.GONE);

		indexView.setVisibility(View.VISIBLE);
		detailView.setVisibility(View.VISIBLE);
		actionsView.setVisibility(View.VISIBLE);

		item.setExpanded(false);
	}

	protected void createAnimations() {
		Interpolator interpolator = null;

		// Slide-in starts one full own width to the right (fromX 1 relative to self) and ends at
		// its laid-out place; slide-out is the reverse; both run 250 ms at constant speed.
		slideInAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f);
		interpolator = new LinearInterpolator();
		slideInAnimation.setInterpolator(interpolator);
		slideInAnimation.setDuration(250);

		slideOutAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f);
		interpolator = new LinearInterpolator();
		slideOutAnimation.setInterpolator(interpolator);
		slideOutAnimation.setDuration(250);
	}

	/**
	 * direction is not used; any swipe toggles the row.
	 */
	public void onSwipe(int direction) {
		toggleExpanded();
	}

	public void bind(FavoriteItem item) {
		this.item = item;

		// -1 means not yet looked up; a negative result from indexOf leaves it to be looked
		// up again on the next bind.
		if (item.getPosition() < 0) {
			// The index of the idiom id in the book id list; e.g. an id found at index 4 stores 4
			// and the row shows "5".
			item.setPosition(AppConfig.getBookIds().indexOf(
					(int) item.getFavorite().getIdiomId()));
		}

		titleView.setText(item.getTitle());

		// Visibility is set twice: first from whether the position is known, then forced INVISIBLE
		// when the item is expanded, otherwise keeping the first result.
		indexView.setVisibility((item.getPosition() >= 0 ? View.VISIBLE
				: View.INVISIBLE));
		indexView.setText(String.valueOf(item.getPosition() + 1));
		indexView.setVisibility(item.isExpanded() ? View.INVISIBLE
				: indexView.getVisibility());

		detailView.setText(DateLabelFormatter.formatRelativeDate(owner
				.getActivity(), item.getTimestamp()));
		detailView.setVisibility(item.isExpanded() ? View.INVISIBLE
				: View.VISIBLE);

		actionsView.setVisibility(item.isExpanded() ? View.GONE : View.VISIBLE);

		// The view may be recycled from another row, so any slide left from that row is cancelled
		// before visibility is set from this item's flag.
		deleteButton.clearAnimation();
		deleteButton.setVisibility(item.isExpanded() ? View.VISIBLE
				: View.GONE);

		// Runs after every text is set, so it sees this item's texts across the whole row.
		ChineseTextConverter.convertView(itemView);
	}

	@Override
	public void onClick(View v) {
		// The adapter is updated only when the store reports more than zero removed entries;
		// otherwise the row stays as it is.
		if (AppConfig.getFavoriteStore().removeFavorite(item.getId()) > 0) {
			owner.adapter.removeItem(item);

			int itemCount = owner.adapter.getCount();
			// With the last favorite gone, the page shows the same empty state that onCreate sets
			// up for an empty store.
			if (itemCount == 0) {
				owner.findViewById(R.id.list_container).setVisibility(View.GONE);
				owner.findViewById(R.id.empty).setVisibility(View.VISIBLE);
			}
		}
	}
}
