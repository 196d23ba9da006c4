/*
 * Drives the favorites title bar, which swaps between a normal bar (back, title, edit) and an edit
 * bar (delete, select all, finish) in one shared click handler. Edit-mode changes go through the
 * activity's controller, while select and delete work directly on the controller's adapter. The
 * select-all label is kept in step with the adapter's all-checked state after a toggle, a delete
 * or a row click. Deletion is two-step: confirmDelete shows a dialog, and its
 * ConfirmDeleteListener calls back into deleteSelectedItems.
 */
package com.calvera.play.cnidioms;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calvera.play.widget.ImageTextButton;
import com.calvera.widget.dialog.MessageDialog;

class FavoriteButtonBar implements View.OnClickListener {
    final FavoriteActivity activity;
    protected ImageTextButton finishButton;
    protected TextView titleText;
    protected ImageTextButton deleteButton;
    protected ImageTextButton editButton;
    protected View editBar;
    protected View normalBar;
    protected View rootView;
    protected ImageTextButton selectAllButton;
    protected ImageTextButton backButton;

    public FavoriteButtonBar(FavoriteActivity activity) {
        this.activity = activity;
        this.rootView = activity.findViewById(R.id.favorite_title);
        // Both bars must be looked up before showNormalBar, which sets the visibility of each of
        // them.
        initNormalBar();
        initEditButtons();
        showNormalBar();
    }

    private void initNormalBar() {
        this.normalBar = this.activity.findViewById(R.id.favorite_normal_title);
        this.backButton = (ImageTextButton) this.normalBar.findViewById(R.id.btn_back);
        this.backButton.setText(this.activity.getString(R.string.btn_cancel));
        this.backButton.setBackgroundResource(R.drawable.title_btn_right);
        this.backButton.setOnClickListener(this);
        this.titleText = (TextView) this.normalBar.findViewById(R.id.label_title);
        this.titleText.setText(this.activity.getString(R.string.favorite_title));
        this.editButton = (ImageTextButton) this.normalBar.findViewById(R.id.btn_edit);
        this.editButton.setText(this.activity.getString(R.string.btn_edit));
        this.editButton.setOnClickListener(this);
    }

    private void initEditButtons() {
        this.editBar = this.activity.findViewById(R.id.favorite_edit_title);
        this.deleteButton = (ImageTextButton) this.editBar.findViewById(R.id.btn_extract);
        this.deleteButton.setText(this.activity.getString(R.string.btn_delete));
        this.deleteButton.setOnClickListener(this);
        this.selectAllButton = (ImageTextButton) this.editBar.findViewById(R.id.btn_select_all);
        this.selectAllButton.setText(this.activity.getString(R.string.btn_select_all));
        this.selectAllButton.setOnClickListener(this);
        this.finishButton = (ImageTextButton) this.editBar.findViewById(R.id.btn_complete);
        this.finishButton.setText(this.activity.getString(R.string.btn_finish));
        this.finishButton.setOnClickListener(this);
    }

    private void toggleSelectAll() {
        FavoriteAdapter adapter = this.activity.controller.getAdapter();
        // With an empty list nothing is toggled and the label stays as it is.
        if (adapter.getCount() != 0) {
            boolean allChecked = adapter.isAllChecked();
            if (allChecked) {
                adapter.deselectAll();
            } else {
                adapter.selectAll();
            }
            // The label follows the state before the toggle: if all were checked they are now
            // cleared, so it offers "select all" again, otherwise "select none".
            this.selectAllButton.setText(this.activity.getString(allChecked ? R.string.btn_select_all : R.string.btn_select_none));
        }
    }

    private void confirmDelete() {
        FavoriteAdapter adapter = this.activity.controller.getAdapter();
        if (adapter.getCount() != 0) {
            int checkedCount = adapter.countCheckedItems();
            // With no checked rows the dialog only informs, with a single confirm button and no
            // listener, so nothing is deleted.
            if (checkedCount == 0) {
                MessageDialog.show(this.activity, 0, "", this.activity.getString(R.string.favorite_confirm_select_none), Gravity.CENTER, this.activity.getString(R.string.btn_confirm), "", null, null);
            } else {
                MessageDialog.show(this.activity, 0, "", this.activity.getString(R.string.favorite_confirm_delete_format, checkedCount), Gravity.CENTER, this.activity.getString(R.string.btn_confirm), this.activity.getString(R.string.btn_cancel), new ConfirmDeleteListener(this), null);
            }
        }
    }

    final void deleteSelectedItems() {
        this.activity.controller.getAdapter().deleteCheckedItems();
        // Deletion can leave every remaining entry checked or empty the list, so the label is
        // recomputed from the adapter.
        updateSelectAllText();
    }

    final void updateSelectAllText() {
        this.selectAllButton.setText(this.activity.getString(this.activity.controller.getAdapter().isAllChecked() ? R.string.btn_select_none : R.string.btn_select_all));
    }

    public void showNormalBar() {
        this.normalBar.setVisibility(View.VISIBLE);
        this.editBar.setVisibility(View.GONE);
    }

    public void showEditBar() {
        this.normalBar.setVisibility(View.GONE);
        this.editBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The back button is labelled cancel and closes the screen through the activity.
        if (v == this.backButton) {
            this.activity.closeSelection();
        } else if (v == this.editButton) {
            // The adapter is switched before the bar so the rows redraw with check boxes when the
            // edit bar appears; finish reverses both and clears all checks.
            this.activity.controller.setEditMode(true);
            showEditBar();
        } else if (v == this.deleteButton) {
            confirmDelete();
        } else if (v == this.selectAllButton) {
            toggleSelectAll();
        } else if (v == this.finishButton) {
            this.activity.controller.setEditMode(false);
            showNormalBar();
        }
    }
}
