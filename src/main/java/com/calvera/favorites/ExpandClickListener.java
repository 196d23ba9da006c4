/*
 * Click handler for an idiom card's header title: it shows the app wall for the card's activity,
 * then hides the clicked view's hint child if it has one.
 */
package com.calvera.favorites;

import android.view.View;

import com.calvera.game.ads.AppWallAds;
import com.calvera.play.cnidioms.R;

class ExpandClickListener implements View.OnClickListener {
	final IdiomItemView outer;

	ExpandClickListener(IdiomItemView outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		AppWallAds.showAppWall(outer.activity);
		View hint = v.findViewById(R.id.hint);
		if (hint != null) {
			hint.setVisibility(View.GONE);
		}
	}
}
