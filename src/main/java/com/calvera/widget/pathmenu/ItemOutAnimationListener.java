/*
 * Second step of the expand sequence. When an item's slide from start to far ends, the item is
 * placed at the far point and a 180 ms slide back to its near point begins, chained to
 * ItemInAnimationListener.
 */
package com.calvera.widget.pathmenu;

import android.view.animation.Animation;

class ItemOutAnimationListener implements Animation.AnimationListener {
	final PathMenu menu;
	private final int index;

	ItemOutAnimationListener(PathMenu menu, int index) {
		this.menu = menu;
		this.index = index;
	}

	public void onAnimationEnd(Animation animation) {
		MenuItem item = (MenuItem) menu.items.get(index);
		item.clearAnimation();
		// A TranslateAnimation moves only the drawing, so the layout must follow before the next
		// slide starts from there.
		item.setLayoutParams(menu.paramsFor(item.getFarPoint()));
		Animation afterAnimation = menu.createTranslateAnimation(item.getFarPoint(), item.getNearPoint(), 180L);
		afterAnimation.setAnimationListener(new ItemInAnimationListener(this, index));
		item.startAnimation(afterAnimation);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
