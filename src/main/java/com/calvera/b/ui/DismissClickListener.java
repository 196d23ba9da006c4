/*
 * Records the banner click through PromoBanner for the card's activity, then hides the dismiss
 * view found inside the clicked view.
 */
package com.calvera.b.ui;

import android.view.View;

import com.calvera.game.promo.PromoBanner;
import com.calvera.play.cnidioms.R;

class DismissClickListener implements View.OnClickListener {

    final IdiomCard owner;

    DismissClickListener(IdiomCard card) {
        this.owner = card;
    }

    @Override
    public void onClick(View v) {
        PromoBanner.markClicked(owner.activity);
        // findViewById searches v and its descendants, so the dismiss view must sit inside the
        // clicked container.
        View view = v.findViewById(R.id.dismiss);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
