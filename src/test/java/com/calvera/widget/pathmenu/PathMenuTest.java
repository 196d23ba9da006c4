/*
 * Builds a PathMenu inside a real activity with three titled items and a centre item, then settles
 * every animation by stepping the main looper. Positions are read from each item's RelativeLayout
 * margins and compared with the item's start or end point. The tests thus see where items rest
 * when closed or open, and what the click listener receives.
 */
package com.calvera.widget.pathmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * As SearchFragment builds it: a tap on the centre button fans the items out to their end
 * points, a tap on an item reaches the OnMenuItemClickListener with that item and its index, and
 * a closed menu has its items back on the centre.
 */
@RunWith(RobolectricTestRunner.class)
public class PathMenuTest {
    private Activity activity;
    private PathMenu menu;
    private MenuItem center;
    /**
     * Raw lists: items is handed to setItems, and clicked holds the clicked item followed by its
     * boxed index.
     */
    private final List items = new ArrayList();
    private final List clicked = new ArrayList();

    private MenuItem createMenuItem(String text, int id) {
        MenuItem item = new MenuItem(activity);
        item.setId(id);
        TextView title = new TextView(activity);
        title.setText(text);
        item.addView(title, 60, 60);
        return item;
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        menu = new PathMenu(activity, null);
        items.add(createMenuItem("填字", -10002));
        items.add(createMenuItem("猜词", -10005));
        items.add(createMenuItem("卡片", -10004));
        center = createMenuItem("+", 1);
        menu.setItems(items, center);
        menu.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            public void onMenuItemClick(MenuItem menuItem, int position) {
                clicked.add(menuItem);
                clicked.add(Integer.valueOf(position));
            }
        });
        activity.setContentView(menu);
        // Setting the content view starts the first layout; running the animations here lets every
        // test begin from a settled menu.
        runAnimations();
    }

    private static void runAnimations() {
        // 60 steps of 16 ms advance the main looper by 960 ms in frame-sized ticks, which the
        // tests take as long enough for the open and close animations to end.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    private static void assertAt(PathPoint point, MenuItem item) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item.getLayoutParams();
        // Points are compared through their string forms, with the item's left and top margins
        // taken as its position.
        assertEquals(point.toString(), new PathPoint(params.leftMargin, params.topMargin).toString());
    }

    @Test
    public void aTapWhereTheCentreButtonIsOpensTheMenu() {
        long time = SystemClock.uptimeMillis();
        PathPoint point = center.getStartPoint();
        // Adding 30 to the start point's x and y aims at the middle of a 60 pixel square whose
        // top-left corner is that point.
        menu.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x + 30, point.y + 30, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, point.x + 30, point.y + 30, 0));
        runAnimations();
        assertTrue(menu.isExpanded());
    }

    @Test
    public void itemClickReachesTheListenerWithTheItem() {
        center.performClick();
        // performClick opens the menu at once; the animations are then run so the item has reached
        // its end point.
        assertTrue(menu.isExpanded());
        runAnimations();
        MenuItem second = (MenuItem) items.get(1);
        assertAt(second.getEndPoint(), second);

        second.performClick();
        assertEquals(2, clicked.size());
        assertSame(second, clicked.get(0));
        // The second item reports position 1, its index in the list given to setItems.
        assertEquals(Integer.valueOf(1), clicked.get(1));
        assertFalse(menu.isExpanded());
        runAnimations();
        assertAt(second.getStartPoint(), second);
    }

    @Test
    public void closingBringsTheItemsBack() {
        menu.setExpanded(true);
        runAnimations();
        MenuItem last = (MenuItem) items.get(2);
        assertAt(last.getEndPoint(), last);
        menu.setExpanded(false);
        runAnimations();
        assertAt(last.getStartPoint(), last);
    }
}
