/*
 * Drives the bottom action bar of a CrosswordScreen. The constructor finds its views and hooks up
 * four buttons; each click calls one host action and then hides the bar. setVisible slides the
 * panel up into place or down out of view with a 300 ms fade between full and half opacity, and
 * refreshes the remaining-hint count when the bar is shown. Size and window position come from a
 * separate anchor view rather than the animated panel.
 */
package com.calvera.crossword.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.calvera.R;

class BottomBarController implements View.OnClickListener {
    final CrosswordScreen host;
    
    private View panel;
    private View anchor;
    private View buttonPrev;
    private View buttonCheck;
    private View buttonReveal;
    private View buttonNext;
    private TextView countText;
    private Animation showAnimation;
    private Animation hideAnimation;
    
    public BottomBarController(CrosswordScreen host) {
        this.host = host;
        
        panel = host.findViewById(R.id.sc_btm);
        anchor = host.findViewById(R.id.sc_btm_anchor);
        
        buttonPrev = host.findViewById(R.id.sc_btm_prev);
        buttonPrev.setOnClickListener(this);
        
        buttonCheck = host.findViewById(R.id.sc_btm_check);
        buttonCheck.setOnClickListener(this);
        
        buttonReveal = host.findViewById(R.id.sc_btm_reveal);
        buttonReveal.setOnClickListener(this);
        
        buttonNext = host.findViewById(R.id.sc_btm_next);
        buttonNext.setOnClickListener(this);
        
        countText = (TextView)host.findViewById(R.id.sc_btm_count);
        
        initAnimations();
    }
    
    /**
     * AnimationSet(true) makes its child animations share one interpolator. The translate offsets
     * are fractions of the panel's own height, so 1.0 moves the panel by its full height below its
     * laid-out spot.
     */
    private void initAnimations() {
        AnimationSet hideSet = new AnimationSet(true);
        Animation hideAlpha = new AlphaAnimation(1.0f, 0.5f);
        
        hideAlpha.setDuration(300);
        hideSet.addAnimation(hideAlpha);
        
        Animation hideTranslate = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        hideTranslate.setDuration(300);
        hideSet.addAnimation(hideTranslate);
        
        hideAnimation = hideSet;
        
        AnimationSet showSet = new AnimationSet(true);
        Animation showAlpha = new AlphaAnimation(0.5f, 1.0f);
        
        showAlpha.setDuration(300);
        showSet.addAnimation(showAlpha);
        
        Animation showTranslate = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        showTranslate.setDuration(300);
        showSet.addAnimation(showTranslate);
        
        showAnimation = showSet;
    }
    
    /**
     * Measured from the anchor, so the value does not follow the panel while it slides or is gone.
     */
    public int getWidth() {
        return anchor.getWidth();
    }
    
    public int getHeight() {
        return anchor.getHeight();
    }
    
    /**
     * Only a change between GONE and VISIBLE is animated; requesting the current state, or
     * INVISIBLE, leaves visibility as is. clearAnimation first stops any slide still running from
     * a previous call. On hide, the animation starts before GONE is set so the panel is drawn
     * while it slides out.
     */
    public void setVisible(int visible) {
        panel.clearAnimation();
        if (visible == View.VISIBLE && panel.getVisibility() == View.GONE) {
            panel.setVisibility(visible);
            panel.startAnimation(showAnimation);
        } else if (visible == View.GONE && panel.getVisibility() == View.VISIBLE) {
            panel.startAnimation(hideAnimation);
            panel.setVisibility(visible);
        }
        // The count is refreshed on every VISIBLE request, even when the panel was already
        // showing, and skipped while the host has no puzzle.
        if (visible == View.VISIBLE && countText != null && host.puzzle != null) {
            countText.setText(String.valueOf(host.puzzle.getRemainingHints()));
        }
    }
    
    public int getVisibility() {
        return panel.getVisibility();
    }

    public int[] getLocationInWindow(int[] location) {
        anchor.getLocationInWindow(location);
        return location;
    }

    @Override
    public void onClick(View v) {
        if(v == buttonPrev) {
            host.openBrowser();
        } else if(v == buttonCheck) {
            host.showSelectedInfo();
        } else if(v == buttonReveal) {
            host.revealWord();
        } else if(v == buttonNext) {
            host.showTip();
        }
        // Each of the four buttons hides the bar after its host action has been called.
        this.setVisible(View.GONE);
    }
}
