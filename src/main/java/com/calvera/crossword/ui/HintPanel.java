/*
 * Shows or hides the hint bar with a slide-and-fade animation, and sets the hint text;
 * CrosswordScreen.showHint sets the text and then shows the bar.
 */
package com.calvera.crossword.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.play.crossword.R;

class HintPanel {

    private View panel;
    private TextView clueText;
    private ImageView icon;

    private Animation showAnimation;
    private Animation hideAnimation;
    final CrosswordScreen screen;


    public HintPanel(CrosswordScreen screen) {
        this.screen = screen;
        panel = screen.findViewById(R.id.hint_panel);
        icon = (ImageView)screen.findViewById(R.id.hint_icon);
        clueText = (TextView)screen.findViewById(R.id.hint);
        initAnimations();
    }

    private void initAnimations() {
        // The show animation lasts 300 ms: it fades from half to full opacity while sliding up
        // from one panel height below.
        AnimationSet anim = new AnimationSet(true);

        AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
        alpha.setDuration(300);
        anim.addAnimation(alpha);

        TranslateAnimation translation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translation.setDuration(300);
        anim.addAnimation(translation);
        showAnimation = anim;

        // The hide animation is the reverse, fading to half opacity while sliding down by one
        // panel height.
        anim = new AnimationSet(true);

        alpha = new AlphaAnimation(1.0f, 0.5f);
        alpha.setDuration(300);
        anim.addAnimation(alpha);

        translation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        translation.setDuration(300);
        anim.addAnimation(translation);
        hideAnimation = anim;
    }

    public int getVisibility() {
        return panel.getVisibility();
    }

    /**
     * Only a change between GONE and VISIBLE animates. A request for the current state, or for
     * INVISIBLE, just cancels any running animation.
     */
    public void setVisibility(int visibility) {
        panel.clearAnimation();

        if (visibility == View.VISIBLE && panel.getVisibility() == View.GONE) {
            panel.setVisibility(visibility);
            panel.startAnimation(showAnimation);
        } else if (visibility == View.GONE && panel.getVisibility() == View.VISIBLE) {
            // The animation is started before the panel is set to GONE, so the hide motion plays
            // on the outgoing panel.
            panel.startAnimation(hideAnimation);
            panel.setVisibility(visibility);
        }
    }

    public void setClue(String clue) {
        clueText.setText(clue);
    }
}
