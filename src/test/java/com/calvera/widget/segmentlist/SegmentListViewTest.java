/*
 * Runs one SegmentListView with two adapter styles over the same 30 rows of 50 pixels, ten rows
 * per segment, and checks the pinned header text after the list is scrolled to a row. Each adapter
 * turns a position into its segment's first row and copies that row's text onto the header. The
 * header text therefore names the segment of the position it is given.
 */
package com.calvera.widget.segmentlist;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pinned header shows the header row of the top row's segment, whichever names the adapter
 * gives the segment rules (as ClueListAdapter and RecommendAdapter do).
 */
@RunWith(RobolectricTestRunner.class)
public class SegmentListViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Ten rows a segment; the first row of each is its header. */
    private static String textAt(int position) {
        // For example, 15 is in segment 1 and reads 行15, while 20 starts segment 2 and reads 段2.
        int segment = position / 10;
        return position % 10 == 0 ? "段" + segment : "行" + position;
    }

    private static View rowView(Context context, int position) {
        TextView row = new TextView(context);
        row.setText(textAt(position));
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 50));
        return row;
    }

    /** Written as ClueListAdapter is: segment types, header bound from the row at the position. */
    static class TypeAdapter extends SegmentAdapter {
        /**
         * Thirty rows make three segments, with header rows 0, 10 and 20.
         */
        public int getCount() { return 30; }
        public Object getItem(int position) { return textAt(position); }
        public long getItemId(int position) { return position; }
        public View getView(int position, View convertView, ViewGroup parent) {
            return rowView(parent.getContext(), position);
        }
        @Override
        public int getTypeAt(int position) { return position / 10; }
        @Override
        public int getPositionForType(int type) { return type * 10; }
        /**
         * The second argument is run through getTypeAt and then getPositionForType, so any value
         * from 10 to 19 sets the header to the text of row 10, 段1.
         */
        @Override
        public void bindHeader(View header, int type, int position) {
            ((TextView) header).setText(textAt(getPositionForType(getTypeAt(type))));
        }
    }

    /** Written as RecommendAdapter is: group ids and configurePinnedHeader. */
    static class GroupAdapter extends SegmentListAdapter {
        public int getCount() { return 30; }
        public Object getItem(int position) { return textAt(position); }
        public long getItemId(int position) { return position; }
        public View getView(int position, View convertView, ViewGroup parent) {
            return rowView(parent.getContext(), position);
        }
        @Override
        public int getGroupIdForPosition(int position) { return 100 + position / 10; }
        @Override
        public int getPositionForGroup(int groupId) { return (groupId - 100) * 10; }
        /**
         * Maps positionId to its group and back to that group's first row: 23 gives group 102,
         * then row 20, so the header reads 段2.
         */
        @Override
        public void configurePinnedHeader(View view, int positionId, int groupId) {
            ((TextView) view).setText(textAt(getPositionForGroup(getGroupIdForPosition(positionId))));
        }
    }

    private TextView pinnedAfterScrolling(SegmentListAdapter adapter, int position) {
        SegmentListView list = new SegmentListView(context, null);
        TextView pinned = new TextView(context);
        // as inflated with the list for parent
        pinned.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 50));
        list.setPinnedHeaderView(pinned);
        list.setAdapter(adapter);
        layout(list);
        assertEquals("段0", pinned.getText().toString());
        list.setSelection(position);
        // A second measure and layout applies the selection, after which the header reflects the
        // new top row.
        layout(list);
        return pinned;
    }

    private static void layout(View view) {
        // A list 200 pixels tall shows four 50 pixel rows, so selecting 15 or 23 brings that row's
        // segment to the top.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 200);
    }

    @Test
    public void pinnedHeaderFollowsTheTopRowsSegment() {
        assertEquals("段1", pinnedAfterScrolling(new TypeAdapter(), 15).getText().toString());
        assertEquals("段2", pinnedAfterScrolling(new GroupAdapter(), 23).getText().toString());
    }
}
