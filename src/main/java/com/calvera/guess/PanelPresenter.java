/*
 * Runs the pause menu of the guessing game as a page: a dimmed overlay and a panel with restart,
 * idiom, resume and quit options. Both start hidden. setVisible shows or hides them together,
 * fading the overlay and sliding the panel in from the left. Taps on the options and on the
 * overlay are forwarded to the game activity.
 */
package com.calvera.guess;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.calvera.core.fragment.BasePage;
import com.calvera.play.R;
import com.calvera.play.cnzicard.guess.GuessGameActivity;

public class PanelPresenter extends BasePage implements View.OnClickListener {

    /** 游戏的主 Activity */
    private GuessGameActivity guessActivity;

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // Sub Views

    /** 弹出的灰色背景 */
    private View overlay;

    /** 选择主题的面板 */
    private View panel;

    /** Title text on the panel */
    private TextView titleText;

    private View restartOption;

    private View idiomOption;

    private View resumeOption;

    private View quitOption;

    public PanelPresenter(GuessGameActivity activity, View view) {
        super(activity, view);

        this.guessActivity = activity;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // on*

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are looked up here, so setVisible and isVisible must not be called before
        // onCreate, because both use panel and overlay.
        super.onCreate(savedInstanceState);


        overlay = findViewById(R.id.select_pannel_overlay);
        overlay.setVisibility(View.GONE);
        overlay.setOnClickListener(this);
        // ARGB 0x80000000 is black at alpha 128 of 255, about half opaque.
        overlay.setBackgroundColor(0x80000000);


        panel = findViewById(R.id.select_pannel_root);
        panel.setVisibility(View.GONE);
        // A click listener makes the panel clickable, so taps on its empty parts are taken by it.
        // onClick has no branch for the panel, so those taps do nothing.
        panel.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.select_pannel_title);

        // The four items are known by position in the layout: one restarts, two shows the idiom,
        // three resumes and four quits, as mapped in onClick.
        restartOption = findViewById(R.id.select_panel_item_one);
        restartOption.setOnClickListener(this);
        idiomOption = findViewById(R.id.select_panel_item_two);
        idiomOption.setOnClickListener(this);
        resumeOption = findViewById(R.id.select_panel_item_three);
        resumeOption.setOnClickListener(this);
        quitOption = findViewById(R.id.select_panel_item_four);
        quitOption.setOnClickListener(this);


    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // get & set Methods

    public GuessGameActivity getGuessActivity() {
        return guessActivity;
    }

    /**
     * The XOR is true only when the requested state differs from the current one, so
     * setVisible(true) on a shown panel, or false on a hidden one, starts no animation. Both views
     * get their new visibility at once, before their animations start.
     */
    @Override
    public void setVisible(boolean visible) {
        // 检测状态是否发生改变
        if (isVisible() ^ visible) {

            // 设置背景可见性
            overlay.setVisibility(visible ? View.VISIBLE : View.GONE);

            // 显示背景
            Animation animationOverlay;
            if (visible) {
                animationOverlay = new AlphaAnimation(0, 1);
            } else {
                animationOverlay = new AlphaAnimation(1, 0);
            }
            animationOverlay.setDuration(400);
            animationOverlay.setInterpolator(new DecelerateInterpolator());
            overlay.startAnimation(animationOverlay);


            // 移动面板
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
            Animation animationPanel;

            // Do Animation
            if (visible) {
                // An X of -1 to 0 relative to the panel's own width starts it one full width to
                // the left and slides it into place. Hiding runs the reverse. Both animations last
                // 400 ms and slow down near the end.
                animationPanel = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1,
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0);
            } else {
                animationPanel = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, -1,
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0);
            }
            animationPanel.setDuration(400);
            animationPanel.setInterpolator(new DecelerateInterpolator());
            panel.startAnimation(animationPanel);
        }
    }

    @Override
    public boolean isVisible() {
        // Visibility is judged by the panel alone, so any other change to the panel's visibility
        // also changes what setVisible compares against.
        return panel.getVisibility() == View.VISIBLE;
    }

    @Override
    public Activity getActivity() {
        return getGuessActivity();
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // Implements Methods

    @Override
    public void onClick(View view) {
        // A tap on the overlay and on resume both only hide the panel. The other options go to
        // their own handler on the activity.
        if (view == overlay) {
            getGuessActivity().resume();
        } else if (view == restartOption) {
            // Restart, idiom and quit each go to their own activity method; none of them hides the
            // panel here.
            getGuessActivity().restart();
        } else if (view == idiomOption) {
            getGuessActivity().showCurrentIdiom();
        } else if (view == resumeOption) {
            getGuessActivity().resume();
        } else if (view == quitOption) {
            getGuessActivity().exit();
        }
    }

}
