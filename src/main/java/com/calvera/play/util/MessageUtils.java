package com.calvera.play.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages at the bottom of the screen. show and showMessage are other names for showToast.
 */
public class MessageUtils {
	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, int resId) {
		showToast(context, resId);
	}

	public static void showMessage(Context context, CharSequence text) {
		showToast(context, text);
	}

	public static void show(Context context, int resId) {
		showToast(context, resId);
	}
}
