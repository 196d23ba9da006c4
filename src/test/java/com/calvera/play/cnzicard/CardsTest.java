/*
 * Tests the pager of character cards in HomeActivity: what a card draws, the page index surviving
 * a restart, a card whose pinyin is empty, and the typeface taken from the settings. start keeps
 * the controller in a field so tests can drive the lifecycle. currentPage finds the pager child
 * whose left edge equals the scroll position. Drawing is a Canvas that records drawText and
 * drawLine calls instead of painting. typeface reaches the Paint of the card's engine through
 * reflection.
 */
package com.calvera.play.cnzicard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calvera.cnzicard.widget.ChineseCardView;
import com.calvera.font.FontSource;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.PrefUtils;
import com.calvera.play.view.text.CharView;
import com.calvera.play.widget.MyViewFlipper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The character cards, started as the search page's path menu starts them: the pager. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    /**
     * Set on each call to start, so a test can pause, resume or destroy the last activity it
     * built.
     */
    private ActivityController<HomeActivity> controller;

    private HomeActivity start() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // The window manager tells a shown window's views that it is visible; Robolectric doesn't.
        controller.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        return controller.get();
    }

    private static String word(View card) {
        return ((ChineseCardView) card.findViewById(R.id.cnzicard_idiom_host_view)).getText();
    }

    /**
     * Pager children are not kept in page order, so the shown page is the one whose left edge
     * equals scrollX. If none matches, an AssertionError names the scroll value.
     */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page at " + pager.getScrollX());
    }

    /** What a card draws: its texts, those drawn filled, and the grid's lines. */
    private static class Drawing extends Canvas {
        /**
         * Every string passed to the recorded drawText overload, in call order.
         */
        final List<String> texts = new ArrayList<>();
        /**
         * Strings drawn with a paint whose style is exactly FILL. Here that means the pinyin, not
         * the characters.
         */
        final List<String> filled = new ArrayList<>();
        /**
         * Counts drawLine calls. The count is only compared against zero.
         */
        int lines;

        Drawing(View page) {
            // The bitmap only gives the canvas its bounds. The page must already be laid out,
            // because createBitmap throws on a zero width or height.
            super(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888));
            // Draws only the card view, not the rest of the page.
            page.findViewById(R.id.cnzicard_idiom_host_view).draw(this);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            if (paint.getStyle() == Paint.Style.FILL) {
                filled.add(text);
            }
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            lines++;
        }
    }

    /** The typeface a card's engine lays its characters out in; Robolectric's paints don't copy it. */
    private static Typeface typeface(View page) throws ReflectiveOperationException {
        // The card's private cardEngine holds a CharView, whose private paint carries the typeface
        // the characters are laid out in.
        Field engine = ChineseCardView.class.getDeclaredField("cardEngine");
        Field paint = CharView.class.getDeclaredField("paint");
        engine.setAccessible(true);
        paint.setAccessible(true);
        Object column = engine.get(page.findViewById(R.id.cnzicard_idiom_host_view));
        return ((Paint) paint.get(column)).getTypeface();
    }

    @Test
    public void cardShowsPinyinOverEachCharacterOnTheGridAndPagingIsRestored() {
        HomeActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.cnzicard_pager_puzzle);
        Drawing card = new Drawing(currentPage(pager));
        // The characters come first, then their pinyin. Only the pinyin is drawn with a FILL
        // style.
        assertEquals(List.of("爱", "不", "释", "手", "ài", "bù", "shì", "shǒu"), card.texts);
        assertEquals(List.of("ài", "bù", "shì", "shǒu"), card.filled);
        // At least one line shows that the grid was drawn.
        assertTrue(card.lines > 0);

        // Moving three cards forward and destroying the activity leaves card_history.json in the
        // files directory.
        pager.setCurrentItem(pager.getCurrentItem() + 3);
        controller.pause().stop().destroy();
        assertTrue(new File(activity.getFilesDir(), "card_history.json").exists());

        HomeActivity again = start();
        // The rebuilt activity restores index 3, the card showing 百发百中.
        assertEquals(3, again.getCurrentIndex());
        assertEquals("百发百中", word(currentPage((ViewPager) again.findViewById(R.id.cnzicard_pager_puzzle))));
    }

    @Test
    public void cardWhoseCharactersHaveNoReadingIsMeasuredAndDrawn() {
        View page = currentPage((ViewPager) start().findViewById(R.id.cnzicard_pager_puzzle));
        ChineseCardView card = page.findViewById(R.id.cnzicard_idiom_host_view);
        // One empty reading per character. The exact 400×300 measure gives the card a size to draw
        // at.
        card.setTextAndPinYin("一二", new String[] {"", ""});
        card.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Only the two characters are drawn; empty readings produce no drawText call.
        assertEquals(List.of("一", "二"), new Drawing(page).texts);
    }

    @Test
    public void cardsTakeTheTypefaceChosenInTheSettings() throws ReflectiveOperationException {
        HomeActivity activity = start();
        // What the typeface screen does with the user's choice.
        FontSource chosen = new FontSource(new File(activity.getFilesDir(), "kai.ttf"));
        AppConfig.setFontUri(chosen.getUri());
        PrefUtils.saveFontTypeface(activity, chosen.getUri().toString());
        // Pausing and resuming is what makes the activity apply the newly saved font.
        controller.pause().resume();

        Typeface typeface = AppConfig.getFontSource().getTypeface();
        assertEquals(chosen.getUri(), AppConfig.getFontSource().getUri());
        ViewPager pager = activity.findViewById(R.id.cnzicard_pager_puzzle);
        // The typeface differs from Typeface.DEFAULT, so a match below cannot come from both sides
        // using the default.
        assertTrue(typeface != Typeface.DEFAULT);
        // assertSame requires the pager card and the flipper card to use the very instance
        // AppConfig returns.
        assertSame(typeface, typeface(currentPage(pager)));
        MyViewFlipper flipper = activity.findViewById(R.id.cnzicard_home_flipper);
        assertSame(typeface, typeface(flipper.getChildAt(0)));
    }
}
