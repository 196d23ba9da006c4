/*
 * Models a view-like rectangle with integer bounds, padding and an optional background drawable,
 * drawn onto a Canvas by hand. Callers run measure(), whose onMeasure hook lets a subclass set
 * mRight and mBottom from mLeft and mTop. They then run layout() to move the box without resizing
 * it, then draw(). Bounds can also be set directly with setBounds().
 */
package com.calvera.play.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BaseView {
	protected Context mContext;
	protected int mLeft;
	protected int mTop;
	protected int mRight;
	protected int mBottom;
	private Drawable mBackground;
	protected int mPaddingLeft;
	protected int mPaddingTop;
	protected int mPaddingRight;
	protected int mPaddingBottom;

	public BaseView(Context context) {
		mContext = context;
	}

	protected void onDraw(Canvas canvas) {
	}

	protected void onMeasure(int widthSpec, int heightSpec) {
	}

	public final void measure(int widthSpec, int heightSpec) {
		onMeasure(widthSpec, heightSpec);
	}

	/**
	 * Call after measure(). The new right and bottom keep the current width and height, which
	 * already include the padding.
	 */
	public final void layout(int left, int top) {
		setBounds(left, top, left + getWidth(), top + getHeight());
	}

	public void setBackground(Drawable drawable) {
		mBackground = drawable;
	}

	/**
	 * Keeps left and top fixed and grows or shrinks right and bottom by the change in padding, so
	 * the box stays the content size plus padding; e.g. raising left and right padding from 0 to
	 * 10 each moves mRight out by 20.
	 */
	public void setPadding(int paddingLeft, int paddingTop, int paddingRight,
			int paddingBottom) {
		int oldPaddingLeft = mPaddingLeft;
		int oldPaddingTop = mPaddingTop;
		int oldPaddingRight = mPaddingRight;
		int oldPaddingBottom = mPaddingBottom;

		mRight += paddingLeft - oldPaddingLeft;
		mRight += paddingRight - oldPaddingRight;
		mBottom += paddingTop - oldPaddingTop;
		mBottom += paddingBottom - oldPaddingBottom;

		mPaddingLeft = paddingLeft;
		mPaddingTop = paddingTop;
		mPaddingRight = paddingRight;
		mPaddingBottom = paddingBottom;
	}

	/**
	 * The background is stretched over the whole box in local coordinates. The origin then moves
	 * past the padding, so onDraw paints at the content's top-left corner; save and restore undo
	 * both translations.
	 */
	public final void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(mLeft, mTop);
		Drawable background = mBackground;
		if (background != null) {
			background.setBounds(0, 0, mRight - mLeft, mBottom - mTop);
			background.draw(canvas);
		}
		canvas.translate(mPaddingLeft, mPaddingTop);
		onDraw(canvas);
		canvas.restore();
	}

	public final int getLeft() {
		return mLeft;
	}

	public final int getTop() {
		return mTop;
	}

	public final int getBottom() {
		return mBottom;
	}

	public final int getWidth() {
		return mRight - mLeft;
	}

	public final int getHeight() {
		return mBottom - mTop;
	}

	public final void setBounds(int left, int top, int right, int bottom) {
		mLeft = left;
		mTop = top;
		mRight = right;
		mBottom = bottom;
	}

	public Context getContext() {
		return mContext;
	}

	public int getPaddingTop() {
		return mPaddingTop;
	}

	public int getPaddingBottom() {
		return mPaddingBottom;
	}

	public int getPaddingLeft() {
		return mPaddingLeft;
	}

	public int getPaddingRight() {
		return mPaddingRight;
	}
}
