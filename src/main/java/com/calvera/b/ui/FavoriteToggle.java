/*
 * Ties a favorite control to the card's idiom: clicking the root adds or removes the idiom in
 * FavoriteStore and shows or hides the favorite text container with a vertical scale animation.
 * favoriteId holds the stored id, with 0 meaning not a favorite, and expanded mirrors that state.
 */
package com.calvera.b.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import com.calvera.game.favorite.FavoriteStore;
import com.calvera.play.cnidioms.R;
import com.calvera.play.util.AppConfig;

class FavoriteToggle implements View.OnClickListener {

    final IdiomCard owner;

    private View body;
    private Animation expandAnimation;
    private Animation collapseAnimation;
    private boolean expanded;
    private FavoriteStore favorites;
    private long favoriteId;

    public FavoriteToggle(IdiomCard card, View root) {
        this.owner = card;
        this.favorites = AppConfig.getFavoriteStore();

        root.setOnClickListener(this);

        body = root.findViewById(R.id.favorite_text_container);
        initAnimations();

        // The initial state comes from the store and is applied without animation: a nonzero id
        // means the idiom is already a favorite.
        this.favoriteId = favorites.findFavoriteId(owner.idiom.getRowId());
        this.setExpanded(favoriteId != 0);
    }

    private void initAnimations() {
        // Scales height from 0 to full with the pivot at the top edge over 250 ms, so the
        // container grows downward; the collapse animation runs the same path in reverse.
        expandAnimation = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        expandAnimation.setDuration(250);
        expandAnimation.setInterpolator(new DecelerateInterpolator());

        collapseAnimation = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        collapseAnimation.setDuration(250);
        collapseAnimation.setInterpolator(new DecelerateInterpolator());
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        this.body.setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void onClick(View v) {
        // The flag flips first; the removal branch restores it when the store reports nothing
        // removed.
        expanded = !expanded;

        if (expanded) {
            favoriteId = favorites.addFavorite(
                    owner.idiom.getRowId(),
                    owner.idiom.getIdiom(),
                    owner.idiom.getPinyin());
        } else {
            // A non-positive removal count returns before any view change, keeps favoriteId and
            // leaves the toggle expanded.
            if (favorites.removeFavorite(favoriteId) <= 0) {
                expanded = true;
                return;
            }
            favoriteId = 0;
        }

        // Clearing any running animation before starting the next lets rapid clicks restart from
        // the new state.
        body.clearAnimation();
        body.setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
        body.startAnimation(expanded ? expandAnimation : collapseAnimation);
    }
}
