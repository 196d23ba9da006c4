package com.calvera.widget.segmentlist;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * Adapter of a list in segments: every row belongs to a segment, the segment's first row is its
 * header, and SegmentListView pins a copy of the top row's header. The adapters name these rules
 * in several ways; each name hands on to the next, down to one segment that holds every row.
 */
public abstract class SegmentListAdapter extends BaseAdapter {

	/**
	 * The segment of the row at position; the list asks this one.
	 */
	public int idAt(int position) {
		return getGroupIdForPosition(position);
	}

	public int getGroupIdForPosition(int position) {
		return getSectionForPosition(position);
	}

	public int getSectionForPosition(int position) {
		return 0;
	}

	/**
	 * The first row of a segment, or -1 if no row belongs to it.
	 */
	public int findPosition(int id) {
		return getPositionForGroup(id);
	}

	public int getPositionForGroup(int groupId) {
		return getPositionForSection(groupId);
	}

	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (idAt(i) == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Shows in the pinned header the segment of the row at position; id is that segment. The list
	 * calls this one.
	 */
	public void bindView(View header, int position, int id) {
		configurePinnedHeader(header, position, id);
	}

	public void configurePinnedHeader(View header, int position, int id) {
	}
}
