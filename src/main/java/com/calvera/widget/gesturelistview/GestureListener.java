package com.calvera.widget.gesturelistview;

/**
 * Callbacks fired from GestureListView's touch handling for swipes and resets.
 */
public interface GestureListener {

	/** 滑动回调到原状态 */
	public abstract void onGestureReset(GestureListView view);

	/**
	 * 左右滑动回调
	 * 
	 * @param direction 方向:1:x 未增大(左滑) 2:x 增大(右滑)
	 * */
	public abstract void onGestureScroll(GestureListView view, int position, int direction);
}
