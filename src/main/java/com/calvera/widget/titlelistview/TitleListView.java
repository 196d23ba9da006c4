package com.calvera.widget.titlelistview;

import android.content.Context;
import android.util.AttributeSet;

import com.calvera.widget.segmentlist.SegmentListView;

/**
 * List under a TitleListAdapter: once its rows reach the top, the pinned header stands for the
 * title row; while the list's own header views show at the top, it is hidden.
 */
public class TitleListView extends SegmentListView {

	public TitleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
