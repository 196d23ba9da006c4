/*
 * Calls a_2.b(), passes a_2 a FeedbackCallback built from the three strings, then passes it the
 * activity, in that order. Finally it applies the left-push transition to the calling activity.
 */
package com.calvera.play.share;

import android.app.Activity;

import com.calvera.play.cnidioms.R;
import com.umeng.fb.a_2;

public class FeedbackLauncher {

	public static final void launch(Activity activity, String titleText,
			String contentText, String hintText) {
		a_2.b();
		FeedbackCallback callback = new FeedbackCallback(
				titleText, contentText, hintText);
		a_2.a(callback);
		a_2.a(activity);
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

}
