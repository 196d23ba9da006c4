/*
 * Copies a string to the system clipboard through the older text-only ClipboardManager, replacing
 * the previous content; its deprecation warning is suppressed.
 */
package com.calvera.play.util;

import android.content.Context;
import android.text.ClipboardManager;

public class ClipboardUtils {
	@SuppressWarnings("deprecation")
	public static void copyToClipboard(Context context, String text)
	{
		ClipboardManager clipboardManager = (ClipboardManager)
				context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.setText(text);
	}
}
