/*
 * Looks up four child views of an action row once, by id, and hands them out through getters so
 * callers style and wire them directly, while setVisible shows or hides the whole row.
 */
package com.calvera.b.ui;

import android.view.View;
import android.widget.TextView;

import com.calvera.play.cnidioms.R;
import com.calvera.play.widget.ImageTextButton;

public class ActionHolder {

    private View root;
    private ImageTextButton primaryButton;
    private View divider;
    private TextView label;
    private ImageTextButton secondaryButton;

    /**
     * Any id missing from the view's subtree leaves that field null, and its getter then returns
     * null.
     */
    public ActionHolder(View view) {
        root = view;
        primaryButton = (ImageTextButton) view.findViewById(R.id.primaryButton);
        divider = view.findViewById(R.id.action_divider);
        label = (TextView) view.findViewById(R.id.label);
        secondaryButton = (ImageTextButton) view.findViewById(R.id.secondaryButton);
    }

    public ImageTextButton getPrimaryButton() {
        return primaryButton;
    }

    /**
     * INVISIBLE rather than GONE keeps the row's space in the layout while it is hidden.
     */
    public void setVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public View getDivider() {
        return divider;
    }

    public TextView getLabel() {
        return label;
    }

    public ImageTextButton getSecondaryButton() {
        return secondaryButton;
    }
}
