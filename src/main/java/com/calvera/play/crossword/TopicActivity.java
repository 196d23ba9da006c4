/*
 * Shows the topic puzzle list inside a view flipper, opened for a result through start with a
 * puzzle type and id. onCreate initialises PuzzleManager, builds a TopicPuzzleIndex over the
 * progress repository, sets up the header with only a close button, then showPuzzle creates the
 * list controller over the puzzle repository and brings its view to the front. Back or close
 * finishes with the close animation.
 */
package com.calvera.play.crossword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calvera.storage.PuzzleManager;
import com.calvera.play.R;
import com.calvera.play.widget.ImageTextButton;

/**
 * Shows the topic puzzle list.
 */
public class TopicActivity extends Activity implements View.OnClickListener {
	protected ImageTextButton backButton;

	protected TextView titleView;
	private TopicListController topicView;
	private ImageTextButton nextButton;
	private ViewFlipper flipper;

	/** The icon used for tabs list */
	int[] tabIcons = new int[] { R.drawable.iconchu, R.drawable.iconjie,
			R.drawable.iconhao, R.drawable.iconzhu };
	/** The icon used in puzzles list */
	int[] cardIcons = new int[] { R.drawable.idiom_cn_yingye,
			R.drawable.idiom_cn_jianzhi, R.drawable.idiom_cn_fuzajixing,
			R.drawable.idiom_cn_caijing, R.drawable.idiom_cn_shehui,
			R.drawable.idiom_cn_wenhua, R.drawable.idiom_cn_zhengzhi,
			R.drawable.idiom_cn_yinshi, R.drawable.idiom_cn_wenxue,
			R.drawable.idiom_cn_wuxian };
	/**
	 * Built in onCreate after PuzzleManager.init.
	 */
	TopicPuzzleIndex solutionIndex;

	final void closeActivity() {
		finish();
		overridePendingTransition(R.anim.translucent,
				R.anim.activity_close_exit);

	}

	/**
	 * The controller is built once; the given puzzle is selected only on that first creation, so a
	 * later call does not change the selection. Its view is added to the third flipper layout only
	 * when that layout is empty, then that layout is displayed.
	 */
	private void showPuzzle(final long puzzleId) {
		TopicListController v = topicView;
		if (topicView == null) {
			topicView = new TopicListController(this, PuzzleManager.getPuzzleRepo());
			v = topicView;
			v.selectPuzzle(puzzleId);
		}
		final LinearLayout m = (LinearLayout) flipper
				.findViewById(R.id.IdiomFlipperLayout3);
		if (m.getChildCount() == 0)
			m.addView(v.getView(), new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
		final int index = flipper.indexOfChild(m);
		flipper.setDisplayedChild(index);
	}

	/**
	 * type is stored under the "type" extra, and the result comes back with requestCode.
	 */
	public static final void start(final Activity a, final int requestCode,
			final int type, final long puzzle) {
		final Intent intent = new Intent(a, TopicActivity.class);
		intent.putExtra("type", type);
		// Read back in onCreate, with -1 as the default when absent.
		intent.putExtra("puzzle", puzzle);
		a.startActivityForResult(intent, requestCode);
		a.overridePendingTransition(R.anim.activity_open_enter, R.anim.translucent);
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	public void onClick(final View v) {
		if (v == backButton) {
			closeActivity();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idiomone_activity_topic_game);
		// Runs before the index and the list controller are built, which both take repositories
		// from PuzzleManager.
		PuzzleManager.init(this);
		solutionIndex = new TopicPuzzleIndex(this, PuzzleManager.getProgressRepo());
		findViewById(R.id.IdiomHeaderBar).setVisibility(View.VISIBLE);
		backButton = ((ImageTextButton) findViewById(R.id.IdiomHeaderBackButton));
		backButton.setBackgroundResource(R.drawable.shape_top_button_blue);
		backButton.setText(getString(R.string.text_close));
		backButton.setOnClickListener(this);
		titleView = ((TextView) findViewById(R.id.IdiomHeaderTitle));
		titleView.setText(R.string.topic_list_title);
		nextButton = ((ImageTextButton) findViewById(R.id.IdiomHeaderSideButton));
		nextButton.setVisibility(View.INVISIBLE);
		flipper = ((ViewFlipper) findViewById(R.id.IdiomFlipper));

		getIntent().getIntExtra("type", 1);
		showPuzzle(getIntent().getLongExtra("puzzle", -1));
	}

	@Override
	protected void onResume() {
		super.onResume();
		PuzzleManager.updateContext(this);
	}
}
