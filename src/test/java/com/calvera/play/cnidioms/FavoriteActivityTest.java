/*
 * Opens favorites from the launcher's menu over a favorites database filled with raw inserts. The
 * checks cover the empty tip, grouping by day under pinned section titles, opening an idiom with
 * its list, and deleting in edit mode after a confirmation. The store's static field is cleared
 * around every test, so each test builds its own.
 */
package com.calvera.play.cnidioms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.game.favorite.FavoriteStore;
import com.calvera.play.util.AppConfig;
import com.calvera.widget.segmentlist.SegmentListAdapter;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Favorites as the launcher's menu opens them, on the favorites store.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    /** The store is an app-wide static; each test's application gets its own, left to no other. */
    @Before
    @After
    public void freshStore() throws Exception {
        Field field = AppConfig.class.getDeclaredField("favoriteStore");
        field.setAccessible(true);
        // The receiver is null because the field is static.
        field.set(null, null);
    }

    /** From the launcher's main menu, as a user opens it. */
    private static FavoriteActivity open() throws Exception {
        HomeActivity home = HomeScreens.startHome();
        // The tab bar's divider opens the main menu dialog; entry 1 of mainMenu is favorites,
        // found and tapped by its text.
        home.findViewById(R.id.homeTabBar).findViewById(R.id.progress_divider).performClick();
        String favorites = home.getResources().getStringArray(R.array.mainMenu)[1];
        HomeScreens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), favorites).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String label(Activity activity, int button) {
        return ((TextView) activity.findViewById(button).findViewById(com.calvera.play.R.id.label)).getText().toString();
    }

    /** Three favorites: two of today, the newer 画蛇添足, and one of four days ago. */
    private static void addFavorites() {
        long now = System.currentTimeMillis();
        // Called first so the database file and its favorites table exist before the raw inserts
        // below.
        new FavoriteStore(RuntimeEnvironment.getApplication()).getAllFavorites();
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("idiom_favorite.db", 0, null);
        // Timestamps are in milliseconds. now and now − 1000 fall today, with 画蛇添足 newest; now − 4
        // × 86400000 is four days back, which falls in the week section.
        Object[][] rows = {{18600, "守株待兔", "shǒu zhū dài tù", now - 1000},
                {9020, "画蛇添足", "huà shé tiān zú", now}, {3200, "持之以恒", "chí zhī yǐ héng", now - 4 * 86400000L}};
        for (Object[] row : rows) {
            db.execSQL("INSERT INTO favorites (_idiom_id, _title, _pinyin, _created) VALUES (?, ?, ?, ?)", row);
        }
        db.close();
    }

    @Test
    public void emptyListShowsTheTipWithTheFavoriteIcon() throws Exception {
        FavoriteActivity activity = open();
        assertEquals(0, ((ListView) activity.findViewById(R.id.list_result)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_empty_view).getVisibility());
        Spanned tip = (Spanned) ((TextView) activity.findViewById(R.id.tv_empty_tip)).getText();
        // The tip embeds exactly one image span, the favorite icon.
        assertEquals(1, tip.getSpans(0, tip.length(), ImageSpan.class).length);
        // Delete on an empty list asks nothing.
        Dialog menu = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.btn_edit).performClick();
        activity.findViewById(R.id.btn_extract).performClick();
        assertSame(menu, ShadowDialog.getLatestDialog());
    }

    @Test
    public void groupedByDayUnderPinnedHeadersAndOpensOneInTheList() throws Exception {
        addFavorites();
        FavoriteActivity activity = open();
        assertEquals("我的收藏", text(activity, R.id.label_title));
        ListView list = (ListView) activity.findViewById(R.id.list_result);
        SegmentListAdapter adapter = (SegmentListAdapter) list.getAdapter();
        // 5 rows: 0 今天, 1 画蛇添足, 2 守株待兔, 3 一周内, 4 持之以恒.
        assertEquals(5, adapter.getCount());
        assertEquals("今天", ((TextView) adapter.getView(0, null, list)).getText().toString());
        assertEquals("画蛇添足", ((TextView) adapter.getView(1, null, list).findViewById(R.id.title)).getText().toString());
        assertEquals("一周内", ((TextView) adapter.getView(3, null, list)).getText().toString());
        // Each row is in its day's section, which starts at the day's title: the list pins that
        // title and pushes it up at the next section.
        assertEquals(adapter.idAt(0), adapter.idAt(2));
        assertEquals(3, adapter.findPosition(adapter.idAt(4)));
        TextView pinned = (TextView) View.inflate(activity, R.layout.recommend_list_catalog, null);
        // Binding row 4's section into a heading view yields the title the list pins while that
        // section is at the top.
        adapter.bindView(pinned, 4, adapter.idAt(4));
        assertEquals("一周内", pinned.getText().toString());

        // Position 4 is the third favorite: index 2 of the three ids passed, because headings are
        // left out.
        list.performItemClick(null, 4, 4);
        Intent idiom = shadowOf(activity).getNextStartedActivity();
        assertEquals(IdiomActivity.class.getName(), idiom.getComponent().getClassName());
        assertEquals(3200, idiom.getIntExtra("id", 0));
        assertEquals(2, idiom.getIntExtra("index", -1));
        assertEquals(3, idiom.getIntArrayExtra("array").length);
    }

    @Test
    public void editModeSelectsAllAndDeletesAfterConfirming() throws Exception {
        addFavorites();
        FavoriteActivity activity = open();
        activity.findViewById(R.id.btn_edit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.favorite_edit_title).getVisibility());

        // Deleting with nothing selected shows a notice and not a confirmation.
        activity.findViewById(R.id.btn_extract).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("请先选择要删除的成语", ((TextView) notice.findViewById(com.calvera.play.R.id.message)).getText().toString());
        notice.dismiss();

        ListView list = (ListView) activity.findViewById(R.id.list_result);
        // With one row selected the button still offers 全选; selecting all flips it to 全不选.
        list.performItemClick(null, 1, 1);
        assertEquals("全选", label(activity, R.id.btn_select_all));
        activity.findViewById(R.id.btn_select_all).performClick();
        assertEquals("全不选", label(activity, R.id.btn_select_all));

        activity.findViewById(R.id.btn_extract).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The message counts the selected idioms, three after select-all.
        assertEquals("确定删除选中的3个成语吗？", ((TextView) confirm.findViewById(com.calvera.play.R.id.message)).getText().toString());
        // Confirming deletes from both the list and the store.
        confirm.findViewById(com.calvera.play.R.id.pos).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(AppConfig.getFavoriteStore().getAllFavorites().isEmpty());

        // Back leaves edit mode first, then closes.
        activity.onBackPressed();
        // The first back returns to the normal title bar and keeps the screen open.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.favorite_normal_title).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
