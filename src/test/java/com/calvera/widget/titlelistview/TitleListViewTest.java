/*
 * Puts a plain header view, then the TitleListAdapter's title row, then an ArrayAdapter's results
 * into a TitleListView, and reads taps through getItemAtPosition on the list.
 */
package com.calvera.widget.titlelistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * As SearchFragment joins them: a header view (the search bar), then the title row, then the
 * results; a tap yields the result under it, and the title none.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleListViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rowsFollowTheTitleAndTheInnerAdaptersChanges() {
        TitleListView list = new TitleListView(context, null);
        // A one-slot array carries the tapped item out of the anonymous listener.
        final Object[] tapped = new Object[1];
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                tapped[0] = parent.getItemAtPosition(position);
            }
        });
        // A modifiable ArrayList backs the adapter because ArrayAdapter's add fails on the
        // fixed-size list it builds from an array.
        ArrayAdapter results = new ArrayAdapter(context, android.R.layout.simple_list_item_1, new ArrayList());
        results.add("一心一意");
        TextView title = new TextView(context);
        list.addHeaderView(new TextView(context));
        list.setAdapter(new TitleListAdapter(title, results));

        // Position 0 is the header view and 1 is the title, so the first result is at 2.
        list.performItemClick(null, 2, 2);
        assertEquals("一心一意", tapped[0]);
        list.performItemClick(null, 1, 1);
        assertNull(tapped[0]);
        assertFalse(list.getAdapter().isEnabled(1));

        results.add("三心二意");
        // One header, one title and two results make 4, so the wrapper's count follows the inner
        // adapter's add.
        assertEquals(4, list.getCount());
        list.performItemClick(null, 3, 3);
        assertEquals("三心二意", tapped[0]);
    }
}
