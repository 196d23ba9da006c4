/*
 * Handles a tap on a menu item. It rotates the center icon back, fades the tapped item while
 * scaling it up to twice its size, and fades every other item while shrinking it to zero. It then
 * reports the tapped item's index to the listener. Indexes come from the Integer tags that
 * buildMenu assigns, which match positions in menu.items.
 */
package com.calvera.widget.pathmenu;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

class ItemClickListener implements View.OnClickListener {

	final PathMenu menu;

	ItemClickListener(PathMenu menu) {
		this.menu = menu;
	}

	public void onClick(View view) {
		menu.centerItem.getChildAt(0).startAnimation(menu.createCollapseRotation());
		MenuItem menuItem = (MenuItem) view;
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		alphaAnimation.setDuration(500L);

		AnimationSet animationSet = new AnimationSet(menu.getContext(), null);
		animationSet.addAnimation(alphaAnimation);
		animationSet
				.addAnimation(menu.createScaleAnimation(((Integer) menuItem.getTag()).intValue(), 1.0F, 2.0F));
		menuItem.startAnimation(animationSet);
		int tag = (Integer) menuItem.getTag();
		for (int i = 0, size = menu.items.size(); i < size; i++) {
			if (tag != i) {
				MenuItem menuItems = (MenuItem) menu.items.get(i);
				AnimationSet animSet = new AnimationSet(menu.getContext(), null);
				animSet.addAnimation(alphaAnimation);
				animSet.addAnimation(menu.createScaleAnimation(((Integer) menuItems
						.getTag()).intValue(), 1.0F, 0.0F));
				menuItems.startAnimation(animSet);
			}
		}
		if (menu.listener != null)
			menu.listener.onMenuItemClick(menuItem, (Integer) menuItem.getTag());
		// The flag is cleared directly rather than through setExpanded, so collapse() and its
		// delayed messages do not run after a pick.
		menu.expanded = false;
	}
}
