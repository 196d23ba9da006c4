/*
 * Setup screen for the guessing game. A cyclic wheel lists the round lengths from
 * R.array.game_times in minutes, and the start button launches GuessGameActivity with the chosen
 * length in seconds. The header's back button and the back key both close it with the flip_prev
 * animation, and the header's next button is hidden.
 */
package com.calvera.play.cnzicard.guess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvera.play.base.BaseActivity;
import com.calvera.play.cnzicard.R;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.PrefUtils;
import com.calvera.play.widget.ImageTextButton;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class GuessGuideActivity extends BaseActivity implements View.OnClickListener {

    protected TextView titleView;

    protected ImageTextButton backButton;

    private ImageTextButton nextButton;
    private WheelView wheelView;
    private View startButton;

    /**
     * Minutes per wheel row, aligned by index with the wheel's labels; null until setupWheel runs.
     */
    private int[] times;

    /**
     * Each label formats one minute count through R.string.str_minute. The wheel starts on index
     * 2, the third length in the array, and wraps around at both ends.
     */
    private void setupWheel() {
        times = getResources().getIntArray(R.array.game_times);
        String[] contents = new String[times.length];

        for (int i = 0; i < contents.length; i++) {
            contents[i] = getString(R.string.str_minute, times[i]);
        }

        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, contents);
        wheelView.setViewAdapter(adapter);
        wheelView.setCyclic(true);
        wheelView.setCurrentItem(2);
    }

    public static final void start(Activity activity) {
        Intent intent = new Intent(activity, GuessGuideActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.act_new_in, R.anim.act_new_out);
    }

    /**
     * Checks the wheel position against times before converting. Example: a 3-minute row becomes
     * 180 seconds, the same as the game's own default. This screen stays open underneath the game.
     */
    private void startGame() {
        if (times == null) {
            return;
        }

        int current = wheelView.getCurrentItem();
        if (current < times.length) {
            int time = times[current] * 60; // to seconds
            GuessGameActivity.start(this, time);
        }
    }

    private void exit() {
        finish();
        overridePendingTransition(R.anim.flip_prev_in, R.anim.flip_prev_out);
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    public void onClick(View v) {
        // Only the back and start buttons act; any other view, including the hidden next button,
        // is ignored.
        if (v == backButton) {
            exit();
        } else if (v != nextButton && v == startButton) {
            startGame();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_guess_guide);
        findViewById(R.id.head_bar).setVisibility(View.VISIBLE);

        backButton = (ImageTextButton) findViewById(R.id.back_btn);
        backButton.setBackgroundResource(R.drawable.cl2_selector_font);
        backButton.setText(getString(R.string.str_back));
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(R.string.game_guide);

        nextButton = (ImageTextButton) findViewById(R.id.next_btn);
        nextButton.setVisibility(View.INVISIBLE);

        wheelView = (WheelView) findViewById(R.id.wheel_view);
        startButton = findViewById(R.id.button);
        startButton.setOnClickListener(this);

        setupWheel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfig.updateContext(this);

        int language = PrefUtils.getLanguage(this);
        applyLanguage(getWindow().getDecorView(), language);
    }
}
