/*
 * Runs when the negative button is tapped. It cancels the dialog, which also fires any cancel
 * listener set on it, then reports BUTTON_NEGATIVE to the caller's listener when one was given.
 */
package com.calvera.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

class NegativeButtonListener implements android.view.View.OnClickListener {

    private Dialog dialog;

    private DialogInterface.OnClickListener listener;

    public NegativeButtonListener(Dialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
