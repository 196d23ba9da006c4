package com.calvera.game.promo;

import android.content.Context;

/**
 * Stand-in for the outside promotion service behind the banner on the idiom card (its status, the
 * promoted title, the click report). There is no promotion here: the status is never 0, so the
 * card hides the banner, and a click is reported nowhere.
 */
public class PromoBanner {
    public static int getStatus(Context context) {
        return 1;
    }

    public static String getTitle(Context context) {
        return "";
    }

    public static void markClicked(Context context) {
    }
}
