/*
 * Finds a progress row's primary button, divider, title label and progress button once by id and
 * exposes them, with the root, through getters; setVisible shows or hides the whole row.
 */
package com.calvera.b.ui;

import android.view.View;
import android.widget.TextView;

import com.calvera.play.cnidioms.R;
import com.calvera.play.widget.ImageTextButton;
import com.calvera.play.widget.ProgressTextButton;

public class ProgressHolder {

    private View root;
    private ImageTextButton primaryButton;
    private View divider;
    private TextView label;
    private ProgressTextButton progressButton;

    /**
     * Any id missing from the view's subtree leaves that field null.
     */
    public ProgressHolder(View view) {
        root = view;
        primaryButton = (ImageTextButton) view.findViewById(R.id.primary_button);
        divider = view.findViewById(R.id.progress_divider);
        label = (TextView) view.findViewById(R.id.item_title);
        progressButton = (ProgressTextButton) view.findViewById(R.id.progressButton);
    }

    public View getRoot() {
        return root;
    }

    /**
     * INVISIBLE keeps the row's space when hidden, so the surrounding layout does not shift.
     */
    public void setVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public ImageTextButton getPrimaryButton() {
        return primaryButton;
    }

    public View getDivider() {
        return divider;
    }

    public TextView getLabel() {
        return label;
    }

    public ProgressTextButton getProgressButton() {
        return progressButton;
    }
}
