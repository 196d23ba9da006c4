/*
 * Builds and shows a centred dialog from the simple_dialog layout, with an optional title and
 * icon, a message and up to three buttons. showDialog creates the Dialog first so buildLayout can
 * hand it to each button's click wrapper. It then centres the window, sets the content and shows
 * it. The wrappers close the dialog before calling the caller's listener.
 */
package com.calvera.dialog2;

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

public class DialogHelper {

    /**
     * Returns the dialog already shown, so the caller can keep it to dismiss later. Touches
     * outside the window do not cancel it.
     */
    public static Dialog showDialog(Context context, int iconId, CharSequence title, CharSequence message,
                              int messageGravity, String positiveButtonText, String neutralButtonText,
                              String negativeButtonText, DialogInterface.OnClickListener positiveButtonListener,
                              DialogInterface.OnClickListener neutralButtonListener,
                              DialogInterface.OnClickListener negativeButtonListener) {

        Dialog dialog = new Dialog(context, R.style.DialogStyle);

        LinearLayout v = buildLayout(context, dialog, iconId, title, message, messageGravity, positiveButtonText,
                neutralButtonText, negativeButtonText, positiveButtonListener, neutralButtonListener,
                negativeButtonListener);

        // The changed attributes are written back to the window and passed to
        // onWindowAttributesChanged so the centred gravity takes effect.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(wmlp);
        dialog.onWindowAttributesChanged(wmlp);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v);
        dialog.show();
        return dialog;
    }

    private static LinearLayout buildLayout(Context context, Dialog dialog, int iconId, CharSequence title,
                                            CharSequence message, int messageGravity, String positiveButtonText,
                                            String neutralButtonText, String negativeButtonText,
                                            final DialogInterface.OnClickListener positiveButtonListener,
                                            final DialogInterface.OnClickListener neutralButtonListener,
                                            final DialogInterface.OnClickListener negativeButtonListener) {

        LinearLayout layoutRoot = (LinearLayout) View.inflate(context, R.layout.simple_dialog, null);

        // A null or empty title hides the whole title area and its divider. The title text is
        // still set below, just not shown.
        if (TextUtils.isEmpty(title)) {
            layoutRoot.findViewById(R.id.divider).setVisibility(View.GONE);
            layoutRoot.findViewById(R.id.topPanel).setVisibility(View.GONE);
        }

        ImageView icon = (ImageView) layoutRoot.findViewById(R.id.icon);
        // Resource ids are positive, so zero or a negative value leaves the icon from the layout
        // untouched.
        if (iconId > 0) {
            icon.setImageResource(iconId);
        }

        TextView textViewTitle = (TextView) layoutRoot.findViewById(R.id.alertTitle);
        textViewTitle.setText(title);

        TextView tv = (TextView) layoutRoot.findViewById(R.id.message);
        tv.setText(message);
        tv.setGravity(messageGravity);

        // Number of hidden buttons
        int hiddenButtons = 0;
        
        // Each button gets its text and a wrapper listener even when hidden. A null or empty text
        // hides the button with GONE and adds one to the hidden count.
        Button button1 = (Button) layoutRoot.findViewById(R.id.button1);
        button1.setText(positiveButtonText);
        button1.setOnClickListener(new PositiveButtonListener(dialog, positiveButtonListener));
        if (TextUtils.isEmpty(positiveButtonText)) {
            button1.setVisibility(View.GONE);
            hiddenButtons++;
        }

        Button button2 = (Button) layoutRoot.findViewById(R.id.button2);
        button2.setText(neutralButtonText);
        button2.setOnClickListener(new NeutralButtonListener(dialog, neutralButtonListener));
        if (TextUtils.isEmpty(neutralButtonText)) {
            button2.setVisibility(View.GONE);
            hiddenButtons++;
        }

        Button button3 = (Button) layoutRoot.findViewById(R.id.button3);
        button3.setText(negativeButtonText);
        button3.setOnClickListener(new NegativeButtonListener(dialog, negativeButtonListener));
        if (TextUtils.isEmpty(negativeButtonText)) {
            button3.setVisibility(View.GONE);
            hiddenButtons++;
        }
        
        // Two hidden means exactly one button is left, for example when only positive text is
        // given; then both the middle and last dividers are made visible. With zero, one or three
        // hidden, the dividers keep their layout visibility.
        if (hiddenButtons == 2) {
            View middle = layoutRoot.findViewById(R.id.middleDivider);
            View last = layoutRoot.findViewById(R.id.lastDivider);
            middle.setVisibility(View.VISIBLE);
            last.setVisibility(View.VISIBLE);
        }
        
        return layoutRoot;
    }



}
