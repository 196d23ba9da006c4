/*
 * Drives FeedbackLauncher.launch from a bare activity and catches the intent it starts through the
 * Robolectric shadow. It then builds the feedback activity from that same intent. The check
 * therefore covers both the launch target and how the form reads the extras back into its contact,
 * content and hint fields.
 */
package com.calvera.play.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calvera.play.cnidioms.R;
import com.umeng.fb.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackLauncherTest {
    /** The form opens filled with what the caller gave, as the idiom card's "report an error" gives it. */
    @Test
    public void feedbackOpensItsFormFilled() {
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackLauncher.launch(card, "纠错：一心一意", "释义有误", "请写下错误之处");
        Intent intent = shadowOf(card).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());

        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        EditText content = (EditText) form.findViewById(R.id.feedback_cell_content);
        assertEquals("纠错：一心一意", ((TextView) form.findViewById(R.id.feedback_cell_contact)).getText().toString());
        assertEquals("释义有误", content.getText().toString());
        // The cursor is expected at offset 4, the length of the four-character content text, so
        // the form puts it after the prefilled words.
        assertEquals(4, content.getSelectionStart());
        assertEquals("请写下错误之处", content.getHint().toString());
    }
}
