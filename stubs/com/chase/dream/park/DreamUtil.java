package com.chase.dream.park;

import android.content.Context;

/** Stand-in for the outside promotion service that the home screen starts: it does nothing. */
public class DreamUtil {
    private static DreamUtil instance;

    public static synchronized DreamUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DreamUtil();
        }
        return instance;
    }

    public void startContext() {
    }
}
