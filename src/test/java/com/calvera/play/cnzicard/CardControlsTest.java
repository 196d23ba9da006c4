/*
 * Tests the controls of the character-card HomeActivity: tapping the card area to toggle the
 * panels, the panel buttons, the timed slideshow in MyViewFlipper, and shaking the device. start
 * builds the activity and sends a visible window-visibility change to its decor view. tap sends a
 * down and an up 50 ms apart at one point of f_view. The slideshow tests drive time with
 * ShadowLooper in three-second steps, one flip per step. reading idles 1.1 seconds before each
 * accelerometer event, so consecutive readings are always more than a second apart.
 */
package com.calvera.play.cnzicard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.calvera.cnzicard.widget.ChineseCardView;
import com.calvera.play.cnidioms.IdiomActivity;
import com.calvera.play.widget.MyViewFlipper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/** The character cards' controls, slideshow and shake. */
@RunWith(RobolectricTestRunner.class)
public class CardControlsTest {
    private static HomeActivity start() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The window manager tells a shown window's views that it is visible; Robolectric doesn't.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        return activity;
    }

    private static String word(View card) {
        // Reads the idiom text from a card's ChineseCardView. The card can be a pager page or a
        // flipper child.
        return ((ChineseCardView) card.findViewById(R.id.cnzicard_idiom_host_view)).getText();
    }

    private static void tap(HomeActivity activity) {
        View view = activity.findViewById(R.id.f_view);
        long now = SystemClock.uptimeMillis();
        // Both events are at (100, 200) with no movement and only 50 ms apart, so they register as
        // a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    @Test
    public void tapTogglesTheControlsWhoseButtonsOpenDialogsTheIdiomAndGoBack() {
        HomeActivity activity = start();
        View header = activity.findViewById(R.id.bottom_panel);
        View buttons = activity.findViewById(R.id.clear_panel);
        // The header panel starts out visible.
        assertEquals(View.VISIBLE, header.getVisibility());
        tap(activity);
        // The first tap hides both panels, and the second tap brings the buttons back.
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(View.GONE, buttons.getVisibility());
        tap(activity);
        assertEquals(View.VISIBLE, buttons.getVisibility());

        activity.findViewById(R.id.cnzicard_btn_detail).performClick();
        Intent idiom = shadowOf(activity).getNextStartedActivity();
        assertEquals(IdiomActivity.class.getName(), idiom.getComponent().getClassName());
        // Detail opens IdiomActivity for the current card. The first card's idiom id is 18.
        assertEquals(18, idiom.getIntExtra("id", 0));
        // The dictionary apps are not installed: each button offers to get its app.
        activity.findViewById(R.id.cnzicard_btn_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissing this dialog leaves the copy button's dialog as the only one to check.
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.cnzicard_btn_copy).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.primaryButton).performClick();
        // The primary button ends the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void slideshowFlipsEveryThreeSecondsAndATouchOrBackLeavesItAtTheLastCard() {
        HomeActivity activity = start();
        View full = activity.findViewById(R.id.full_page);
        MyViewFlipper flipper = activity.findViewById(R.id.cnzicard_home_flipper);
        // The secondary button starts the slideshow. The full page shows, the bottom panel goes
        // and the window keeps the screen on.
        activity.findViewById(R.id.secondaryButton).performClick();
        assertEquals(View.VISIBLE, full.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_panel).getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals("阿姑阿翁", word(flipper.getCurrentView()));
        // Each three seconds of looper time moves the slideshow on by exactly one card.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("按图索骥", word(flipper.getCurrentView()));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("百发百中", word(flipper.getCurrentView()));

        // A touch stops the show. The index then reads 3, and six more seconds leave the card
        // unchanged, so no timer is still running.
        tap(activity);
        assertEquals(View.INVISIBLE, full.getVisibility());
        assertEquals(3, activity.getCurrentIndex());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("百发百中", word(flipper.getCurrentView()));

        activity.findViewById(R.id.secondaryButton).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Back during a slideshow is consumed. It stops the show, restores the bottom panel and
        // does not finish the activity.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, full.getVisibility());
        assertEquals(5, activity.getCurrentIndex());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_panel).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void slideshowTimerStartedTwiceFlipsOnceAndStoppedResumesAgain() {
        HomeActivity activity = start();
        MyViewFlipper flipper = activity.findViewById(R.id.cnzicard_home_flipper);
        activity.findViewById(R.id.secondaryButton).performClick();
        // Calling startFlipping while already flipping must not add a second timer: three seconds
        // later only one flip has happened.
        flipper.startFlipping();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("按图索骥", word(flipper.getCurrentView()));
        flipper.stopFlipping();
        // After a stop, resumeFlipping brings back the three-second flips.
        flipper.resumeFlipping();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("百发百中", word(flipper.getCurrentView()));
    }

    @Test
    public void shakeMovesToTheNextCardInThePagerAndInTheSlideshow() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric has no accelerometer by default. The shadow sensor is added before the
        // activity starts so the activity can find it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        HomeActivity activity = start();

        // The first reading after start only sets the level; each swing along x is a shake.
        reading(sensors, accelerometer, 0);
        reading(sensors, accelerometer, 9);
        assertEquals(1, activity.getCurrentIndex());

        activity.findViewById(R.id.secondaryButton).performClick();
        MyViewFlipper flipper = activity.findViewById(R.id.cnzicard_home_flipper);
        assertEquals("按图索骥", word(flipper.getCurrentView()));
        // In the slideshow, a swing from 9 back to 0 advances the flipper by one card.
        reading(sensors, accelerometer, 0);
        assertEquals("百发百中", word(flipper.getCurrentView()));
    }

    /** An accelerometer reading a second after the last one, with gravity along z. */
    private static void reading(SensorManager sensors, Sensor accelerometer, float x) {
        // 1100 ms is just over a second, so each reading arrives a second after the one before it.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, 0, 9.8f}).build());
    }
}
