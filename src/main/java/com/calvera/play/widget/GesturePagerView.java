/*
 * A LinearLayout that feeds every touch event it dispatches to a GestureDetector and forwards the
 * detected gestures to an optional listener. Detection runs before normal dispatch and its result
 * is ignored, so children still receive every touch. With no listener set, each boolean callback
 * returns false and the void ones do nothing.
 */
package com.calvera.play.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class GesturePagerView extends LinearLayout implements GestureDetector.OnGestureListener {
	/** 手势Detector */
	private GestureDetector gestureDetector;

	/** 手势监听 */
	private GestureDetector.OnGestureListener gestureListener;

	public GesturePagerView(Context context) {
		super(context);
		initGestureDetector(context);
	}

	public GesturePagerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initGestureDetector(context);
	}

	// 初始化手势
	private void initGestureDetector(Context context) {
		gestureDetector = new GestureDetector(context, this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (null != gestureDetector)
			gestureDetector.onTouchEvent(event);

		// The detector's result is discarded, and dispatch always continues to super.
		return super.dispatchTouchEvent(event);
	}

	/**
	 * The callbacks below are invoked by gestureDetector from dispatchTouchEvent, not by the view
	 * system.
	 */
	public boolean onDown(MotionEvent e) {
		if (null != gestureListener)
			return gestureListener.onDown(e);
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (null != gestureListener)
			return gestureListener.onFling(e1, e2, velocityX, velocityY);
		return false;
	}

	public void onLongPress(MotionEvent e) {
		if (null != gestureListener)
			gestureListener.onLongPress(e);
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (null != gestureListener)
			return gestureListener.onScroll(e1, e2, distanceX, distanceY);
		return false;
	}

	public void onShowPress(MotionEvent e) {
		if (null != gestureListener)
			gestureListener.onShowPress(e);
	}

	public boolean onSingleTapUp(MotionEvent e) {
		if (null != gestureListener)
			return gestureListener.onSingleTapUp(e);
		return false;
	}

	/**
	 * Each callback checks for null, so the listener may be set, replaced or cleared with null at
	 * any time.
	 */
	public void setOnGestureListener(GestureDetector.OnGestureListener l) {
		this.gestureListener = l;
	}
}
