/*
 * An EditText that shows its right compound drawable as a clear button only while it holds text.
 * Releasing a touch over that drawable's area empties the field.
 */
package com.calvera.play.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class ClearableEditText extends EditText {
    private Drawable clearIcon;
    private Drawable leftIcon;

    private boolean wasEmpty = true;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Indexes 0 and 2 are the left and right drawables. The right one becomes the clear icon
        // and is removed at once, since the field starts with wasEmpty true.
        leftIcon = getCompoundDrawables()[0];
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon != null) {
            setCompoundDrawables(leftIcon, null, null, null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (clearIcon != null && event.getAction() == MotionEvent.ACTION_UP) {
            int clearPaddingEnd = getCompoundPaddingRight();
            // getCompoundPaddingRight covers the right drawable plus padding, so an ACTION_UP
            // whose x falls in that strip counts as a tap on the icon. The event still goes on to
            // super.
            if (event.getX() > getWidth() - clearPaddingEnd) {
                setText(null);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onPreDraw() {
        boolean isEmpty = TextUtils.isEmpty(getText());

        // Drawables are swapped only when emptiness changes. For example, typing the first
        // character adds the clear icon, and deleting the last one removes it.
        if (wasEmpty != isEmpty) {
            wasEmpty = isEmpty;
            // alternate icons
            if (wasEmpty) {
                setCompoundDrawables(leftIcon, null, null, null);
            } else {
                setCompoundDrawables(leftIcon, null, clearIcon, null);
            }
        }

        return super.onPreDraw();
    }

}
