/*
 * Dialog button callback that ignores which button was pressed and asks the owning button bar to
 * delete the checked favorites; the bar only attaches it to the dialog shown when at least one row
 * is checked.
 */
package com.calvera.play.cnidioms;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final FavoriteButtonBar owner;

    ConfirmDeleteListener(FavoriteButtonBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dlg, int whichButton) {
        this.owner.deleteSelectedItems();
    }
}
