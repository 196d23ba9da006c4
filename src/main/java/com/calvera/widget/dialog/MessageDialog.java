/*
 * Shows a message box. buildLayout inflates message_dialog and fills in the icon, title, message
 * and two buttons, and show puts that view in a centered dialog that closes on an outside touch.
 * The positive button goes through DismissClickListener to the caller's click listener. The
 * negative button and an outside touch both cancel, which reaches cancelListener when one is
 * given. Which dividers appear depends on which parts are present.
 */
package com.calvera.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.play.R;

public class MessageDialog {
	public static Dialog show(Context context, int icon, String title,
			String message, int gravity, String labelPos, String labelNeg,
			DialogInterface.OnClickListener clickListener,
			DialogInterface.OnCancelListener cancelListener) {
		// The shown dialog is returned so the caller can close it later.
		final Dialog dialog = new Dialog(context, R.style.messagebox);
		final LinearLayout view = buildLayout(context, dialog, icon, title, message, gravity, labelPos,
				labelNeg, clickListener, cancelListener);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		if (cancelListener != null)
			dialog.setOnCancelListener(cancelListener);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

	private static LinearLayout buildLayout(Context context, Dialog dialog,
			int icon, String title, String message, int gravity, String labelPos, String labelNeg,
			DialogInterface.OnClickListener clickListener, DialogInterface.OnCancelListener cancelListener) {
		final LinearLayout view = (LinearLayout) View.inflate(context,
				R.layout.message_dialog, null);
		final ImageView logo = (ImageView) view.findViewById(R.id.logo);
		// An icon id of zero or less leaves the logo with whatever image the layout gives it.
		if (icon > 0)
			logo.setImageResource(icon);
		((TextView) view.findViewById(R.id.title)).setText(title);

		TextView messageTv = ((TextView) view.findViewById(R.id.message));
		messageTv.setText(message);
		// gravity is an android.view.Gravity value and applies only to the message text.
		messageTv.setGravity(gravity);

		View dividerBelowMessage = view.findViewById(R.id.dividerBelowMessage);
		View dividerBelowButton = view.findViewById(R.id.dividerBelowButton);

		final Button pos = (Button) view.findViewById(R.id.pos);
		final Button neg = (Button) view.findViewById(R.id.neg);
		
		pos.setText(labelPos);
		pos.setOnClickListener(new DismissClickListener(dialog, clickListener));
		
		neg.setText(labelNeg);
		// Negative cancels rather than dismisses, so it reaches cancelListener and never
		// clickListener.
		neg.setOnClickListener(new CancelClickListener(dialog));
		
		// A null or empty negative label hides that button and shows both button dividers;
		// otherwise the dividers keep their layout visibility.
		if (TextUtils.isEmpty(labelNeg)) {
			neg.setVisibility(View.GONE);
			dividerBelowMessage.setVisibility(View.VISIBLE);
			dividerBelowButton.setVisibility(View.VISIBLE);
		}

		// A positive icon id or a non-empty title is enough to show both the logo and the title
		// dividers.
		if (icon > 0 || !TextUtils.isEmpty(title)) {
			view.findViewById(R.id.dividerBelowLogo).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dividerBelowTitle).setVisibility(View.VISIBLE);
		}

		return view;
	}
}
