/*
 * Runs one item's step of expand or collapse when a DelayedMessage arrives, using message.what as
 * the item index; an index past the list is ignored. The expanded flag is read at that moment. If
 * it is true, the item starts its out animation. Otherwise the item spins while sliding in, and
 * setDuration(260) on the set applies to both child animations.
 */
package com.calvera.widget.pathmenu;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

class MenuHandler extends Handler {

	final PathMenu menu;

	MenuHandler(PathMenu menu) {
		super();
		this.menu = menu;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);

		final int messageWhat = message.what;
		if (menu.items.size() <= messageWhat) {
			return;
		}
		MenuItem item = (MenuItem) menu.items.get(messageWhat);
		if (menu.expanded) {
			item.startAnimation(menu.createOutAnimation(((Integer) item.getTag()).intValue()));
			return;
		}
		RotateAnimation rotate = new RotateAnimation(0f, 1080f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(80L);
		Animation inAnimation = menu.createInAnimation(((Integer) item.getTag()).intValue());

		AnimationSet animationSet = new AnimationSet(menu.getContext(), null);
		animationSet.addAnimation(rotate);
		animationSet.addAnimation(inAnimation);
		animationSet.setDuration(260L);
		item.startAnimation(animationSet);
	}
}
