/*
 * Hosts FavoritesActivity inside a plain Activity. The page is built with the host, its
 * onCreate(null) is called by hand, its view becomes the host's content, and the main looper is
 * idled so the list lays out rows. AppConfig keeps a static FavoriteStore; it is reset by
 * reflection before and after each test, so each test reads a store made for its own application.
 * The tests cover swipe-to-delete with the empty view, keeping the scroll place, scroll reporting,
 * and a tap returning the idiom as the host's result.
 */
package com.calvera.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.game.favorite.FavoriteStore;
import com.calvera.play.cnidioms.R;
import com.calvera.play.util.AppConfig;
import com.calvera.widget.gesturelistview.GestureListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The favorites page (nothing in the app opens it yet), on a plain activity: tap returns the idiom,
 * a swipe shows the row's delete button.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesPageTest {

    private FavoritesActivity page;
    private ListView list;

    /** The store is an app-wide static; each test's application gets its own, left to no other. */
    @Before
    @After
    public void freshStore() throws Exception {
        // The name must match AppConfig's static field exactly, or getDeclaredField throws and the
        // test fails.
        Field field = AppConfig.class.getDeclaredField("favoriteStore");
        field.setAccessible(true);
        // A null target is used because the field is static.
        field.set(null, null);
    }

    private void open() throws Exception {
        // setup() takes the host through create, start and resume before the page is attached.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // AppConfig gets the host as its context before the page is built.
        AppConfig.initContext(host);
        page = new FavoritesActivity(host);
        page.onCreate(null);
        host.setContentView(page.getView());
        // Rows exist only after layout. Idling runs the pending pass, so getChildAt(0) is a real
        // row.
        ShadowLooper.idleMainLooper();
        list = (ListView) page.findViewById(R.id.list);
    }

    private static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    @Test
    public void swipedRowDeletesItsFavoriteAndTheLastLeavesTheEmptyView() throws Exception {
        // The favorite is added before open(), so the page's list holds it from creation.
        FavoriteStore store = new FavoriteStore(RuntimeEnvironment.getApplication());
        store.addFavorite(9020, "画蛇添足", "huà shé tiān zú");
        open();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("画蛇添足", text(row, R.id.title).getText().toString());
        // Its place in the book, counted from one.
        assertEquals("9020", text(row, R.id.index).getText().toString());

        // The swipe is delivered by calling the page's gesture callback directly, after which the
        // row's action2 button shows.
        page.onGestureScroll((GestureListView) page.findViewById(R.id.list_container), 0, 1);
        View delete = row.findViewById(R.id.action2);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Deleting removes the favorite from the store and from the adapter. With the count at 0,
        // the empty view shows.
        delete.performClick();
        assertTrue(store.getAllFavorites().isEmpty());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void theScrolledPlaceIsKeptForTheNextOpening() throws Exception {
        FavoriteStore store = new FavoriteStore(RuntimeEnvironment.getApplication());
        // Sixty rows give the list room to scroll to position 20.
        for (int id = 1; id <= 60; id++) {
            store.addFavorite(id, "画蛇添足", "huà shé tiān zú");
        }
        open();
        page.onResume();
        list.setSelection(20);
        ShadowLooper.idleMainLooper();
        // The page is paused before it is opened again, so the place must be stored by then.
        page.onPause();
        // The second open() builds a new host and page over the same store, because the reset only
        // runs around each test.
        open();
        assertEquals(20, list.getFirstVisiblePosition());
    }

    @Test
    public void theListInTheLayoutReportsItsScrolling() throws Exception {
        new FavoriteStore(RuntimeEnvironment.getApplication()).addFavorite(9020, "画蛇添足", "huà shé tiān zú");
        open();
        List<Integer> firsts = new ArrayList<>();
        ((GestureListView) page.findViewById(R.id.list_container)).setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int state) {
            }

            public void onScroll(AbsListView view, int first, int visible, int total) {
                firsts.add(first);
            }
        });
        // A fresh layout pass makes the list report a scroll. The first position it reports is 0.
        list.requestLayout();
        ShadowLooper.idleMainLooper();
        assertEquals(0, (int) firsts.get(0));
    }

    @Test
    public void tapReturnsTheIdiomToTheCaller() throws Exception {
        new FavoriteStore(RuntimeEnvironment.getApplication()).addFavorite(18600, "守株待兔", "shǒu zhū dài tù");
        open();
        // The tap is on position 0 with id 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity host = page.getActivity();
        // The tap finishes the host with RESULT_OK and carries the favorite's idiom id, 18600,
        // under idiomId.
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertEquals(18600, shadowOf(host).getResultIntent().getIntExtra("idiomId", 0));
    }
}
