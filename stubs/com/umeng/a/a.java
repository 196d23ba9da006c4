package com.umeng.a;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the analytics service's agent (events, page timing, online parameters). Nothing is
 * sent anywhere; no online parameter is set, so callers use their own defaults.
 */
public class a {
    public static void a(Context context, String event) {
    }

    public static void a(Context context, String event, Map<String, String> values) {
    }

    /** Page shown. */
    public static void b(Context context) {
    }

    /** Page left. */
    public static void a(Context context) {
    }

    /** Fetch of the online parameters: there are none here. */
    public static void c(Context context) {
    }

    /** An online parameter: always empty, as when the service was never reached. */
    public static String b(Context context, String key) {
        return "";
    }
}
