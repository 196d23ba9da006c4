/*
 * Shows a crossword's answers in a sectioned list, horizontal words then vertical words, from
 * string arrays and idiom ids passed as extras by start. onCreate builds the rows with buildItems,
 * attaches them to a pinned-header list, then loadIds reads the id arrays. A row click maps the
 * list position back to an idiom id through getIdFor and opens that idiom, with the combined id
 * list for browsing when one exists. Back, or the close button, finishes with the close animation.
 */
package com.calvera.play.crossword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calvera.storage.PuzzleManager;
import com.calvera.play.R;
import com.calvera.play.cnidioms.IdiomActivity;
import com.calvera.play.widget.ImageTextButton;
import com.calvera.widget.segmentlist.SegmentListView;

import java.util.Vector;

public class AnswerActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	protected ImageTextButton backButton;

	protected TextView titleView;
	private SegmentListView listView;
	private AnswerAdapter adapter;
	// Header side button, hidden on this screen
	private ImageTextButton submitButton;
	/**
	 * Idiom ids in the same order as the horizontal words, so index i belongs to the i-th
	 * horizontal row.
	 */
	private int[] horizontalIds;
	private int[] verticalIds;
	/**
	 * Horizontal ids followed by vertical ids, used as the browse list when an idiom is opened.
	 */
	private int[] allIds;

	/**
	 * Example: with 3 horizontal words the rows are header 0, words 1 to 3, header 4, then
	 * vertical words from 5. Position 5 gives verticalIds[5 - 2 - 3], which is verticalIds[0].
	 * With no horizontal words there is no horizontal header either, so position 1 gives
	 * verticalIds[0]. Item id 0 marks the horizontal section.
	 */
	private int getIdFor(final AnswerItem item, final int position) {
		// Positions are offset by the section headers in the list
		if (item.getId() == 0)
			return horizontalIds[position - 1];
		return verticalIds[position - (horizontalIds.length == 0 ? 1 : 2) - horizontalIds.length];
	}

	private void closeActivity() {
		finish();
		overridePendingTransition(R.anim.translucent,
				R.anim.activity_close_exit);
	}

	/**
	 * hids and vids must match phorizontal and pvertical in length and order, since getIdFor
	 * indexes them by row.
	 */
	public static final void start(final Activity a,
			final String[] phorizontal, final String[] pvertical,
			final int[] hids, final int[] vids) {
		final Intent intent = new Intent(a, AnswerActivity.class);
		intent.putExtra("horizontal", phorizontal);
		intent.putExtra("vertical", pvertical);
		intent.putExtra("hids", hids);
		intent.putExtra("vids", vids);
		a.startActivity(intent);
		a.overridePendingTransition(R.anim.activity_open_enter, R.anim.translucent);
	}

	/**
	 * When both arrays are missing or empty the list stays empty. Otherwise each non-empty
	 * direction adds a header row tagged 0 or 1 and one row per word, labelled with the hint at
	 * the same index, a spacer string and the word. The hint arrays must have at least as many
	 * entries as there are words.
	 */
	private Vector buildItems() {
		final Vector items;
		final String[] horizontal = getIntent().getStringArrayExtra(
				"horizontal");
		final String[] vertical = getIntent().getStringArrayExtra("vertical");
		if ((horizontal == null || horizontal.length == 0)
				&& (vertical == null || vertical.length == 0)) {
			items = new Vector();
		} else {
			items = new Vector(50);
			final StringBuilder sb = new StringBuilder(32);
			if ((horizontal != null) && (horizontal.length != 0)) {
				final String[] hints = getResources().getStringArray(
						R.array.idiomone_direction_horizontal);
				final String space = getString(R.string.answer_word_space);
				items.add(new AnswerItem(this,
						getString(R.string.direction_horizontal), 0));
				final int l = horizontal.length;
				for (int i = 0; i < l; i++) {
					final String word = horizontal[i];
					// The builder is reused across rows, so it is emptied before each label.
					sb.delete(0, sb.length());
					sb.append(hints[i]);
					sb.append(space);
					sb.append(word);
					items.add(new AnswerItem(this, sb.toString(), word,
							0));
				}
			}
			if ((vertical != null) && (vertical.length != 0)) {
				final String[] vhints = getResources().getStringArray(
						R.array.idiomone_direction_vertical);
				final String vspace = getString(R.string.answer_word_space_vertical);
				items.add(new AnswerItem(this,
						getString(R.string.direction_vertical), 1));
				final int vl = vertical.length;
				for (int i = 0; i < vl; i++) {
					final String word = vertical[i];
					sb.delete(0, sb.length());
					sb.append(vhints[i]);
					sb.append(vspace);
					sb.append(word);
					items.add(new AnswerItem(this, sb.toString(), word,
							1));
				}
			}
		}
		return items;
	}

	/**
	 * Missing extras become empty arrays, so getIdFor and the length checks never see null. allIds
	 * is the concatenation, e.g. hids {7, 9} and vids {4} give {7, 9, 4}.
	 */
	private void loadIds() {
		int[] hids = getIntent().getIntArrayExtra("hids");
		int[] vids = getIntent().getIntArrayExtra("vids");
		if (hids == null)
			hids = new int[0];
		if (vids == null)
			vids = new int[0];
		final int[] ids;
		horizontalIds = hids; verticalIds = vids;
		ids = new int[(hids==null?0:hids.length) + (vids==null?0:vids.length)];
		allIds = ids;
		if (hids != null)
			for (int i=0; i<hids.length; i++)
				ids[i] = hids[i];
		if (vids != null) {
			int offset = hids == null ? 0 : hids.length;
			for (int i=0; i<vids.length; i++)
				ids[offset+i] = vids[i];
		}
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
		setContentView(R.layout.idiomone_activity_common);
		findViewById(R.id.IdiomHeaderBar).setVisibility(View.VISIBLE);
		backButton = ((ImageTextButton) findViewById(R.id.IdiomHeaderBackButton));
		backButton.setBackgroundResource(R.drawable.shape_top_button_blue);
		backButton.setText(getString(R.string.text_close));
		backButton.setOnClickListener(this);
		titleView = ((TextView) findViewById(R.id.IdiomHeaderTitle));
		titleView.setText(R.string.answerlist_title);
		submitButton = ((ImageTextButton) findViewById(R.id.IdiomHeaderSideButton));
		submitButton.setVisibility(View.INVISIBLE);
		adapter = new AnswerAdapter(this, this);
		final Vector items = buildItems();
		adapter.setItems(items);
		listView = ((SegmentListView) findViewById(R.id.IdiomAnswerListView));
		listView.setPinnedHeaderView(getLayoutInflater().inflate(
				R.layout.idiomone_item_hint_header, listView, false));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Ids are read after the list is set up but still within onCreate, so they are in place
		// before any click can arrive.
		loadIds();
	}

	public void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		final Object item = parent.getItemAtPosition(position);
		if ((item != null) && (item instanceof AnswerItem)) {
			final AnswerItem ai = (AnswerItem) item;
			// Rows with an empty hint are not opened.
			if (!TextUtils.isEmpty(ai.getHint())) {
				int idiomId = getIdFor(ai, position);
				// With no ids at all, the single idiom is opened without a browse list.
				if (allIds != null && allIds.length != 0) {
					IdiomActivity.startIdiomInList(this, idiomId, allIds);
				} else {
					IdiomActivity.startIdiom(this, idiomId);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the puzzle manager's context each time the screen comes to the front.
		PuzzleManager.updateContext(this);
	}
}
