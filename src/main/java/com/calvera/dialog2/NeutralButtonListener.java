/*
 * Runs when the neutral button is tapped. It dismisses the dialog first, then passes
 * BUTTON_NEUTRAL to the caller's listener if there is one; a null listener just closes the dialog.
 */
package com.calvera.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

class NeutralButtonListener implements android.view.View.OnClickListener {

    private Dialog dialog;

    private DialogInterface.OnClickListener listener;

    public NeutralButtonListener(Dialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        }
    }
}
