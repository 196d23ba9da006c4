/*
 * Draws one header view over a ListView without adding it as a child. After each scroll or layout,
 * configurePinnedHeader binds that view to the top row's segment, measures and lays it out, and
 * stores whether and where to draw it. dispatchDraw then paints it over the rows at that offset.
 */
package com.calvera.widget.segmentlist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView over a SegmentListAdapter that pins the header of the top row's segment; the first
 * row of the next segment pushes it up. Rows of the list's own header views pin nothing.
 */
public class SegmentListView extends ListView {
	private View pinnedHeader;
	private SegmentListAdapter segmentAdapter;
	private boolean pinnedVisible;
	private int pinnedTop;

	public SegmentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		pinnedHeader = view;
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter leaves segmentAdapter null, which turns the pinned header off.
		segmentAdapter = adapter instanceof SegmentListAdapter ? (SegmentListAdapter) adapter : null;
	}

	/**
	 * AbsListView calls this after every scroll and layout.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		configurePinnedHeader();
	}

	final void configurePinnedHeader() {
		// Cleared first, so every early return below leaves nothing drawn.
		pinnedVisible = false;
		if (pinnedHeader == null || segmentAdapter == null || getWidth() == 0 || getChildCount() == 0) {
			return;
		}
		// getFirstVisiblePosition counts the list's own header views, so while one is on top this
		// is negative and nothing is pinned.
		int position = getFirstVisiblePosition() - getHeaderViewsCount();
		if (position < 0 || position >= segmentAdapter.getCount()) {
			return;
		}
		int id = segmentAdapter.idAt(position);
		segmentAdapter.bindView(pinnedHeader, position, id);
		// The header has no parent to size it, so it is measured here at the list's width with
		// unlimited height.
		pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = pinnedHeader.getMeasuredHeight();
		pinnedHeader.layout(0, 0, getWidth(), height);

		pinnedTop = 0;
		int next = position + 1;
		// When the second visible row starts another segment, the header moves up by the part that
		// row overlaps. For example, height 40 with that row's top at 25 gives pinnedTop -15.
		if (next < segmentAdapter.getCount() && getChildCount() > 1 && segmentAdapter.idAt(next) != id) {
			int nextTop = getChildAt(1).getTop();
			if (nextTop < height) {
				pinnedTop = nextTop - height;
			}
		}
		pinnedVisible = true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedVisible) {
			// save and restore keep the translation from shifting anything drawn after the header.
			canvas.save();
			canvas.translate(0, pinnedTop);
			pinnedHeader.draw(canvas);
			canvas.restore();
		}
	}
}
