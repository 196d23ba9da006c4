/*
 * Holds the pop-up list of suggested words. CrosswordScreen.populateSuggestions fills
 * suggestionList with buttons whose tags carry the words and sets this object as their click
 * listener. Showing and hiding are animated, but only between GONE and VISIBLE. Size and window
 * location come from the inner scroll view, which dismissPanelsOnTouch uses to tell whether a
 * press fell inside the list. A click submits the current input first, then places the chosen word
 * in the answer field.
 */
package com.calvera.crossword.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.calvera.play.crossword.R;

//猜成语提示
class SuggestionPanel implements View.OnClickListener {

    private View panel;
    private View scroll;
    /**
     * Package-private so the screen can add and fill the suggestion buttons directly.
     */
    LinearLayout suggestionList;

    private Animation showAnimation;
    private Animation hideAnimation;
    final CrosswordScreen screen;


    public SuggestionPanel(CrosswordScreen screen) {
        this.screen = screen;
        panel = screen.findViewById(R.id.suggestions_panel);
        scroll = screen.findViewById(R.id.suggestion_scroll);
        suggestionList = (LinearLayout)screen.findViewById(
                R.id.suggestion_list);

        initAnimations();
    }

    private void initAnimations() {
        // The hide animation lasts 300 ms, fading to half opacity while sliding down one panel
        // height; the show animation below is its reverse.
        AnimationSet anim = new AnimationSet(true);

        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
        alpha.setDuration(300);
        anim.addAnimation(alpha);

        TranslateAnimation translation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        translation.setDuration(300);
        anim.addAnimation(translation);
        hideAnimation = anim;

        anim = new AnimationSet(true);

        alpha = new AlphaAnimation(0.5f, 1.0f);
        alpha.setDuration(300);
        anim.addAnimation(alpha);

        translation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translation.setDuration(300);
        anim.addAnimation(translation);
        showAnimation = anim;
    }

    /**
     * Width, height and location all come from the scroll view, not the outer panel, so hit tests
     * use the list area.
     */
    public int getWidth() {
        return scroll.getWidth();
    }

    public void setVisibility(int visibility) {
        panel.clearAnimation();

        // Requests for the current state, or for INVISIBLE, only cancel a running animation.
        if (visibility == View.VISIBLE && panel.getVisibility() == View.GONE) {
            panel.setVisibility(visibility);
            panel.startAnimation(showAnimation);
        } else if (visibility == View.GONE && panel.getVisibility() == View.VISIBLE) {
            panel.startAnimation(hideAnimation);
            panel.setVisibility(visibility);
        }
    }

    public void scrollTo(int x, int y) {
        ((ScrollView)scroll).scrollTo(x, y);
    }

    public int[] getLocationInWindow(int location[] ) {
        scroll.getLocationInWindow(location);
        return location;
    }

    public int getHeight() {
        return scroll.getHeight();
    }

    public int getVisibility() {
        return panel.getVisibility();
    }

    @Override
    public void onClick(View v) {
        // The tag was set to the suggestion text in populateSuggestions.
        String suggestion = (String) v.getTag();
        // The answer already in the input is submitted before the field is replaced with the
        // suggestion.
        screen.submitAnswer();

        screen.answerInput.setText(suggestion);
        // Puts the cursor after the inserted word.
        screen.answerInput.setSelection(suggestion.length());

        setVisibility(View.GONE);
    }
}
