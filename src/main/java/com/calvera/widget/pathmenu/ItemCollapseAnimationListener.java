package com.calvera.widget.pathmenu;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * After end→far, the item is laid out back on the centre and slides there from the far point,
 * ending hidden under the centre button.
 */
class ItemCollapseAnimationListener implements Animation.AnimationListener {

	final PathMenu menu;
	private final int index;

	ItemCollapseAnimationListener(PathMenu menu, int index) {
		this.menu = menu;
		this.index = index;
	}

	public void onAnimationEnd(Animation animation) {
		MenuItem item = (MenuItem) menu.items.get(index);
		item.clearAnimation();
		PathPoint start = item.getStartPoint();
		PathPoint far = item.getFarPoint();
		item.setLayoutParams(menu.paramsFor(start));
		TranslateAnimation back = new TranslateAnimation(far.x - start.x, 0.0F, far.y - start.y, 0.0F);
		back.setDuration(180L);
		item.startAnimation(back);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
