/*
 * Favorites page: it loads favorites into a ListView through FavoritesAdapter, shows an empty view
 * when there are none, and puts an arrow icon into the swipe hint text. Gestures from the
 * surrounding GestureListView reach rows as swipes through onGestureScroll, or collapse the
 * expanded row through onGestureReset. Tapping a row finishes the host activity with the idiom id
 * as its result. The first visible position is kept in a static field across page instances, saved
 * on pause and restored on create.
 */
package com.calvera.favorites;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.core.fragment.BasePage;
import com.calvera.play.cnidioms.R;
import com.calvera.widget.gesturelistview.GestureListView;
import com.calvera.widget.gesturelistview.GestureListener;

public class FavoritesActivity extends BasePage implements GestureListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	ListView listView;

	FavoritesAdapter adapter;

	/**
	 * Shared by all instances; -1 means there is no position to restore.
	 */
	private static int savedPosition = -1;

	/**
	 * After this the next onCreate restores no scroll position.
	 */
	public static final void resetPosition() {
		FavoritesActivity.savedPosition = -1;
	}

	public FavoritesActivity(Activity activity) {
		super(activity);
	}

	/**
	 * Scans only the attached child views, so an expanded item scrolled off screen is not found;
	 * returns the first expanded holder, or null.
	 */
	final FavoriteItemHolder findExpandedItem() {
		FavoriteItemHolder item = null;

		int count = listView.getChildCount();
		for (int i = 0; i < count; ++i) {
			View view = listView.getChildAt(i);
			Object tag = view.getTag();
			if (tag != this && tag instanceof FavoriteItemHolder) {
				item = (FavoriteItemHolder) tag;
				if (item.item.isExpanded()) {
					break;
				} else {
					item = null;
				}
			}
		}

		return item;
	}

	private CharSequence buildHintText() {
		Drawable arrow = activity.getResources().getDrawable(
				R.drawable.preview_arrow);
		arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow
				.getIntrinsicHeight());

		// the "[P]" marker in the hint is replaced by the arrow icon
		String template = activity.getString(R.string.remove_favorite_hint);
		// The span covers the three marker characters; e.g. a marker at index 5 gives the range 5
		// to 8, which the arrow image then replaces on screen.
		int propertyStart = template.indexOf("[P]");
		int propertyEnd = propertyStart + "[P]".length();

		SpannableString result = new SpannableString(template);

		ImageSpan span = new ImageSpan(arrow, ImageSpan.ALIGN_BASELINE);
		result.setSpan(span, propertyStart, propertyEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int contentId = R.layout.page_search_favorites;
		inflateView(contentId);

		((TextView) findViewById(R.id.favorite_hint)).setText(buildHintText());

		GestureListView listContainer = (GestureListView) findViewById(R.id.list_container);
		listContainer.setOnListGestureListener(this);
		// Lets the gesture list direct touches to the expanded row's delete button.
		listContainer.setTouchTargetProvider(new ChildViewProvider(this));

		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		// The adapter reads the favorite store in its constructor, so the count checked next
		// reflects the store at this moment.
		adapter = new FavoritesAdapter(this, activity);
		listView.setAdapter(adapter);

		if (adapter.getCount() == 0) {
			listContainer.setVisibility(View.GONE);
			findViewById(R.id.empty).setVisibility(View.VISIBLE);
		} else {
			// A saved position past the end is ignored, since the list can be shorter than when it
			// was saved; e.g. saved 12 with 10 items left keeps the top.
			if (savedPosition >= 0 && savedPosition < adapter.getCount()) {
				listView.setSelection(savedPosition);
			}
		}
	}

	@Override
	public void onGestureReset(GestureListView source) {
		FavoriteItemHolder item = findExpandedItem();
		if (item != null) {
			item.collapse();
		}
	}

	@Override
	public void onGestureScroll(GestureListView source, int position, int direction) {
		int lastPosition = listView.getChildCount();
		// Converts an adapter position into a child index; e.g. position 7 with first visible 5 is
		// child 2, while positions outside the visible range are ignored.
		int childPosition = position - listView.getFirstVisiblePosition();
		if (childPosition >= 0 && childPosition < lastPosition) {
			View child = listView.getChildAt(childPosition);
			FavoriteItemHolder item = (FavoriteItemHolder) child.getTag();
			if (item != null) {
				item.onSwipe(direction);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (adapter != null) {
			// true makes the adapter rebind rows only if some item was expanded, so the page comes
			// back with every row collapsed.
			adapter.setAllCollapsed(true);
		}
		if (listView != null) {
			savedPosition = listView.getFirstVisiblePosition();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		FavoriteItem item = (FavoriteItem) parent.getItemAtPosition(position);
		int idiomId = (int) item.getFavorite().getIdiomId();

		Intent intent = new Intent();
		intent.putExtra("idiomId", idiomId);
		activity.setResult(Activity.RESULT_OK, intent);
		// overridePendingTransition takes effect when called right after finish, so these two
		// calls must stay in this order.
		activity.finish();
		activity.overridePendingTransition(R.anim.other_activity_enter_horizontal,
				R.anim.search_activity_exit_horizontal);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		// Returning false leaves long presses unconsumed, so they have no effect on this page.
		return false;
	}
}
