/*
 * Renames the SegmentListAdapter hooks so that a subclass overrides only the type-named ones:
 * getTypeAt, getPositionForType and bindHeader.
 */
package com.calvera.widget.segmentlist;

import android.view.View;

/**
 * SegmentListAdapter under the section and type names; each hands on to the next as there.
 */
public abstract class SegmentAdapter extends SegmentListAdapter {

	@Override
	public int getSectionForPosition(int position) {
		return getTypeAt(position);
	}

	/**
	 * By default every row is type 0, so getPositionForType(0) gives 0 for a non-empty list and -1
	 * for an empty one.
	 */
	public int getTypeAt(int position) {
		return 0;
	}

	@Override
	public int getPositionForSection(int section) {
		return getPositionForType(section);
	}

	/**
	 * Calls the parent directly, because calling getPositionForSection here would loop back into
	 * this method.
	 */
	public int getPositionForType(int type) {
		return super.getPositionForSection(type);
	}

	@Override
	public void configurePinnedHeader(View header, int position, int id) {
		bindHeaderView(header, position, id);
	}

	public void bindHeaderView(View header, int position, int section) {
		bindHeader(header, position, section);
	}

	public void bindHeader(View header, int position, int type) {
	}
}
