package com.b.a.a;

import android.content.Context;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

/**
 * Stand-in for the outside simplified/traditional Chinese converter, handing the work on to
 * opencc4j. a(context, 1) converts to traditional, a(context, 0) to simplified.
 */
public class a {
    private final int direction;

    private a(int direction) {
        this.direction = direction;
    }

    public static a a(Context context, int direction) {
        return new a(direction);
    }

    public String a(String text) {
        return direction == 1 ? ZhConverterUtil.toTraditional(text) : ZhConverterUtil.toSimple(text);
    }
}
