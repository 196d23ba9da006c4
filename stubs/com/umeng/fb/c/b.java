package com.umeng.fb.c;

import android.app.Activity;

import java.util.Map;

/** Stand-in for the feedback service's callback on the feedback screen. */
public interface b {
    /** The screen was left. */
    void a(Activity activity);

    /** The screen was built: its form may be filled. */
    void a(Activity activity, Map contactMap, Map threadMap);
}
