package com.umeng.fb;

import android.app.Activity;
import android.content.Intent;

import com.umeng.fb.c.b;

/**
 * Stand-in for the feedback service's entry point: it opens a local feedback form
 * (FeedbackActivity) instead of the service's conversation screen. Nothing is sent.
 */
public class a_2 {
    static b callback;

    /** Resets the session with the service: there is none here. */
    public static void b() {
        callback = null;
    }

    public static void a(b feedbackCallback) {
        callback = feedbackCallback;
    }

    public static void a(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }
}
