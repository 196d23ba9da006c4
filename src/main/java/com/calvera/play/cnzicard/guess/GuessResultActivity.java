/*
 * Shows the words answered in a guessing round, received through intent extras as a string list
 * plus an id array. onCreate reads both extras before building ResultButtonsController and
 * ResultItemClickListener with this activity. Those helpers can reach the package-private fields
 * and goBack. Closing uses the flip_prev animation.
 */
package com.calvera.play.cnzicard.guess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvera.play.base.BaseActivity;
import com.calvera.play.cnzicard.R;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.PrefUtils;

import java.util.ArrayList;

public class GuessResultActivity extends BaseActivity {

    /**
     * The answer texts in the order they were answered, matching resultIds by position.
     */
    ArrayList resultWords;
    int[] resultIds;

    protected ResultButtonsController buttonsController;
    protected ResultItemClickListener itemListener;

    /**
     * Package-private, so helpers in this package can close the screen through the same animated
     * back path.
     */
    final void goBack() {
        onBackPressed();
    }

    /**
     * The words travel as a string list extra and the ids as an int array, under the keys "list"
     * and "array" that onCreate reads.
     */
    public static void start(Activity activity, ArrayList words, int[] ids) {
        Intent intent = new Intent(activity, GuessResultActivity.class);
        intent.putStringArrayListExtra("list", words);
        intent.putExtra("array", ids);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.act_new_in, R.anim.act_new_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.flip_prev_in, R.anim.flip_prev_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guess_result);

        AppConfig.initContext(this);

        resultWords = getIntent().getStringArrayListExtra("list");
        // A missing list becomes empty. resultIds may still be null.
        resultWords = resultWords == null ? new ArrayList() : resultWords;
        resultIds = getIntent().getIntArrayExtra("array");

        buttonsController = new ResultButtonsController(this);
        itemListener = new ResultItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        int language = PrefUtils.getLanguage(this);
        applyLanguage(getWindow().getDecorView(), language);
    }
}
