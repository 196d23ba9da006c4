package com.calvera.widget.pathmenu;

import android.view.animation.Animation;

/**
 * After the click's grow or shrink, the item goes back to the centre, hidden under the centre
 * button and at its own size.
 */
class ItemScaleAnimationListener implements Animation.AnimationListener {

	final PathMenu menu;
	private final int index;

	ItemScaleAnimationListener(PathMenu menu, int index) {
		this.menu = menu;
		this.index = index;
	}

	public void onAnimationEnd(Animation animation) {
		MenuItem item = (MenuItem) menu.items.get(index);
		item.clearAnimation();
		item.setLayoutParams(menu.paramsFor(item.getStartPoint()));
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
