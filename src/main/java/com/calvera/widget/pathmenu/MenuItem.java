package com.calvera.widget.pathmenu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One button of the PathMenu, holding the points of its path: start (the centre), far, near and
 * end.
 */
public class MenuItem extends LinearLayout {
	private PathPoint startPoint;
	private PathPoint farPoint;
	private PathPoint nearPoint;
	private PathPoint endPoint;

	public MenuItem(Context context) {
		super(context);
	}

	/**
	 * Measures the item at its own size, so its height is known before it is laid out.
	 */
	public void measureView() {
		measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}

	public int getViewHeight() {
		return getMeasuredHeight();
	}

	public PathPoint getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(PathPoint startPoint) {
		this.startPoint = startPoint;
	}

	public PathPoint getFarPoint() {
		return farPoint;
	}

	public void setFarPoint(PathPoint farPoint) {
		this.farPoint = farPoint;
	}

	public PathPoint getNearPoint() {
		return nearPoint;
	}

	public void setNearPoint(PathPoint nearPoint) {
		this.nearPoint = nearPoint;
	}

	public PathPoint getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(PathPoint endPoint) {
		this.endPoint = endPoint;
	}
}
