/*
 * Runs the paged card reader: a ViewPager whose adapter repeats the shuffled list five times, so
 * pages map to entries by modulo and starts and jumps land in the middle copy. The list is loaded
 * lazily from the last asset path in preferences. Reading progress is kept both in a CardHistory
 * keyed by asset path and in preferences, and is saved by loadPuzzle and onResume.
 */
package com.calvera.cnzicard.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calvera.cnzicard.card.CardViewHolder;
import com.calvera.card.CardHistory;
import com.calvera.card.CardInfo;
import com.calvera.font.FontSource;
import com.calvera.core.fragment.BasePage;
import com.calvera.shuffle.ShuffledList;
import com.calvera.play.cnzicard.R;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.PrefUtils;

import java.io.IOException;

import org.json.JSONException;

/**
 *
 * ViewPager for puzzle. 游戏的成语卡片
 * 
 */
public class CardPage extends BasePage implements View.OnClickListener {

	private ViewPager pager;
	private CardPagerAdapter adapter;

	private ShuffledList puzzle;
	private CardHistory progressStore;

	public CardPage(Activity context, View root) {
		super(context, root);
	}

	/**
	 * Maps an entry index into the middle copy of the repeated pages: with 10 entries the adapter
	 * has 50 pages, 50 / 10 / 2 = 2, so index 3 becomes page 23, which leaves room to swipe both
	 * ways.
	 */
	private int toPagerPosition(int index) {
		ShuffledList puzzle = getPuzzle();
		int pages = adapter.getCount();
		int loopSize = puzzle.size();
		int effectivePaging = pages / loopSize / 2;
		return effectivePaging * loopSize + index;
	}
	
	private void saveProgress() {
		ShuffledList puzzle = getPuzzle();
		CardHistory history = getProgressStore();
		CardInfo info = history.findByFileName(puzzle.getAssetPath());
		if (info == null) {
			info = new CardInfo(0, puzzle.getAssetPath());
		}

		// The pager page wraps back to an entry index, e.g. page 23 of a 10-entry list is index 3.
		int index = pager.getCurrentItem() % puzzle.size();
		String title = puzzle.getEntry(index).getLabel().toString();

		info.setPosition(index);
		info.setTitle(title);

		// The entry found earlier, or a fresh one with position 0, is filled and added, then the
		// same values are copied to preferences so the last opened list and place survive a
		// restart.
		history.add(info);
		try {
			history.save(getActivity());
		} catch (IOException e) {
		}
		PrefUtils.saveEssay(getActivity(), info.getFileName());
		PrefUtils.saveEssayPosition(getActivity(), info.getPosition());
		PrefUtils.saveEssayValue(getActivity(), info.getTitle());
	}

	private int computeStartPosition() {
		ShuffledList puzzle = getPuzzle();
		int startPosition;
		CardHistory history = getProgressStore();

		// When the list differs from the last opened one (case ignored), its place comes from
		// history or is 0; otherwise the position in preferences is used, with negatives turned
		// into 0.
		if (!PrefUtils.getEssay(getActivity()).equalsIgnoreCase(puzzle.getAssetPath())) {
			// open a new calvera
			CardInfo info = history.findByFileName(puzzle.getAssetPath());
			startPosition = info != null ? info.getPosition() : 0;
			startPosition = toPagerPosition(startPosition);
		} else {
			// open the last calvera
			startPosition = PrefUtils.getEssayPosition(getActivity());
			startPosition = startPosition >= 0 ? startPosition : 0;
			startPosition = startPosition >= 0 ? toPagerPosition(startPosition) : startPosition;
		}
		return startPosition;
	}

	public void setCurrentPosition(int index) {
		pager.setCurrentItem(toPagerPosition(index), false);
	}

	@Override
	public void setIntent(Intent intent) {
		super.setIntent(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pager = (ViewPager) findViewById(R.id.cnzicard_pager_puzzle);
		adapter = new CardPagerAdapter(this);

		pager.setAdapter(adapter);
		pager.setCurrentItem(computeStartPosition(), false);
	}

	/**
	 * Apply the typeface to all cards
	 */
	public void applyTypeface(FontSource dataSource) {
		int childCount = pager.getChildCount();
		for (int idx = 0; idx < childCount; idx++) {
			Object tag = pager.getChildAt(idx).getTag();
			if (tag == null || !(tag instanceof CardViewHolder))
				continue;
			CardViewHolder holder = (CardViewHolder) tag;
			holder.applyTypeface(dataSource);
		}
	}

	public void loadPuzzle(String assetPath) {
		// Saving first records where the old list stood; the second save makes the new list the
		// last opened one.
		saveProgress();

		puzzle = new ShuffledList(0, assetPath);
		puzzle.load(getActivity());

		int startPosition = computeStartPosition();
		pager.setCurrentItem(startPosition, false);
		saveProgress();
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
		return super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View button) {
	}

	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		saveProgress();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void showNextPage() {
		// On the last repeated page it jumps without animation to the first entry of the middle
		// copy, e.g. page 49 of 50 with 10 entries goes to 20.
		if (pager.getCurrentItem() + 1 == adapter.getCount()) {
			pager.setCurrentItem(toPagerPosition(0), false);
		} else {
			pager.setCurrentItem(pager.getCurrentItem() + 1, true);
		}
	}
	
	public int getCurrentIndex() {
		return pager.getCurrentItem() % getPuzzle().size();
	}
	
	/**
	 * 当前成语的ID
	 */
	public int getCurrentIdiomId() {
		int index = getCurrentIndex();
		return getPuzzle().getEntry(index).getId();
	}

	public ShuffledList getPuzzle() {
		if (puzzle == null) {
			// With no list yet, the last asset path in preferences is loaded and also given to
			// AppConfig as the keyword.
			String assetPath= PrefUtils.getEssay(getActivity());
			puzzle = new ShuffledList(0, assetPath);
			puzzle.load(getActivity());
			AppConfig.setKeyword(assetPath);
		}
		return puzzle;
	}

	public CardHistory getProgressStore() {
		if (progressStore == null) {
			progressStore = new CardHistory();
			// Load errors are swallowed, so callers get the store as it stands after the failed
			// load.
			try {
				progressStore.load(getActivity());
			} catch (JSONException e) {
			} catch (IOException e) {
			}
		}
		return progressStore;
	}
}
