/*
 * Shows the ListDialog with three labels and index 1 as the current choice. It then builds two
 * rows straight from the adapter to check the tick indicator. Finally it clicks a row to see the
 * position reported and the dialog closed.
 */
package com.calvera.widget.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.calvera.play.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ListDialogTest {
    /** The search mode list: the current mode is ticked, a picked row reports its position. */
    @Test
    public void pickedRowReportsItsPositionAndOnlyTheSelectedRowIsTicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> picked = new ArrayList<>();
        Dialog dialog = ListDialog.show(activity, new String[] {"成语", "拼音", "释义"}, 1, true,
                new int[] {0, 0}, Gravity.LEFT | Gravity.TOP, picked::add);
        ListView list = (ListView) dialog.findViewById(R.id.listview);
        // The idle lets anything the show posted finish before rows are built from the adapter.
        ShadowLooper.idleMainLooper();

        View row0 = list.getAdapter().getView(0, null, list);
        View row1 = list.getAdapter().getView(1, null, list);
        assertEquals(View.INVISIBLE, row0.findViewById(R.id.item_selected_indicator).getVisibility());
        assertEquals(View.VISIBLE, row1.findViewById(R.id.item_selected_indicator).getVisibility());

        // The view passed is row 0 but the position is 2, and the listener is expected to get 2,
        // so the report comes from the position argument.
        list.performItemClick(row0, 2, 2);
        assertEquals(List.of(2), picked);
        assertFalse(dialog.isShowing());
    }
}
