/*
 * Opens dialogs from MessageDialog, the dialog package's DialogHelper, the dialog2 DialogHelper
 * and the dictionary prompt, then clicks their buttons by view id. Shared onClick and onCancel
 * listeners append text to calls. Each test then reads which listener ran, in what order, and with
 * which button value.
 */
package com.calvera.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calvera.play.R;
import com.calvera.play.util.DictionaryDialogs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Records each callback as text; click entries carry the which value, to compare with
     * Android's BUTTON_POSITIVE -1, BUTTON_NEGATIVE -2 and BUTTON_NEUTRAL -3.
     */
    private final List<String> calls = new ArrayList<>();
    private final DialogInterface.OnClickListener onClick = (d, which) -> calls.add("click " + which);
    private final DialogInterface.OnCancelListener onCancel = d -> calls.add("cancel");

    /**
     * Clicks the view, then idles the main looper so that dismiss and cancel callbacks posted by
     * the dialog have run before any assertion.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void positiveButtonCallsTheClickListenerAndNegativeCancels() {
        Dialog dialog = MessageDialog.show(activity, 0, "提示", "确定删除吗？", Gravity.CENTER,
                "确定", "取消", onClick, onCancel);
        click(dialog, R.id.pos);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("click -1"), calls);

        calls.clear();
        dialog = MessageDialog.show(activity, 0, "提示", "确定删除吗？", Gravity.CENTER,
                "确定", "取消", onClick, onCancel);
        // The negative button is expected to cancel rather than click, so only the cancel listener
        // runs.
        click(dialog, R.id.neg);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("cancel"), calls);
    }

    /** The box opens as wide as its layout asks, so the message and the buttons can be read. */
    @Test
    public void boxOpensAtTheDialogWidth() {
        Dialog dialog = MessageDialog.show(activity, 0, "提示", "确定删除吗？", Gravity.CENTER,
                "确定", "取消", onClick, onCancel);
        // The idle lets the window lay out, so the decor view has a width to compare.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.dialog_width),
                dialog.getWindow().getDecorView().getWidth());
    }

    /** The dictionary app prompt that the wallpaper choice opens, through dialog3's factory. */
    @Test
    public void dictionaryPromptOffersToInstallTheApp() {
        Dialog dialog = DictionaryDialogs.createZidianDialog(activity, "一");
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("汉语字典"));
        // No icon and no title: the dividers under them stay hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.dividerBelowTitle).getVisibility());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.neg)).getText().toString());
        click(dialog, R.id.neg);
        assertFalse(dialog.isShowing());
    }

    /** CompletionDialogs' helper: each button reports its own value; a lone button is centred. */
    @Test
    public void panelDialogButtonsReportTheirValues() {
        Dialog dialog = com.calvera.dialog.DialogHelper.showDialog(activity, 0, "完成", "重来吗？",
                Gravity.LEFT, "重来", "看答案", "取消", onClick, onClick, onClick);
        // All three buttons share onClick, so only the value -3 shows that the neutral button
        // fired.
        click(dialog, R.id.BtnNeu);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("click -3"), calls);

        // Empty title, empty neutral and negative labels, and null listeners for those two
        // buttons.
        dialog = com.calvera.dialog.DialogHelper.showDialog(activity, 0, "", "重来吗？",
                Gravity.LEFT, "重来", "", "", onClick, null, null);
        assertEquals(View.GONE, dialog.findViewById(R.id.TitleLayout).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.BtnDivider1).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.BtnNeg).getVisibility());
    }

    /** The guess game's helper: positive and neutral dismiss, negative cancels. */
    @Test
    public void simpleDialogNegativeButtonCancels() {
        Dialog dialog = com.calvera.dialog2.DialogHelper.showDialog(activity, 0, "时间到", "答对3个",
                Gravity.CENTER, "看结果", "再来", "返回", onClick, onClick, onClick);
        // The cancel listener is attached after show, so it covers the dialog's own cancel path
        // that the negative button takes.
        dialog.setOnCancelListener(onCancel);
        click(dialog, R.id.button3);
        // button3 reports the negative value -2 and then cancels, in that order.
        assertEquals(List.of("click -2", "cancel"), calls);

        calls.clear();
        dialog = com.calvera.dialog2.DialogHelper.showDialog(activity, 0, "时间到", "答对3个",
                Gravity.CENTER, "看结果", "再来", "返回", onClick, onClick, onClick);
        dialog.setOnCancelListener(onCancel);
        click(dialog, R.id.button1);
        // button1 reports -1 and dismisses without adding a cancel entry.
        assertEquals(List.of("click -1"), calls);
    }
}
