/*
 * Checks StringUtil's duration text against the app's resources, and its search link builder.
 */
package com.calvera.storage;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The format strings are named by number in the code, so this also checks the pinned ids. */
    @Test
    public void formatDurationPicksTheUnitsByLength() {
        assertEquals("60秒", StringUtil.formatDuration(context, 60));
        // At exactly 3600 the hours are still left out, giving 60 minutes and 0 seconds.
        assertEquals("60分0秒", StringUtil.formatDuration(context, 3600));
        // 3725 splits as 3600 + 120 + 5: one hour, two minutes, five seconds.
        assertEquals("1小时2分5秒", StringUtil.formatDuration(context, 3725));
    }

    @Test
    public void buildSearchUrlEncodesTheWord() throws Exception {
        assertEquals("http://m.baidu.com/", StringUtil.buildSearchUrl(""));
        // The space becomes '+' and each character becomes three percent-escaped UTF-8 bytes, as
        // form encoding does; an empty word gives the bare host.
        assertEquals("http://m.baidu.com/s?word=%E4%B8%80+%E4%BA%8C", StringUtil.buildSearchUrl("一 二"));
    }
}
