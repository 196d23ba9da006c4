/*
 * Lays out a quarter-circle fan of menu items around a center button near the bottom-left corner
 * and animates them open and closed. When the view is sized, buildMenu computes each item's start,
 * near, end and far points from the measured size and adds the item views. expand and collapse
 * post staggered DelayedMessages that MenuHandler turns into per-item animations, and the listener
 * classes chain the slides between points. The expanded flag, shared with those helpers, decides
 * which direction each delayed step takes. The geometry is kept in static fields that every
 * instance writes.
 */
package com.calvera.widget.pathmenu;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class PathMenu extends RelativeLayout {
	private static int itemSize;
	private static int centerSize;
	private static int radius;
	private static int endRadius;
	private static int nearRadius;
	private static PathPoint center;
	/**
	 * Replaced by the measured height in computeLayout before it is used.
	 */
	private static int parentHeight = 225;
	private static RelativeLayout.LayoutParams centerParams;

	boolean expanded;

	/**
	 * Holds MenuItems whose Integer tag equals their position here; the helper classes look items
	 * up by that tag.
	 */
	List items = new ArrayList();
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this view, so the
	 * delayed steps run on that thread.
	 */
	private Handler handler = new MenuHandler(this);
	OnMenuItemClickListener listener;

	MenuItem centerItem;

	private View.OnClickListener centerClickListener = new ToggleClickListener(this);
	private View.OnClickListener itemClickListener = new ItemClickListener(this);

	public PathMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * First expand step: a 180 ms slide from the start point to the far point, chained to
	 * ItemOutAnimationListener.
	 */
	Animation createOutAnimation(int index) {
		MenuItem item = (MenuItem) items.get(index);
		Animation animation = createTranslateAnimation(item.getStartPoint(), item.getFarPoint(), 180L);
		animation.setAnimationListener(new ItemOutAnimationListener(this, index));
		return animation;
	}

	/**
	 * A point is the item's top-left corner, expressed as top and left margins of a wrap-content
	 * child.
	 */
	RelativeLayout.LayoutParams paramsFor(PathPoint pathPoint) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = (pathPoint.y);
		params.leftMargin = (pathPoint.x);
		return params;
	}

	/**
	 * Derives all geometry from the first item and this view's measured size. For example, with
	 * width 500, height 400 and an item height of 60: radius = 500*56/100 - 10 - 60 = 210,
	 * endRadius = 210/11*10 = 190, nearRadius = 171, and the center is (10, 330).
	 */
	private void computeLayout(MenuItem item) {
		parentHeight = this.getLayoutParams().height;
		parentHeight = this.getMeasuredHeight();
		item.measureView();
		itemSize = item.getViewHeight();
		centerSize = itemSize;
		radius = (this.getMeasuredWidth() * 56 / 100 - 10 - centerSize);
		endRadius = (radius / 11 * 10);
		nearRadius = (radius / 11 * 9);
		center = new PathPoint(10, parentHeight - centerSize - 10);
		centerParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
		centerParams.topMargin = (center.y);
		centerParams.leftMargin = (center.x);
	}

	/**
	 * Collapse step: a 180 ms slide from the end point back to the far point, chained to
	 * ItemCollapseAnimationListener.
	 */
	final Animation createInAnimation(int index) {
		MenuItem item = (MenuItem) items.get(index);
		Animation animation = createTranslateAnimation(item.getEndPoint(), item.getFarPoint(), 180L);
		animation.setAnimationListener(new ItemCollapseAnimationListener(this, index));
		return animation;
	}

	/**
	 * Delays run in reverse index order; with 4 items, indexes 0 to 3 are posted at 78, 52, 26 and
	 * 0 ms, so the last item moves first. This method leaves the expanded flag to its callers.
	 */
	final void collapse() {
		int j = 0;
		centerItem.getChildAt(0).startAnimation(createCollapseRotation());
		for (int len = items.size(); j < len; j++) {
			handler.postDelayed(new DelayedMessage(j, handler), 26 * (-1 + (len - j)));
		}
	}

	/**
	 * Needs at least two items, because angle is 90/(count-1) in integer arithmetic. One item
	 * divides by zero, and five items give 22-degree steps (0, 22, 44, 66, 88). The angle is
	 * measured from vertical, so index 0 sits straight above the center and the last item is 90
	 * degrees to its right.
	 */
	private void buildMenu(List list, MenuItem centerMenuItem) {
		computeLayout((MenuItem) list.get(0));
		this.items = list;
		int count = this.items.size();
		double angle = 90 / (count - 1);
		double toRadians = Math.PI / 180.0D;
		for (int i = 0; i < count; i++) {
			MenuItem menuItem = (MenuItem) this.items.get(i);
			menuItem.setStartPoint(this.center);
			double degrees = i * angle;
			double sin = Math.sin(degrees * toRadians);
			double cos = Math.cos(degrees * toRadians);
			// For example, with center (10,330) and endRadius 190, 30 degrees gives the end point
			// (10+95, 330-164) = (105,166).
			int endX = this.center.x + (int) (this.endRadius * sin);
			int endY = this.center.y - (int) (this.endRadius * cos);
			PathPoint endPoint = new PathPoint(endX, endY);
			menuItem.setEndPoint(endPoint);
			int nearX = this.center.x + (int) (this.nearRadius * sin);
			int nearY = this.center.y - (int) (this.nearRadius * cos);
			PathPoint nearPoint = new PathPoint(nearX, nearY);
			menuItem.setNearPoint(nearPoint);
			int farX = this.center.x + (int) (sin * this.radius);
			int farY = this.center.y - (int) (cos * this.radius);
			PathPoint farPoint = new PathPoint(farX, farY);
			menuItem.setFarPoint(farPoint);
			menuItem.setOnClickListener(this.itemClickListener);
			addView(menuItem);
			// Every item starts stacked on the center point; the slides move it from there.
			menuItem.setLayoutParams(paramsFor(menuItem.getStartPoint()));
			// Other classes read this tag as the item's index into items.
			menuItem.setTag(Integer.valueOf(i));
		}

		this.centerItem = centerMenuItem;
		this.centerItem.setStartPoint(this.center);
		this.centerItem.setOnClickListener(this.centerClickListener);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PathMenu.centerSize,
				PathMenu.centerSize);
		// Centers the button over the start point; since centerSize equals itemSize, the offset is
		// 0.
		layoutParams.topMargin = (this.center.y + (PathMenu.itemSize - PathMenu.centerSize) / 2);
		layoutParams.leftMargin = (this.center.x + (PathMenu.itemSize - PathMenu.centerSize) / 2);
		this.centerItem.setLayoutParams(layoutParams);
		addView(this.centerItem);
		this.expanded = false;
		postInvalidate();
	}

	/**
	 * With 4 items, indexes 0 to 3 are posted at 0, 26, 52 and 78 ms, so items fan out in index
	 * order.
	 */
	final void expand() {
		int j = 0;
		centerItem.getChildAt(0).startAnimation(createExpandRotation());
		for (int len = items.size(); j < len; j++) {
			handler.postDelayed(new DelayedMessage(j, handler), 26 * j);
		}
	}

	private AnimationSet createExpandRotation() {
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new AccelerateInterpolator());
		animationSet.setRepeatMode(0);
		// fillAfter leaves the icon at 315 degrees, which is the angle createCollapseRotation
		// starts from.
		animationSet.setFillAfter(true);
		RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 315.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateAnimation.setRepeatCount(0);
		rotateAnimation.setDuration(250L);
		animationSet.addAnimation(rotateAnimation);
		return animationSet;
	}

	final AnimationSet createCollapseRotation() {
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new AccelerateInterpolator());
		animationSet.setRepeatMode(0);
		animationSet.setFillAfter(true);
		RotateAnimation rotateAnimation = new RotateAnimation(315.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateAnimation.setRepeatCount(0);
		rotateAnimation.setDuration(250L);
		animationSet.addAnimation(rotateAnimation);
		return animationSet;
	}

	/**
	 * Scales about the item's center over 500 ms and hands the item's index to
	 * ItemScaleAnimationListener.
	 */
	protected Animation createScaleAnimation(int index, float startScale, float endScale) {
		ScaleAnimation animation = new ScaleAnimation(startScale, endScale, startScale, endScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500L);
		animation.setAnimationListener(new ItemScaleAnimationListener(this, index));
		return animation;
	}

	protected Animation createTranslateAnimation(PathPoint start, PathPoint afterPoint, long duration) {
		// The shift is the difference between two absolute points, starting from the view's
		// current layout position. For example, moving from (10,330) to (105,166) shifts the
		// drawing by (95,-164).
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, (afterPoint.x - start.x), Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE,
				(afterPoint.y - start.y));
		animation.setDuration(duration);
		return animation;
	}

	/**
	 * Only stores the items; views are built in onSizeChanged, so this must be called before the
	 * view is first sized.
	 */
	public void setItems(List items, MenuItem centerItem) {
		this.centerItem = centerItem;
		this.items = items;
	}

	public boolean isExpanded() {
		return expanded;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Emptying the children first makes the count check pass, so every size change rebuilds
		// the menu with fresh geometry.
		removeAllViewsInLayout();
		if (getChildCount() == 0) {
			buildMenu(items, centerItem);
			// Added in the middle of a layout pass, the items are laid out in the next one.
			post(this::requestLayout);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		// A touch not consumed by a child collapses an open menu and is consumed. When the menu is
		// closed, returns false so the touch passes on.
		if (expanded) {
			expanded = false;
			collapse();
			super.onTouchEvent(event);
			result = true;
		}
		return result;
	}

	public void setExpanded(boolean newExpanded) {
		// The XOR acts only on an actual change. The flag is set after posting, yet before any
		// posted step runs, because even the zero-delay message waits until this call returns.
		if (this.expanded ^ newExpanded) {
			if (this.expanded) {
				collapse();
			} else {
				expand();
			}
			this.expanded = newExpanded;
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}
}
