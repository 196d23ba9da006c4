package com.calvera.guess;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.calvera.cnzicard.widget.ChineseCardView;
import com.calvera.play.R;
import com.calvera.play.cnzicard.guess.GuessGameActivity;
import com.calvera.play.cnzicard.guess.GuessGuideActivity;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowViewAnimator;

/** Plays the guess game as a user does: from the guide's wheel, with the phone's accelerometer. */
class GuessPlay {
    /**
     * Robolectric's ViewAnimator keeps the shown child in its shadow, where ViewSwitcher.getNextView
     * does not look; this one looks there, as the widget does on a phone.
     */
    @Implements(ViewSwitcher.class)
    public static class ShadowCardSwitcher extends ShadowViewAnimator {
        @RealObject
        private ViewSwitcher switcher;

        @Implementation
        protected View getNextView() {
            return switcher.getChildAt(getDisplayedChild() == 0 ? 1 : 0);
        }
    }

    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    ActivityController<GuessGameActivity> controller;
    GuessGameActivity game;

    GuessPlay() {
        shadowOf(sensorManager()).addSensor(accelerometer);
    }

    private static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** The guide as the search page's path menu opens it; the chosen wheel entry starts the game. */
    static Intent chooseOnWheel(int entry) {
        GuessGuideActivity guide = Robolectric.buildActivity(GuessGuideActivity.class).setup().get();
        ((WheelView) guide.findViewById(R.id.wheel_view)).setCurrentItem(entry);
        guide.findViewById(R.id.button).performClick();
        return shadowOf(guide).getNextStartedActivity();
    }

    /** A round of the wheel's first length, one minute. */
    GuessGameActivity startRound() {
        controller = Robolectric.buildActivity(GuessGameActivity.class, chooseOnWheel(0)).setup();
        game = controller.get();
        return game;
    }

    static void seconds(int n) {
        ShadowLooper.idleMainLooper(n, TimeUnit.SECONDS);
    }

    TextView status() {
        return (TextView) game.findViewById(R.id.status_description);
    }

    String time() {
        return status().getText().toString();
    }

    String card() {
        View current = ((ViewSwitcher) game.findViewById(R.id.card_switcher)).getCurrentView();
        return ((ChineseCardView) current.findViewById(R.id.game_card)).getText();
    }

    /** Moves the phone along X as the accelerometer reports it: a rest reading, then the jolt. */
    void shake() {
        for (SensorEventListener listener : shadowOf(sensorManager()).getListeners()) {
            listener.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 0}).build());
            listener.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] {10, 0, 0}).build());
        }
    }

    boolean panelShown() {
        return game.findViewById(R.id.select_pannel_root).getVisibility() == View.VISIBLE
                && game.findViewById(R.id.select_pannel_overlay).getVisibility() == View.VISIBLE;
    }

    void click(int id) {
        game.findViewById(id).performClick();
    }

    /** The id that the card deck gives a label. */
    static int idOf(String label) throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("card/idioms.json");
        JSONArray deck = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
        for (int i = 0; i < deck.length(); i++) {
            String[] fields = deck.getString(i).split("\\|");
            if (fields[1].equals(label)) {
                return Integer.parseInt(fields[0]);
            }
        }
        return -1;
    }
}
