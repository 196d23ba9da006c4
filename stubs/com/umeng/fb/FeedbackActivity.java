package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.play.cnidioms.R;

import java.util.HashMap;

/**
 * Stand-in for the feedback service's form: a contact line and a text field, handed to the
 * callback that a_2 was given. Nothing is sent.
 */
public class FeedbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        TextView contact = new TextView(this);
        contact.setId(R.id.feedback_cell_contact);
        EditText content = new EditText(this);
        content.setId(R.id.feedback_cell_content);
        form.addView(contact);
        form.addView(content);
        setContentView(form);
        if (a_2.callback != null) {
            a_2.callback.a(this, new HashMap(), new HashMap());
        }
    }

    @Override
    protected void onDestroy() {
        if (a_2.callback != null) {
            a_2.callback.a(this);
        }
        super.onDestroy();
    }
}
