/*
 * A timed shake-to-guess game: a shuffled list of entries is shown one card at a time, and each
 * shake records the current card as answered and shows the next. The countdown is driven by
 * message 1001 on a TickHandler. pause removes that message, while resume and restart post it one
 * second ahead. When onTick brings the count to zero, the round ends and a result dialog offers to
 * view the answers, retry or go back. The entry list is loaded once and reused by restart;
 * onResume starts the first round only while it is still null.
 */
package com.calvera.play.cnzicard.guess;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.calvera.shake.ShakeDetector;
import com.calvera.shake.ShakeListener;
import com.calvera.shuffle.ItemEntry;
import com.calvera.shuffle.ShuffledList;
import com.calvera.game.ads.AdFactory;
import com.calvera.game.ads.AdManager;
import com.calvera.game.ads.AdReporter;
import com.calvera.play.base.BaseActivity;
import com.calvera.play.cnidioms.IdiomActivity;
import com.calvera.play.cnzicard.R;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.PrefUtils;
import com.calvera.dialog2.DialogHelper;
import com.calvera.guess.CardSwitcherPresenter;
import com.calvera.guess.PanelPresenter;
import com.calvera.guess.StatusPresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GuessGameActivity extends BaseActivity implements ShakeListener {

    /**
     * Passes the round length in seconds as the "time" extra; onCreate reads it with 180 as the
     * default.
     */
    public static final void start(Activity activity, int timeInSeconds) {
        Intent intent = new Intent(activity, GuessGameActivity.class);
        intent.putExtra("time", timeInSeconds);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.act_new_in, R.anim.act_new_out);
    }

    private AdManager adManager;
    private CardSwitcherPresenter cardSwitcher;
    private StatusPresenter statusPresenter;
    private PanelPresenter panelPresenter;

    private ShakeDetector shakeDetector;
    private Vibrator vibrator;
    private GameState state;
    private TickHandler tickHandler;

    /**
     * A reused buffer for the mm:ss text. formatTime returns this same builder, so an earlier
     * result changes on the next call.
     */
    private StringBuilder timeText;

    /**
     * Loaded once and then kept; while it is null, onResume knows the first round has not started.
     */
    private ShuffledList shuffledList;
    /**
     * nextEntry and restart call next() directly, so this iterator is expected to supply an entry
     * on every call.
     */
    private Iterator iterator;
    /**
     * The entry on the card now; a shake adds it to the answered list.
     */
    private ItemEntry currentEntry;

    private void startGame() {
        getState().finished = false;
        getState().running = true;
        getState().reset();

        shuffledList = loadItems();
        iterator = shuffledList.iterator();

        currentEntry = (ItemEntry) iterator.next();
        cardSwitcher.showCardText(currentEntry.getLabel(), true);
        statusPresenter.setStatusText(formatTime());
        statusPresenter.setStatusColor(getTimeColor());

        // The first tick is posted one second after the card and time appear, so the full time is
        // shown first (03:00 for 180 seconds).
        getTickHandler().sendEmptyMessageDelayed(1001, 1000L);
    }

    /**
     * Returns the cached list when there is one, so restart reuses the same ShuffledList and only
     * takes a new iterator.
     */
    private ShuffledList loadItems() {
        if (shuffledList != null) {
            return shuffledList;
        }

        shuffledList = new ShuffledList(0, PrefUtils.getEssay(this));
        shuffledList.load(this);

        return shuffledList;
    }

    /**
     * Created lazily on first use; package-private so the listeners can read the answers.
     */
    final GameState getState() {
        if (state == null) {
            state = new GameState(this);
        }
        return state;
    }

    private TickHandler getTickHandler() {
        if (tickHandler == null) {
            tickHandler = new TickHandler(this);
        }
        return tickHandler;
    }

    /**
     * Converts the remaining seconds to zero-padded mm:ss, treating negative values as 0. Example:
     * 125 gives minute 2 and second 5, shown as "02:05"; values above 99 minutes just get more
     * digits.
     */
    private CharSequence formatTime() {
        int time = getState().remaining;
        time = time < 0 ? 0 : time;

        int minute = time / 60;
        int second = time % 60;

        if (timeText == null) {
            timeText = new StringBuilder(10);
        }
        timeText.delete(0, timeText.length());

        if (minute < 10) {
            timeText.append('0');
        }
        timeText.append(minute);

        timeText.append(':');

        if (second < 10) {
            timeText.append('0');
        }
        timeText.append(second);

        return timeText;
    }

    /**
     * Counts down one second and refreshes the status text and colour. When the count is exactly
     * zero, it marks the round finished, removes any pending 1001 message and shows the results.
     * Example: going from 31 to 30 turns the text red.
     */
    final void onTick() {
        int left = getState().tick();

        statusPresenter.setStatusText(formatTime());
        statusPresenter.setStatusColor(getTimeColor());

        if (left == 0) {
            getState().finished = true;
            getState().running = false;
            getTickHandler().removeMessages(1001);

            showResultDialog();
        }
    }

    /**
     * With no answers, the first button label is empty and has no listener, leaving retry
     * (RestartClickListener) and back. Otherwise the view-results button carries the answer texts
     * to GuessResultActivity. Touches outside the dialog don't close it, and cancelling it leaves
     * the game.
     */
    private void showResultDialog() {
        ArrayList list = getState().getAnsweredTexts();
        boolean empty = list.isEmpty();
        String title = getString(R.string.tit_guess_result);
        CharSequence message = buildSummary(list);
        Dialog dialog;

        if (empty) {
            dialog = DialogHelper.showDialog(this, 0, title, message,
                    Gravity.CENTER, "", getString(R.string.btn_retry),
                    getString(R.string.str_back), null, new RestartClickListener(this), null);
        } else {
            dialog = DialogHelper.showDialog(this, 0, title, message,
                    Gravity.CENTER, getString(R.string.btn_viewresult),
                    getString(R.string.btn_retry), getString(R.string.str_back),
                    new ShowResultClickListener(this, list),
                    new RetryClickListener(this), null);
        }

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new ExitCancelListener(this));
    }

    private void initAds() {
        adManager = AdFactory.create(this);
        // The Handler posts to the thread running onCreate, so refreshAd runs there one second
        // later.
        new Handler().postDelayed(new AdRefreshTask(this), 1000L);
    }

    final void refreshAd() {
        LinearLayout container = (LinearLayout) findViewById(R.id.container);

        if (adManager != null) {
            adManager.show(this, container);
        }
    }

    /**
     * Rates the count against the round length in whole minutes (at least 1): up to 3 per minute
     * is red, up to 9 per minute is yellow, and more is green. Example: a 180-second round gives
     * total 3 and lower 9, so 9 answers are red, 27 yellow and 28 green. A 30-second round still
     * uses total 1.
     */
    public CharSequence buildSummary(List answered) {
        int total = getState().totalTime / 60;
        total = total <= 0 ? 1 : total;

        final int lower = total * 3;
        final int size = answered.size();

        int color;
        if (size <= lower) {
            color = Color.RED;
        } else if (size <= lower * 3) {
            color = Color.YELLOW;
        } else {
            color = Color.GREEN;
        }

        String message = getString(R.string.note_answered_number, size);
        SpannableString ss = new SpannableString(message);
        int length = message.length() - 1;

        StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
        // The bold, colour and 56 dp size spans run from index 2 to just before the last
        // character, so the formatted message must be at least three characters long.
        ss.setSpan(boldStyle, 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foreColorSpan = new ForegroundColorSpan(color);
        ss.setSpan(foreColorSpan, 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(56, true);
        ss.setSpan(sizeSpan, 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    public void showCurrentIdiom() {
        if (currentEntry != null) {
            IdiomActivity.startIdiom(this, currentEntry.getId());
        }
    }

    @Override
    public void onShake(ShakeDetector detector) {
        // A shake counts only while the round is unfinished and the pause panel is hidden. Each
        // one advances the card and gives a 300 ms vibration, cancelling any vibration still
        // running.
        if (!getState().finished && !panelPresenter.isVisible()) {
            nextEntry();
            vibrator.cancel();
            vibrator.vibrate(300L);
        }
    }

    public void nextEntry() {
        // The current entry is recorded before moving on, so the card on screen when time runs out
        // is not counted.
        getState().answered.add(currentEntry);

        if (iterator != null) {
            currentEntry = (ItemEntry) iterator.next();
            cardSwitcher.showCardText(currentEntry.getLabel(), true);
        }
    }

    /**
     * Applies only in the middle of a round. It stops the countdown by removing pending 1001
     * messages, lets the screen turn off and shows the panel. onPause calls it too, so leaving the
     * app pauses the round.
     */
    public void pause() {
        if (!getState().finished) {
            getState().finished = false;
            getState().running = false;
            getTickHandler().removeMessages(1001);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            panelPresenter.setVisible(true);
        }
    }

    /**
     * The counterpart of pause: it re-posts the tick one second ahead, so the countdown continues
     * from the remaining value it stopped at.
     */
    public void resume() {
        if (!getState().finished) {
            getState().finished = false;
            getState().running = true;
            getTickHandler().sendEmptyMessageDelayed(1001, 1000L);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            panelPresenter.setVisible(false);
        }
    }

    /**
     * Starts a fresh round without reloading entries. Pending ticks are cancelled first so only
     * one countdown runs. The state is reset to totalTime with no answers, the panel is hidden and
     * a new iterator is taken over the cached list.
     */
    public void restart() {
        getState().finished = false;
        getState().running = true;
        getTickHandler().removeMessages(1001);

        getState().reset();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        panelPresenter.setVisible(false);

        shuffledList = loadItems();
        iterator = shuffledList.iterator();

        currentEntry = (ItemEntry) iterator.next();
        cardSwitcher.showCardText(currentEntry.getLabel(), true);
        statusPresenter.setStatusText(formatTime());
        statusPresenter.setStatusColor(getTimeColor());

        getTickHandler().sendEmptyMessageDelayed(1001, 1000L);
    }

    public void exit() {
        finish();
        overridePendingTransition(R.anim.flip_prev_in, R.anim.flip_prev_out);
    }

    /**
     * Red marks the last 30 seconds: 31 shows white, 30 shows red.
     */
    public int getTimeColor() {
        return getState().remaining > 30 ? Color.WHITE : Color.RED;
    }

    @Override
    public void onBackPressed() {
        // The first back press pauses and shows the panel; a second press while the panel is
        // showing leaves the game.
        if (!panelPresenter.isVisible()) {
            pause();
        } else {
            exit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guess);
        AppConfig.initContext(this);

        cardSwitcher = new CardSwitcherPresenter(this, findViewById(R.id.switcher));
        cardSwitcher.onCreate(savedInstanceState);

        statusPresenter = new StatusPresenter(this, findViewById(R.id.status_bar));
        statusPresenter.onCreate(savedInstanceState);

        panelPresenter = new PanelPresenter(this, findViewById(R.id.status_panel));
        panelPresenter.onCreate(savedInstanceState);

        shakeDetector = new ShakeDetector(this);
        shakeDetector.init(savedInstanceState);
        shakeDetector.setListener(this);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The round length is stored before onResume calls startGame, whose reset copies it into
        // remaining.
        int time = getIntent().getIntExtra("time", 180);
        getState().setTotalTime(time);

        initAds();
    }

    @Override
    protected void onDestroy() {
        if (adManager != null) {
            adManager.release();
            adManager = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Shake detection starts on every resume and stops in onStop.
        shakeDetector.start();

        // Only the first resume starts a round; later resumes leave the game as pause left it.
        if (shuffledList == null) {
            startGame();
        }

        int language = PrefUtils.getLanguage(this);
        applyLanguage(getWindow().getDecorView(), language);

        AdReporter.showIfDue(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        shakeDetector.stop();
    }
}
