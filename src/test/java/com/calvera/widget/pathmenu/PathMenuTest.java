package com.calvera.widget.pathmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * As SearchFragment builds it: the centre button opens the menu, and a tap on an item reaches the
 * OnMenuItemClickListener with that item and its index, closing the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class PathMenuTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private MenuItem createMenuItem(String text, int id) {
        MenuItem item = new MenuItem(context);
        item.setId(id);
        TextView title = new TextView(context);
        title.setText(text);
        item.addView(title, 60, 60);
        return item;
    }

    @Test
    public void itemClickReachesTheListenerWithTheItem() {
        PathMenu menu = new PathMenu(context, null);
        menu.setLayoutParams(new RelativeLayout.LayoutParams(480, 480));
        List items = new ArrayList();
        items.add(createMenuItem("填字", -10002));
        items.add(createMenuItem("猜词", -10005));
        items.add(createMenuItem("卡片", -10004));
        MenuItem center = createMenuItem("+", 1);
        menu.setItems(items, center);
        final List clicked = new ArrayList();
        menu.setOnPathMenuLinster(new OnMenuItemClickListener() {
            public void onItemClick2(MenuItem menuItem, int position) {
                clicked.add(menuItem);
                clicked.add(Integer.valueOf(position));
            }
        });
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 480);
        assertEquals(4, menu.getChildCount());

        center.performClick();
        assertTrue(menu.isExpanded());
        ShadowLooper.idleMainLooper();

        MenuItem second = (MenuItem) items.get(1);
        second.performClick();
        assertEquals(2, clicked.size());
        assertSame(second, clicked.get(0));
        assertEquals(Integer.valueOf(1), clicked.get(1));
        assertEquals(-10005, ((MenuItem) clicked.get(0)).getId());
        assertFalse(menu.isExpanded());
    }
}
