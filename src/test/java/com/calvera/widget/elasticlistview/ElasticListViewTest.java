/*
 * Drives ElasticListView with synthetic touch streams after an exact 480 by 800 measure and
 * layout. The header's pull text and the pinned view's visibility serve as the visible state. The
 * first test pulls far and checks that state inside and after the refresh callback. The second
 * pulls a little and checks that no refresh starts.
 */
package com.calvera.widget.elasticlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.widget.elasticlistview.header.LoadingLayout;
import com.calvera.widget.elasticlistview.header.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * As SearchFragment joins it: a pull past the header's height, released, calls the listener,
 * which completes the refresh at once; the header shows each state on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class ElasticListViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One timestamp serves as both down time and event time for every event, so the gesture has no
     * elapsed time between steps.
     */
    private final long time = SystemClock.uptimeMillis();

    private void touch(View view, int action, float y) {
        // Every event is at x = 100 with no meta state; only y moves the pull.
        MotionEvent event = MotionEvent.obtain(time, time, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        // Events come from a pool through obtain, so each is recycled once it has been dispatched.
        event.recycle();
    }

    @Test
    public void pullReleasedPastTheHeaderRefreshes() {
        final ElasticListView elastic = new ElasticListView(context, null);
        final TextView pinned = new TextView(context);
        LoadingLayout header = new LoadingLayout(context);
        final TextView title = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, new String[] { "一", "二" }));
        // A raw list, so it can hold the view, the header text and a boxed visibility side by
        // side.
        final List seen = new ArrayList();
        elastic.setOnRefreshListener(new OnRefreshListener() {
            public void onRefresh(ElasticListView listView) {
                seen.add(listView);
                seen.add(title.getText().toString());
                seen.add(Integer.valueOf(pinned.getVisibility()));
                // Completing inside the callback means the refresh ends before ACTION_UP returns,
                // which the checks after the up event rely on.
                listView.onRefreshComplete();
            }
        });
        elastic.setShowViewWhileRefreshing(true);
        elastic.setScrollingWhileRefreshing(false);
        elastic.setPinnedHeaderView(pinned);
        elastic.setHeader(header);
        elastic.setContentView(list, list);
        // Exact specs give the view a fixed 480 by 800 size, so the header and list have laid-out
        // sizes when the touches arrive.
        elastic.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        elastic.layout(0, 0, 480, 800);
        String pull = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
        assertEquals(pull, title.getText().toString());
        assertEquals(View.GONE, pinned.getVisibility());

        // Down at y 10, a first move to 60 and then one to 700 make a downward pull of 690 pixels
        // in all.
        touch(elastic, MotionEvent.ACTION_DOWN, 10);
        touch(elastic, MotionEvent.ACTION_MOVE, 60);
        touch(elastic, MotionEvent.ACTION_MOVE, 700);
        assertEquals(context.getString(R.string.pull_to_refresh_from_bottom_release_label), title.getText().toString());
        assertEquals(View.VISIBLE, pinned.getVisibility());
        touch(elastic, MotionEvent.ACTION_UP, 700);

        // Three entries mean onRefresh ran once and recorded what the header showed during the
        // refresh.
        assertEquals(3, seen.size());
        assertSame(elastic, seen.get(0));
        assertEquals(context.getString(R.string.pull_to_refresh_footer_refreshing_label), seen.get(1));
        assertEquals(Integer.valueOf(View.VISIBLE), seen.get(2));
        assertEquals(pull, title.getText().toString());
        assertEquals(View.GONE, pinned.getVisibility());
    }

    @Test
    public void pullReleasedShortOfTheHeaderDoesNotRefresh() {
        ElasticListView elastic = new ElasticListView(context, null);
        ListView list = new ListView(context);
        final List seen = new ArrayList();
        elastic.setOnRefreshListener(new OnRefreshListener() {
            public void onRefresh(ElasticListView listView) {
                seen.add(listView);
            }
        });
        elastic.setHeader(new LoadingLayout(context));
        elastic.setContentView(list, list);
        elastic.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        elastic.layout(0, 0, 480, 800);
        // The same gesture shape but ending at 70, 60 pixels below the down point, which the test
        // expects to stay short of a refresh; no pinned view or refresh options are set here.
        touch(elastic, MotionEvent.ACTION_DOWN, 10);
        touch(elastic, MotionEvent.ACTION_MOVE, 60);
        touch(elastic, MotionEvent.ACTION_MOVE, 70);
        touch(elastic, MotionEvent.ACTION_UP, 70);
        assertEquals(0, seen.size());
    }
}
