/*
 * Runs when the positive button is tapped. It dismisses the dialog first, then passes
 * BUTTON_POSITIVE to the caller's listener if there is one; a null listener just closes the
 * dialog.
 */
package com.calvera.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

class PositiveButtonListener implements android.view.View.OnClickListener {

    private Dialog dialog;

    private DialogInterface.OnClickListener listener;

    public PositiveButtonListener(Dialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
