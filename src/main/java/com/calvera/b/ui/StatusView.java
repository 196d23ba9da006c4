/*
 * Shows an inline status block that is either in progress, with an indeterminate spinner, or
 * finished, with a title and message. Taps go to a StatusListener with the current state until
 * showFinished removes the click handler; showProgress does not restore it, so a finished view
 * stays inert.
 */
package com.calvera.b.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvera.play.cnidioms.R;

/**
 * 状态信息显示界面
 */
public class StatusView implements View.OnClickListener {

    private Context context;

    private static final int PROGRESS = 1;
    private static final int FINISHED = 3;

    private LinearLayout root;
    private android.widget.ProgressBar progressBar;
    private TextView titleView;
    private TextView messageView;
    /**
     * 0 until the first show call, then PROGRESS or FINISHED.
     */
    private int state;
    private StatusListener listener;

    public StatusView(Context context) {
        this.context = context;

        root = (LinearLayout) View.inflate(this.context, R.layout.inline_progress, null);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
        titleView = (TextView) root.findViewById(R.id.progress_title);
        messageView = (TextView) root.findViewById(R.id.content);

        root.setOnClickListener(this);
    }

    public View getView() {
        return root;
    }

    public void setStatusListener(StatusListener listener) {
        this.listener = listener;
    }

    /**
     * The count is formatted into the app_test_error string.
     */
    public void showResultCount(int count) {
        // Ends in the finished state, so the view stops taking taps.
        showFinished(
                context.getString(R.string.app_failed),
                context.getString(R.string.app_test_error, count));
    }

    public void showProgress(String title, String message) {
        state = PROGRESS;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        titleView.setText(title);
        // A null or empty message hides the message line, as showReady's empty string does.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
    }

    public void showReady() {
        showProgress(context.getString(R.string.app_loading), "");
    }

    public void showFinished(String title, String message) {
        state = FINISHED;
        progressBar.setVisibility(View.GONE);
        progressBar.setIndeterminate(false);
        titleView.setText(title);
        // The message line is always shown here, even for an empty message.
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        // Dropping the listener and clickability means later taps never reach onClick.
        root.setOnClickListener(null);
        root.setClickable(false);
        root.setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onStatusClick(this, state);
        }
    }
}
