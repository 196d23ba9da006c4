/*
 * Controls the info panel of a CrosswordScreen: it finds the panel, its icon and its label, and
 * shows or hides the panel with a 300 ms animation. Showing slides the panel down from one panel
 * height above while fading it from half to full opacity; hiding reverses both.
 */
package com.calvera.crossword.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.R;

class InfoPanelController {
    final CrosswordScreen host;
    
    private View panel;
    private Animation showAnimation;
    private Animation hideAnimation;
    private ImageView icon;
    private TextView label;
    
    public InfoPanelController(CrosswordScreen host) {
        this.host = host;
        panel = host.findViewById(R.id.sc_info);
        icon = (ImageView)host.findViewById(R.id.sc_info_icon);
        label = (TextView)host.findViewById(R.id.sc_info_text);
        
        initAnimations();
    }
    
    /**
     * Negative relative offsets move the panel upward by its own height, so it enters and leaves
     * through its top edge, the opposite way from the bottom bar.
     */
    private void initAnimations() {
        AnimationSet showSet = new AnimationSet(true);
        Animation showAlpha = new AlphaAnimation(0.5f, 1.0f);
        
        showAlpha.setDuration(300);
        showSet.addAnimation(showAlpha);
        
        Animation showTranslate = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        showTranslate.setDuration(300);
        showSet.addAnimation(showTranslate);
        
        showAnimation = showSet;
        
        AnimationSet hideSet = new AnimationSet(true);
        Animation hideAlpha = new AlphaAnimation(1.0f, 0.5f);
        
        hideAlpha.setDuration(300);
        hideSet.addAnimation(hideAlpha);
        
        Animation hideTranslate = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        hideTranslate.setDuration(300);
        hideSet.addAnimation(hideTranslate);
        
        hideAnimation = hideSet;
    }
    
    public int getVisibility() {
        return panel.getVisibility();
    }
    
    /**
     * The label can be set while the panel is hidden, so the text is already in place when the
     * panel is next shown.
     */
    public void setLabelText(String text) {
        label.setText(text);
    }
    
    /**
     * Only a change between GONE and VISIBLE is animated; other requests leave visibility
     * unchanged. Any running animation is cleared first, and on hide, GONE is set after the hide
     * animation starts.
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
    }
}
