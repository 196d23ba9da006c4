/*
 * A dialog-only activity, started with the NEW_TASK flag, a word title and an id. It shows a
 * choice dialog immediately and finishes when it is paused or when its dialog is cancelled. The
 * choice listener can replace that dialog through setDialog with a dictionary dialog, which gets
 * listeners that finish the activity on dismiss or cancel. openHome sends the user to the idioms
 * home screen in a new task.
 */
package com.calvera.play.cnzicard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvera.play.base.BaseActivity;
import com.calvera.play.util.PrefUtils;
import com.calvera.widget.dialog.DialogUtil;

public class WallpaperActivity extends BaseActivity {

    /**
     * The dialog currently shown; onPause dismisses it and clears this field.
     */
    private Dialog dialog;
    /**
     * The word from the "title" extra; onCreate replaces a missing value with an empty string, so
     * it is never null after onCreate.
     */
    String title;
    /**
     * The id from the "id" extra, or -1 when absent; the choice listener treats only values above
     * zero as a real idiom id.
     */
    int id;

    final void openHome() {
        Intent intent = new Intent(this, com.calvera.play.cnidioms.HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Shows the choice dialog for the word
     *
     * @param activity The wallpaper activity itself
     */
    private void showChoiceDialog(final Activity activity) {
        String[] opts = activity.getResources().getStringArray(R.array.dic_opts);
        String message = activity.getString(R.string.note_dic_goto, activity.getString(R.string.str_or));
        dialog = DialogUtil.createChoiceDialog(activity, title, opts, message,
                new WallpaperChoiceListener(this),
                new WallpaperCancelListener(this));
    }

    /**
     * A null dialog finishes the activity at once. Otherwise both dismiss and cancel of the new
     * dialog finish it, so closing the replacement dialog also closes this activity.
     */
    void setDialog(Dialog dialog) {
        if (dialog == null) {
            finish();
            return;
        }

        dialog.setOnDismissListener(new WallpaperDismissListener(this));
        dialog.setOnCancelListener(new WallpaperCloseListener(this));

        this.dialog = dialog;
    }

    /**
     * Opens a wallpaper activity with word and id
     *
     * @param context ctx
     */
    public static void start(Context context, int id, String keyword) {
        Intent intent = new Intent(context, WallpaperActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        intent.putExtra("title", keyword);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getIntent().getStringExtra("title");
        title = title == null ? "" : title;
        id = getIntent().getIntExtra("id", -1);

        showChoiceDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing dismisses a showing dialog and then finishes, so this screen does not stay
        // behind when the user leaves it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        int language = PrefUtils.getLanguage(this);
        applyLanguage(getWindow().getDecorView(), language);
    }
}
