package com.calvera.play.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;

import com.calvera.play.R;
import com.calvera.widget.dialog.MessageDialog;

public class DialogHelper {
	/**
	 * Shows a long text, left aligned, with a confirm button. A null or empty cancelLabel leaves
	 * out the second button.
	 */
	public static Dialog show(Context context, String title, String cancelLabel, String text) {
		return MessageDialog.show(context, 0, title, text, Gravity.LEFT,
				context.getString(R.string.dialog_confirm), cancelLabel, null, null);
	}

	/**
	 * Sends the image and its text through a chooser, as AboutActivity.shareText sends text. The
	 * image is copied into the media store first, so the caller may recycle it once this returns.
	 * A subject is added only when intentTitle is non-empty. Failures are ignored.
	 */
	public static void shareImage(Context context, String dialogTitle, String intentTitle,
			String intentText, Bitmap image) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");

		if (!TextUtils.isEmpty(intentTitle)) {
			intent.putExtra(Intent.EXTRA_SUBJECT, intentTitle);
		}
		intent.putExtra(Intent.EXTRA_TEXT, intentText);

		try {
			String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), image,
					dialogTitle, intentText);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
			context.startActivity(Intent.createChooser(intent, dialogTitle));
		} catch (Exception e) {
		}
	}
}
