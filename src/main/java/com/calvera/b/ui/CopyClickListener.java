/*
 * Copies the String stored as a clicked view's tag to the clipboard and shows a short confirmation
 * toast.
 */
package com.calvera.b.ui;

import android.view.View;
import android.widget.Toast;

import com.calvera.play.cnidioms.R;
import com.calvera.play.util.ClipboardUtils;

class CopyClickListener implements View.OnClickListener {

    final IdiomCard owner;

    CopyClickListener(IdiomCard card) {
        this.owner = card;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views without a String tag are ignored, so neither the copy nor the toast happens.
        if (tag == null || !(tag instanceof String)) {
            return;
        }

        String text = (String) tag;
        ClipboardUtils.copyToClipboard(v.getContext(), text);
        Toast.makeText(v.getContext(), R.string.copy_successed, Toast.LENGTH_SHORT).show();
    }
}
