/*
 * Builds and shows a centered, panel-styled dialog from the dialog layout. The title area is
 * hidden when the title is empty, and each of up to three buttons is hidden when its label is
 * empty. Every button cancels the dialog before calling its optional listener. showDialog returns
 * the dialog already shown; touches outside it do not cancel it.
 */
package com.calvera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.R;

public class DialogHelper {

	public static Dialog showDialog(
			Context context,
			int icon,
			CharSequence title,
		    String content,
		    int contentGravity,
		    String btnPos,
		    String btnNeu,
		    String btnNeg,
		    OnClickListener p,
		    OnClickListener neu,
		    OnClickListener n) {
		
		Dialog mDialog = new Dialog(context, R.style.Theme_Panel);
		LinearLayout dialogView = buildLayout(
											context,
											mDialog,
											icon,
											title,
										    content,
										    contentGravity,
										    btnPos,
										    btnNeu,
										    btnNeg,
										    p,
										    neu,
										    n);
		// Centers the window by changing its attributes and then notifying the dialog of the
		// change.
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
        mDialog.getWindow().setAttributes(lp);
        mDialog.onWindowAttributesChanged(lp);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setContentView(dialogView);
		mDialog.show();
		return mDialog;
	}
	
	private static LinearLayout buildLayout(
			Context context,
			Dialog dialog,
			int icon,
			CharSequence title,
		    String content,
		    int contentGravity,
		    String btnPos,
		    String btnNeu,
		    String btnNeg,
		    OnClickListener p,
		    OnClickListener neu,
		    OnClickListener neg)
	{
		// Counts hidden buttons, not layout rows.
		int rows = 0;
		LinearLayout dialogView = (LinearLayout)View.inflate(context, R.layout.dialog, null);
		
		if(TextUtils.isEmpty(title))
		{
			dialogView.findViewById(R.id.TitleLayout).setVisibility(View.GONE);
			dialogView.findViewById(R.id.TitleDivider).setVisibility(View.GONE);
			
		}
		
		ImageView dialogIcon = (ImageView)dialogView.findViewById(R.id.Icon);
		// An icon of 0 or less keeps whatever image the layout defines.
		if(icon > 0)
			dialogIcon.setImageResource(icon);
		
		TextView titleText = (TextView)dialogView.findViewById(R.id.Title);
		// The text is set even when the title area is hidden.
		titleText.setText(title);
		
		TextView contentText = (TextView)dialogView.findViewById(R.id.Content);
		contentText.setText(content);
		// contentGravity takes Gravity flag values, as for any TextView.
		contentText.setGravity(contentGravity);
		
		Button mBtnPos = (Button)dialogView.findViewById(R.id.BtnPos);
		mBtnPos.setText(btnPos);
		// The click wrapper is attached even to a button that is hidden next; a null listener only
		// cancels.
		mBtnPos.setOnClickListener(new PositiveClickListener(dialog, p));
		if(TextUtils.isEmpty(btnPos))
		{
			mBtnPos.setVisibility(View.GONE);
			++rows;
		}

		Button mBtnNeu = (Button)dialogView.findViewById(R.id.BtnNeu);
		mBtnNeu.setText(btnNeu);
		mBtnNeu.setOnClickListener(new NeutralClickListener(dialog, neu));
		if(TextUtils.isEmpty(btnNeu))
		{
			mBtnNeu.setVisibility(View.GONE);
			++rows;
		}
		
		Button mBtnNeg = (Button)dialogView.findViewById(R.id.BtnNeg);
		mBtnNeg.setText(btnNeg);
		mBtnNeg.setOnClickListener(new NegativeClickListener(dialog, neg));
		if(TextUtils.isEmpty(btnNeg))
		{
			mBtnNeg.setVisibility(View.GONE);
			++rows;
		}
		
		
		// Exactly one button left: show the dividers around it.
		if(rows == 2)
		{
			View divider1 = dialogView.findViewById(R.id.BtnDivider1);
			View divider2 = dialogView.findViewById(R.id.BtnDivider2);
			
			divider1.setVisibility(View.VISIBLE);
			divider2.setVisibility(View.VISIBLE);
		}
		
		return dialogView;
	}
}
