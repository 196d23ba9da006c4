/*
 * Runs the game's status bar as a page: a text view whose text and colour the game sets, and an
 * action view whose tap pauses the game.
 */
package com.calvera.guess;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvera.core.fragment.BasePage;
import com.calvera.play.R;
import com.calvera.play.cnzicard.guess.GuessGameActivity;

public class StatusPresenter extends BasePage
        implements View.OnClickListener {

    /** 游戏的主 Activity */
    private GuessGameActivity guessActivity;

    /**
     * Shows the status line; it is changed through setStatusText and setStatusColor.
     */
    private TextView statusText;

    /** 状态栏上的激活主题的按钮 */
    private View actionView;

    public StatusPresenter(GuessGameActivity activity, View view) {
        super(activity, view);
        this.guessActivity = activity;
    }

    /**
     * statusText is found in onCreate, so this method and setStatusText need onCreate to have run
     * first.
     */
    public void setStatusColor(int color) {
        statusText.setTextColor(color);
    }

    // //////////////////////////////////////////////////////////////////////////
    // on*

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both views are looked up under this page, and findViewById must find them before they
        // are used.
        actionView = findViewById(R.id.status_choose_theme_action);
        actionView.setOnClickListener(this);

        statusText = (TextView) findViewById(R.id.status_description);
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

    // //////////////////////////////////////////////////////////////////////////
    // get & set Methods

    public GuessGameActivity getGuessActivity() {
        return guessActivity;
    }

    @Override
    public Activity getActivity() {
        return getGuessActivity();
    }

    /**
     * Takes a CharSequence, so styled text keeps its spans.
     */
    public void setStatusText(CharSequence text) {
        statusText.setText(text);
    }


    // //////////////////////////////////////////////////////////////////////////
    // Implements Methods

    @Override
    public void onClick(View v) {
        // Only the action view pauses the game; any other view passed here is ignored.
        if (v == actionView) {
            getGuessActivity().pause();
            return;
        }
    }
}
