/*
 * Runs the main card screen using three page objects over one layout: a pager-based card page, a
 * full-screen card page and a controls overlay. Taps and drags on the gesture view, pager scroll
 * events, shakes and the back key move between these states. Entering full screen hides the
 * controls and shows the full-screen page. Leaving it hands that page's flip index back to the
 * pager. Each resume reloads the puzzle and typeface if AppConfig's settings changed, starts the
 * shake detector (stopped in onStop) and reapplies the stored language.
 */
package com.calvera.play.cnzicard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.calvera.cnzicard.page.CardPage;
import com.calvera.cnzicard.page.HomeCardPage;
import com.calvera.cnzicard.page.HomeControlsPage;
import com.calvera.font.FontSource;
import com.calvera.shake.ShakeDetector;
import com.calvera.shake.ShakeListener;
import com.calvera.shuffle.ShuffledList;
import com.calvera.game.ads.AdFactory;
import com.calvera.game.ads.AdManager;
import com.calvera.game.ads.AdReporter;
import com.calvera.play.base.BaseActivity;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.PrefUtils;
import com.calvera.play.widget.GesturePagerView;

public class HomeActivity extends BaseActivity implements
        OnPageChangeListener, GestureDetector.OnGestureListener, ShakeListener {

    /**
     * Pager-backed page that holds the current puzzle and position; getPuzzle, getCurrentIndex and
     * getCurrentIdiomId all delegate to it.
     */
    private CardPage cardPage;
    /**
     * Full-screen page; its isVisible() result is the test used throughout for whether full-screen
     * mode is on.
     */
    private HomeCardPage homeCardPage;
    /**
     * Controls overlay: single taps toggle it, a page drag past the touch slop hides it, and the
     * back key shows it again.
     */
    private HomeControlsPage controlsPage;

    private ShakeDetector shakeDetector;

    /**
     * Created in initAds and released and nulled in onDestroy, so refreshAd must check it for
     * null.
     */
    private AdManager adManager;

    /**
     * Opens this screen from another activity using the act_new enter/exit animation pair.
     */
    public static final void start(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.act_new_in, R.anim.act_new_out);
    }

    /**
     * Reloads the card page only when AppConfig has a keyword and the loaded puzzle's asset path
     * differs from it, ignoring case. If no puzzle is loaded yet, nothing happens. Running from
     * onResume lets a keyword changed on another screen take effect when the user returns.
     */
    private void syncPuzzle() {
        String assets = AppConfig.getKeyword();
        if (assets != null) {
            ShuffledList puzzle = getPuzzle();
            if (puzzle != null && !puzzle.getAssetPath().equalsIgnoreCase(assets)) {
                cardPage.loadPuzzle(assets);
            }
        }
    }

    /**
     * When the configured data URI no longer matches the current source, the source is cleared and
     * read back, and the resulting typeface goes to both card pages. The read must come after
     * setFontSource(null).
     */
    private void syncDataSource() {
        Uri dataset = AppConfig.getFontUri();
        if (dataset != null) {
            if (!AppConfig.getFontSource().getUri().equals(dataset)) {
                AppConfig.setFontSource(null);
                FontSource fontSource = AppConfig.getFontSource();

                // Each page is null-checked separately, so a missing page skips only its own
                // typeface update.
                if (cardPage != null) {
                    cardPage.applyTypeface(fontSource);
                }

                if (homeCardPage != null) {
                    homeCardPage.applyTypeface(fontSource);
                }
            }
        }
    }

    /**
     * The Handler is created on the thread running onCreate, so HomeLayoutTask later calls
     * refreshAd on that thread, one second after the manager exists.
     */
    private void initAds() {
        adManager = AdFactory.create(this);
        new Handler().postDelayed(new HomeLayoutTask(this), 1000L);
    }

    /**
     * Package-private so HomeLayoutTask can call it. It shows the ad inside R.id.container and
     * does nothing once onDestroy has released the manager.
     */
    final void refreshAd() {
        LinearLayout container = (LinearLayout) findViewById(R.id.container);

        if (adManager != null) {
            adManager.show(this, container);
        }
    }

    /**
     * Acts only when full screen is off, so repeated calls change nothing. While the slideshow
     * runs the screen stays on, the status bar is hidden and the controls are hidden.
     */
    public void enterFullscreen() {
        if (!homeCardPage.isVisible()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            controlsPage.setVisible(false);
            homeCardPage.setVisible(true);
        }
    }

    /**
     * The header's secondary button: the full-screen slideshow.
     */
    public void onSecondaryAction() {
        enterFullscreen();
    }

    /**
     * A shake advances whichever view is showing: the next card in full screen, otherwise the next
     * pager page.
     */
    @Override
    public void onShake(ShakeDetector detector) {
        if (homeCardPage.isVisible()) {
            homeCardPage.showNextCard();
        } else {
            cardPage.showNextPage();
        }
    }

    /**
     * Undoes enterFullscreen. It clears both window flags, hides the full-screen page and moves
     * the pager to the card last shown there, so the two views stay in step. It does nothing when
     * full screen is off, which is why onPause can call it unconditionally. The controls stay
     * hidden until back or a tap shows them.
     */
    public void exitFullscreen() {
        if (homeCardPage.isVisible()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            homeCardPage.setVisible(false);
            cardPage.setCurrentPosition(homeCardPage.getFlipIndex());
        }
    }

    public ShuffledList getPuzzle() {
        return cardPage.getPuzzle();
    }

    public int getCurrentIndex() {
        return cardPage.getCurrentIndex();
    }

    public int getCurrentIdiomId() {
        return cardPage.getCurrentIdiomId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back steps out one layer at a time: first leave full screen if it is on, then show the
     * controls if they are hidden. Only when the controls are already showing does the activity
     * close with the flip_prev animation. Example: from full screen (controls hidden), the first
     * press exits full screen and shows the controls, and the second press closes.
     */
    @Override
    public void onBackPressed() {
        if (homeCardPage.isVisible()) {
            exitFullscreen();
        }

        if (!controlsPage.isVisible()) {
            controlsPage.setVisible(true);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.flip_prev_in, R.anim.flip_prev_out);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_home);
        // AppConfig receives this context before any page object is built.
        AppConfig.initContext(this);

        GesturePagerView gestureView = (GesturePagerView) findViewById(R.id.f_view);
        gestureView.setOnGestureListener(this);

        cardPage = new CardPage(this, findViewById(R.id.c_view));
        cardPage.onCreate(savedInstanceState);

        ((ViewPager) findViewById(R.id.cnzicard_pager_puzzle)).setOnPageChangeListener(this);

        homeCardPage = new HomeCardPage(this, findViewById(R.id.full_page));
        homeCardPage.onCreate(savedInstanceState);

        controlsPage = new HomeControlsPage(this, findViewById(R.id.control_view));
        controlsPage.onCreate(savedInstanceState);
        // The controls start visible, so the first back press closes the activity unless full
        // screen was entered.
        controlsPage.setVisible(true);

        shakeDetector = new ShakeDetector(this);
        shakeDetector.init(savedInstanceState);
        shakeDetector.setListener(this);

        initAds();
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy and set to null, so a HomeLayoutTask still pending from
        // initAds finds no manager when it reaches refreshAd.
        if (adManager != null) {
            adManager.release();
            adManager = null;
        }

        super.onDestroy();
    }

    /**
     * Any touch-down in full screen leaves it; returning true reports the down event as consumed.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        if (homeCardPage.isVisible()) {
            exitFullscreen();
        }

        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Hides the controls once a pager drag has moved at least the system touch slop in pixels, so
     * small jitters leave them shown. Example: with a 16 px slop, a 10 px offset keeps them
     * visible and a 20 px offset hides them.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (controlsPage != null && controlsPage.isVisible()) {
            int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

            if (positionOffsetPixels >= touchSlop) {
                controlsPage.setVisible(false);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving full screen here keeps the keep-screen-on and full-screen flags from staying set
        // while the activity is paused.
        exitFullscreen();

        if (cardPage != null) {
            cardPage.onResume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The context is updated before the syncs, which read AppConfig.
        AppConfig.updateContext(this);

        syncPuzzle();
        syncDataSource();

        shakeDetector.start();

        int language = PrefUtils.getLanguage(this);
        // The language preference is applied to the whole decor view on every resume, so a change
        // made on another screen shows here.
        applyLanguage(getWindow().getDecorView(), language);

        AdReporter.showIfDue(this);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Each single tap flips the controls overlay between shown and hidden.
        controlsPage.setVisible(!controlsPage.isVisible());
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        shakeDetector.stop();
    }
}
