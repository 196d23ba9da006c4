package com.calvera.widget.pathmenu;

import android.view.animation.Animation;

/**
 * Last step of the way out: margins move to the end point, where the item stays.
 */
class ItemEndAnimationListener implements Animation.AnimationListener {

	final ItemInAnimationListener parent;
	private final int index;

	ItemEndAnimationListener(ItemInAnimationListener parent, int index) {
		this.parent = parent;
		this.index = index;
	}

	public void onAnimationEnd(Animation animation) {
		PathMenu menu = parent.parent.menu;
		MenuItem item = (MenuItem) menu.items.get(index);
		item.clearAnimation();
		item.setLayoutParams(menu.paramsFor(item.getEndPoint()));
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
