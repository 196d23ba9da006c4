package com.calvera.game.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdFactoryTest {
    /** A screen's ad slot gets the stand-in's banner above its own views, once, and loses it on release. */
    @Test
    public void bannerFillsTheSlotOnceAndReleaseEmptiesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout slot = new LinearLayout(activity);
        slot.addView(new TextView(activity));

        AdManager ads = AdFactory.create(activity);
        AdReporter.report(activity);
        AdReporter.report(activity);
        ads.show(activity, slot);
        ads.show(activity, slot);
        assertEquals(2, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof AdView);
        assertEquals(0, ads.getAdHeight());

        ads.pause();
        ads.release();
        AdCleaner.cleanup();
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof TextView);
    }
}
