/*
 * Supplies the view GestureListView forwards a touch sequence to, or null.
 */
package com.calvera.widget.gesturelistview;

import android.view.View;

public interface TouchTargetProvider {

	View getTouchTarget();
}
