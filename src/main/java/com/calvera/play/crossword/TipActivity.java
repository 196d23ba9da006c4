/*
 * Lists the current puzzle's clues, across then down, so the player can pick one as a tip target,
 * and hands the choice back to the caller as an activity result. buildItems reads words and clues
 * from PuzzleManager's current puzzle; onCreate shows them under pinned section headers and
 * preselects the row for the direction and position passed to start. A click on an enabled row
 * returns its position and direction under "position" and "hints" and closes.
 */
package com.calvera.play.crossword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calvera.crossword.CrosswordGrid;
import com.calvera.storage.PuzzleManager;
import com.calvera.play.R;
import com.calvera.play.widget.ImageTextButton;
import com.calvera.widget.segmentlist.SegmentListView;

import java.util.Vector;

public class TipActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	protected ImageTextButton backButton;
	protected TextView titleView;
	SegmentListView listView;
	private TipAdapter adapter;
	// Header side button, hidden on this screen
	private ImageTextButton submitButton;

	private void closeActivity() {
		finish();
		overridePendingTransition(R.anim.translucent,
				R.anim.activity_close_exit);
	}

	/**
	 * requestCode comes back with the result. direction and tipPosition preselect the matching row.
	 */
	public static final void start(final Activity a, final int requestCode, final int direction,
			final int tipPosition) {
		final Intent intent = new Intent(a, TipActivity.class);
		intent.putExtra("hints", direction);
		intent.putExtra("position", tipPosition);
		a.startActivityForResult(intent, requestCode);
		a.overridePendingTransition(R.anim.activity_open_enter, R.anim.translucent);
	}

	/**
	 * With no current puzzle the list is empty. Otherwise both section headers are always added,
	 * tagged 0 and 1, even if a direction has no words; each word row carries its direction, its
	 * index within that direction and whether it is filled. The hint arrays must have at least as
	 * many entries as each direction's word count.
	 */
	private Vector buildItems() {
		final Vector items;
		final CrosswordGrid crossword = PuzzleManager.getCurrentPuzzle();
		if (crossword != null) {
			items = new Vector(50);
			final StringBuilder sb = new StringBuilder(128);
			final String[] hintsH = getResources().getStringArray(
					R.array.idiomone_direction_horizontal);
			final String space = getString(R.string.answer_word_space);
			items.add(new TipItem(this,
					getString(R.string.direction_horizontal), 0));
			final int l1 = crossword.getWordCount(CrosswordGrid.WORD_ACROSS);
			for (int i=0; i<l1; i++) {
				sb.delete(0, sb.length());
				sb.append(hintsH[i]);
				sb.append(space);
				sb.append(crossword.getClue(CrosswordGrid.WORD_ACROSS, i));
				items.add(new TipItem(this, sb.toString(),
						CrosswordGrid.WORD_ACROSS, i, crossword.isWordFilled(CrosswordGrid.WORD_ACROSS, i),
						0));
			}
			final String[] hintsV = getResources().getStringArray(
					R.array.idiomone_direction_vertical);
			final String vspace = getString(R.string.answer_word_space_vertical);
			items.add(new TipItem(this,
					getString(R.string.direction_vertical), 1));
			final int l2 = crossword.getWordCount(CrosswordGrid.WORD_DOWN);
			for (int i=0; i<l2; i++) {
				sb.delete(0, sb.length());
				sb.append(hintsV[i]);
				sb.append(vspace);
				sb.append(crossword.getClue(CrosswordGrid.WORD_DOWN, i));
				items.add(new TipItem(this, sb.toString(),
						CrosswordGrid.WORD_DOWN, i, crossword.isWordFilled(CrosswordGrid.WORD_DOWN, i),
						1));
			}
		} else
			items = new Vector();
		return items;
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	public void onClick(final View v) {
		if (v == backButton) {
			closeActivity();
			return;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idiomone_activity_remedies);
		findViewById(R.id.IdiomHeaderBar).setVisibility(View.VISIBLE);
		backButton = ((ImageTextButton) findViewById(R.id.IdiomHeaderBackButton));
		backButton.setBackgroundResource(R.drawable.shape_top_button_blue);
		backButton.setText(getString(R.string.text_close));
		backButton.setOnClickListener(this);
		titleView = ((TextView) findViewById(R.id.IdiomHeaderTitle));
		titleView.setText(R.string.remedies_title);
		submitButton = ((ImageTextButton) findViewById(R.id.IdiomHeaderSideButton));
		submitButton.setVisibility(View.INVISIBLE);
		adapter = new TipAdapter(this, this);
		final Vector items = buildItems();
		adapter.setItems(items);
		listView = ((SegmentListView) findViewById(R.id.IdiomAnswerListView));
		listView.setPinnedHeaderView(getLayoutInflater().inflate(
				R.layout.idiomone_item_hint_header, listView, false));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Both default to -1 when the extras are missing.
		final int tipPosition = getIntent().getIntExtra("position", -1);
		final int direction = getIntent().getIntExtra("hints", -1);
		// Find the list row matching the requested tip
		int selection = -1;
		// Picks the first row whose direction and index match; rows with a negative position never
		// match. If none does, selection stays -1.
		for (int i=0; i<items.size(); i++) {
			TipItem ti = (TipItem) items.elementAt(i);
			if (ti.getPosition() >= 0 &&
					ti.getPosition() == tipPosition &&
					ti.getDirection() == direction) {
				selection = i;
				break;
			}
		}
		// TipSelectRunnable receives the row index 100 ms later on the main thread, once onCreate
		// has returned.
		new Handler().postDelayed(
				new TipSelectRunnable(this, selection), 100);
	}

	public void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		// Disabled rows are ignored, so the activity stays open.
		if (adapter.isEnabled(position)) {
			TipItem tipItem = adapter.itemAt(position);
			final Intent intent = new Intent();
			intent.putExtra("position", tipItem.getPosition());
			intent.putExtra("hints", tipItem.getDirection());
			// Set before closing so the caller receives it, e.g. in
			// CrosswordActivity.onActivityResult.
			setResult(RESULT_OK, intent);
			closeActivity();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the puzzle manager's context whenever the screen returns.
		PuzzleManager.updateContext(this);
	}
}
