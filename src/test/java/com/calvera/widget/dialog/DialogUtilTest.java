/*
 * Exercises three list-style dialog builders from two DialogUtil classes, each with the listener
 * type one screen uses. A chosen row's index must reach the listener and close the dialog. The
 * cancel button must close the dialog with no choice. A cancelled choice dialog must reach only
 * its cancel listener.
 */
package com.calvera.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.play.R;
import com.calvera.widget.menu.MenuListener;
import com.calvera.widget.menu.OnOptionSelectedListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Collects every index a listener receives; the method reference chosen::add stands in for
     * each listener type.
     */
    private final List<Integer> chosen = new ArrayList<>();
    private final String[] items = {"设置", "收藏", "关于"};

    /**
     * Row views sit at their index inside the content LinearLayout, so a click on one imitates
     * tapping that item.
     */
    private static View item(Dialog dialog, int index) {
        return ((LinearLayout) dialog.findViewById(R.id.content)).getChildAt(index);
    }

    /** CrosswordActivity's listener type: the chosen item's index reaches onOptionSelected. */
    @Test
    public void menuChoiceReachesTheListenerWithItsIndex() {
        // The cast gives chosen::add its target type, which decides the listener interface the
        // reference implements.
        Dialog dialog = DialogUtil.showListDialog(activity, "", items, "",
                (OnOptionSelectedListener) chosen::add);

        assertEquals(3, ((LinearLayout) dialog.findViewById(R.id.content)).getChildCount());
        assertEquals("关于", ((TextView) item(dialog, 2)).getText().toString());
        // An empty title and cancel label leave those parts out.
        assertEquals(View.GONE, dialog.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());

        // Clicking the third row must deliver index 2 and dismiss the dialog within the same call,
        // with no looper idle in between.
        item(dialog, 2).performClick();
        assertEquals(List.of(2), chosen);
        assertFalse(dialog.isShowing());
    }

    /** CrosswordScreen's menu: its cancel button closes the menu without a choice. */
    @Test
    public void cancelButtonClosesTheMenuWithoutAChoice() {
        Dialog dialog = com.calvera.widget.menu.DialogUtil.showList(activity, "", items, "取消",
                (MenuListener) chosen::add);
        View cancel = dialog.findViewById(R.id.btn_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());

        cancel.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(chosen.isEmpty());
    }

    /** WallpaperActivity's choice box: a choice goes to the callback, back runs the cancel listener. */
    @Test
    public void choiceReachesItsCallbackAndBackCancels() {
        // A one-slot array lets the lambda count cancels, since a captured local must be
        // effectively final.
        final int[] cancels = {0};
        DialogInterface.OnCancelListener onCancel = d -> cancels[0]++;
        String[] choices = {"汉语字典", "成语词典", "首页", "关闭"};

        Dialog dialog = DialogUtil.createChoiceDialog(activity, "一心一意", choices, "去哪里查看？",
                (ChoiceCallback) chosen::add, onCancel);
        assertTrue(dialog.isShowing());
        assertEquals("去哪里查看？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        item(dialog, 1).performClick();
        // Idling the main looper lets work posted by the click run before the callback list is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(1), chosen);
        assertEquals(0, cancels[0]);

        dialog = DialogUtil.createChoiceDialog(activity, "一心一意", choices, "", (ChoiceCallback) chosen::add, onCancel);
        // cancel() runs the cancel listener and not the choice callback, so chosen still holds
        // only the earlier 1.
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(1, cancels[0]);
        assertEquals(List.of(1), chosen);
    }
}
