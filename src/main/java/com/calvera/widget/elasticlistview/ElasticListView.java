package com.calvera.widget.elasticlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Pull to refresh over a list: pulled down from its top, the content shows the loading header
 * above it, half as far as the finger moves. Released past the header's height, it refreshes and
 * calls the OnRefreshListener; onRefreshComplete puts it back. While pulled or refreshing, the
 * pinned header stands at the top, since the content's own title moves down with it.
 */
public class ElasticListView extends LinearLayout {
	private static final int STATE_PULL = 0;
	private static final int STATE_RELEASE = 1;
	private static final int STATE_REFRESHING = 2;

	private View pinnedHeader;
	private View header;
	private ILoadingLayout loadingLayout;
	private View content;
	private AbsListView listView;
	private OnRefreshListener refreshListener;

	private boolean showViewWhileRefreshing;
	private boolean scrollingWhileRefreshing = true;

	private int state = STATE_PULL;
	private boolean pulling;
	private float downY;
	private final int touchSlop;

	public ElasticListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * True keeps the loading header shown while refreshing; false hides it on release.
	 */
	public void setShowViewWhileRefreshing(boolean show) {
		showViewWhileRefreshing = show;
	}

	/**
	 * False keeps the list from scrolling while refreshing.
	 */
	public void setScrollingWhileRefreshing(boolean scrolling) {
		scrollingWhileRefreshing = scrolling;
	}

	public void setPinnedHeaderView(View view) {
		pinnedHeader = view;
		arrangeChildren();
	}

	/**
	 * The header must implement ILoadingLayout.
	 */
	public void setHeader(View view) {
		header = view;
		loadingLayout = (ILoadingLayout) view;
		loadingLayout.showPull();
		arrangeChildren();
	}

	/**
	 * content fills the rest of the view; list is the list inside it whose top allows a pull.
	 */
	public void setContentView(View content, AbsListView list) {
		this.content = content;
		listView = list;
		arrangeChildren();
	}

	public void onRefreshComplete() {
		state = STATE_PULL;
		loadingLayout.showPull();
		setHeaderHeight(0);
	}

	private void arrangeChildren() {
		removeAllViews();
		if (pinnedHeader != null) {
			addView(pinnedHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		if (header != null) {
			addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		}
		if (content != null) {
			addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		}
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		if (header != null) {
			header.getLayoutParams().height = height;
			header.requestLayout();
		}
		if (pinnedHeader != null) {
			pinnedHeader.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		}
	}

	private int getHeaderHeight() {
		header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return header.getMeasuredHeight();
	}

	private boolean isContentAtTop() {
		if (listView == null || listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	/**
	 * Starts a pull once the finger has moved down past the touch slop with the list at its top.
	 */
	private boolean startPull(float y) {
		if (!pulling && state != STATE_REFRESHING && header != null && y - downY > touchSlop
				&& isContentAtTop()) {
			pulling = true;
			downY += touchSlop;
		}
		return pulling;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulling = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (state == STATE_REFRESHING) {
				return !scrollingWhileRefreshing;
			}
			return startPull(event.getY());
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state == STATE_REFRESHING) {
			return !scrollingWhileRefreshing;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulling = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (startPull(event.getY())) {
				int distance = Math.max(0, (int) ((event.getY() - downY) / 2));
				setHeaderHeight(distance);
				int newState = distance >= getHeaderHeight() ? STATE_RELEASE : STATE_PULL;
				if (newState != state) {
					state = newState;
					if (state == STATE_RELEASE) {
						loadingLayout.showReleaseAnimated(true);
					} else {
						loadingLayout.showPullAnimated(true);
					}
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				if (state == STATE_RELEASE) {
					state = STATE_REFRESHING;
					loadingLayout.showRefreshing();
					setHeaderHeight(showViewWhileRefreshing ? getHeaderHeight() : 0);
					if (refreshListener != null) {
						refreshListener.onRefresh(this);
					}
				} else {
					setHeaderHeight(0);
				}
			}
			return true;
		default:
			return false;
		}
	}
}
