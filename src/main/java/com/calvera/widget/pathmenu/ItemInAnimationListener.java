/*
 * Third step of the expand sequence. When the far-to-near slide ends, the item is placed at its
 * near point and slid out to its end point over 180 ms. The item is found by index through the
 * parent listener's menu.
 */
package com.calvera.widget.pathmenu;

import android.view.animation.Animation;

class ItemInAnimationListener implements Animation.AnimationListener {

	final ItemOutAnimationListener parent;
	private final int index;

	ItemInAnimationListener(ItemOutAnimationListener parent, int index) {
		this.parent = parent;
		this.index = index;
	}

	public void onAnimationEnd(Animation animation) {
		MenuItem item = (MenuItem) parent.menu.items.get(index);
		item.clearAnimation();
		// The layout is moved to the near point so the next slide starts from where the last one
		// visually ended.
		item.setLayoutParams(parent.menu.paramsFor(item.getNearPoint()));
		Animation afterAnimation = parent.menu.createTranslateAnimation(item.getNearPoint(), item.getEndPoint(), 180L);
		afterAnimation.setAnimationListener(new ItemEndAnimationListener(this, index));
		item.startAnimation(afterAnimation);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
