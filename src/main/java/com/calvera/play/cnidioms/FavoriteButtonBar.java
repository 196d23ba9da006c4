package com.calvera.play.cnidioms;

import android.view.View;
import android.widget.TextView;

import com.calvera.play.widget.ImageTextButton;
import com.calvera.widget.dialog.MessageDialog;

/**
 * Switches between the normal bar and the edit bar, and drives select-all and delete on the
 * adapter.
 */
class FavoriteButtonBar implements View.OnClickListener {
    final FavoriteActivity activity;
    protected ImageTextButton cancelButton;
    protected TextView countText;
    protected ImageTextButton deleteButton;
    protected ImageTextButton editButton;
    protected View editBar;
    protected View normalBar;
    protected View rootView;
    protected ImageTextButton selectAllButton;
    protected ImageTextButton startButton;

    public FavoriteButtonBar(FavoriteActivity activity2) {
        this.activity = activity2;
        this.rootView = activity2.findViewById(2131492913);
        initNormalBar();
        initEditButtons();
        showNormalBar();
    }

    private void initNormalBar() {
        this.normalBar = this.activity.findViewById(2131492914);
        this.startButton = (ImageTextButton) this.normalBar.findViewById(2131492935);
        this.startButton.setText(this.activity.getString(2131230769));
        this.startButton.setBackgroundResource(2130837771);
        this.startButton.setOnClickListener(this);
        this.countText = (TextView) this.normalBar.findViewById(2131492938);
        this.countText.setText(this.activity.getString(2131230809));
        this.editButton = (ImageTextButton) this.normalBar.findViewById(2131493019);
        this.editButton.setText(this.activity.getString(2131230762));
        this.editButton.setOnClickListener(this);
    }

    private void initEditButtons() {
        this.editBar = this.activity.findViewById(2131492915);
        this.deleteButton = (ImageTextButton) this.editBar.findViewById(2131493018);
        this.deleteButton.setText(this.activity.getString(2131230763));
        this.deleteButton.setOnClickListener(this);
        this.selectAllButton = (ImageTextButton) this.editBar.findViewById(2131493009);
        this.selectAllButton.setText(this.activity.getString(2131230764));
        this.selectAllButton.setOnClickListener(this);
        this.cancelButton = (ImageTextButton) this.editBar.findViewById(2131493012);
        this.cancelButton.setText(this.activity.getString(2131230767));
        this.cancelButton.setOnClickListener(this);
    }

    /**
     * The label is chosen from the state before toggling. This matches updateSelectAllText's
     * mapping for the state after it.
     */
    private void toggleSelectAll() {
        FavoriteAdapter adapter = this.activity.favoritesAdapter.getAdapter();
        if (adapter.getCount() != 0) {
            boolean allChecked = adapter.isAllChecked();
            if (allChecked) {
                adapter.deselectAll();
            } else {
                adapter.selectAll();
            }
            this.selectAllButton.setText(this.activity.getString(allChecked ? 2131230764 : 2131230765));
        }
    }

    /**
     * An empty list does nothing. With nothing checked, a single-button notice shows with no
     * listener. Otherwise the count goes into the message, and confirming deletes.
     */
    private void confirmDelete() {
        FavoriteAdapter adapter = this.activity.favoritesAdapter.getAdapter();
        if (adapter.getCount() != 0) {
            int checkedCount = adapter.countCheckedItems();
            if (checkedCount == 0) {
                MessageDialog.show(this.activity, 0, "", this.activity.getString(2131230816), 17, this.activity.getString(2131230768), "", null, null);
            } else {
                MessageDialog.show(this.activity, 0, "", this.activity.getString(2131230817, new Object[]{Integer.valueOf(checkedCount)}), 17, this.activity.getString(2131230768), this.activity.getString(2131230769), new ConfirmDeleteListener(this), null);
            }
        }
    }

    /**
     * Edit mode stays on after deleting. The label is refreshed because the checked state may now
     * differ.
     */
    final void deleteSelectedItems() {
        this.activity.favoritesAdapter.getAdapter().deleteCheckedItems();
        updateSelectAllText();
    }

    final void updateSelectAllText() {
        this.selectAllButton.setText(this.activity.getString(this.activity.favoritesAdapter.getAdapter().isAllChecked() ? 2131230765 : 2131230764));
    }

    public void showNormalBar() {
        // 0 is View.VISIBLE and 8 is View.GONE, so exactly one bar takes space.
        this.normalBar.setVisibility(0);
        this.editBar.setVisibility(8);
    }

    public void showEditBar() {
        this.normalBar.setVisibility(8);
        this.editBar.setVisibility(0);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity against the fields set in the init methods.
        if (v == this.startButton) {
            this.activity.closeSelection();
        } else if (v == this.editButton) {
            this.activity.favoritesAdapter.setEditMode(true);
            showEditBar();
        } else if (v == this.deleteButton) {
            confirmDelete();
        } else if (v == this.selectAllButton) {
            toggleSelectAll();
        } else if (v == this.cancelButton) {
            this.activity.favoritesAdapter.setEditMode(false);
            showNormalBar();
        }
    }
}
