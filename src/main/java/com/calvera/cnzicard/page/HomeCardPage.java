/*
 * Drives the home flipper, which shows cards from the HomeActivity's shuffled list. At creation
 * each child of the flipper gets a CardViewHolder as its tag. flipIndex tracks the list position
 * and is wrapped to the list size, while getCardAt wraps child positions to the child count.
 * Becoming visible fills the displayed card and the two after it and resumes flipping. Each
 * automatic flip or showNextCard advances flipIndex and refills the card two slots ahead.
 */
package com.calvera.cnzicard.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvera.cnzicard.card.CardViewHolder;
import com.calvera.font.FontSource;
import com.calvera.core.fragment.BasePage;
import com.calvera.shuffle.ItemEntry;
import com.calvera.shuffle.ShuffledList;
import com.calvera.play.cnzicard.HomeActivity;
import com.calvera.play.cnzicard.R;
import com.calvera.play.widget.MyViewFlipper;
import com.calvera.play.widget.ViewFlipListener;

/**
 * 首页的汉字卡片翻页
 */
public class HomeCardPage extends BasePage implements View.OnClickListener, ViewFlipListener {

	private HomeActivity home;
	private MyViewFlipper flipper;
	private int flipIndex;

	public HomeCardPage(HomeActivity context, View root) {
		super(context, root);
		home = context;
	}

	private ItemEntry getIdiomAt(int index) {
		ShuffledList puzzle = getHomeActivity().getPuzzle();
		return puzzle.getEntry(index % puzzle.size());
	}

	/**
	 * Positions past the end wrap around, so displayed child + 2 stays in range; with 3 children
	 * and child 2 shown it picks child 1.
	 */
	private CardViewHolder getCardAt(int position) {
		View child = flipper.getChildAt(position % flipper.getChildCount());
		return (CardViewHolder) child.getTag();
	}
	
	@Override
	public void setIntent(Intent intent) {
		super.setIntent(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getView().setVisibility(View.INVISIBLE);

		flipper = (MyViewFlipper) findViewById(R.id.cnzicard_home_flipper);
		flipper.setOnViewFlipListener(this);
		flipper.setInAnimation(getHomeActivity(), R.anim.flipper_fade_in);
		flipper.setOutAnimation(getHomeActivity(), R.anim.flipper_fade_out);

		int childCount = flipper.getChildCount();

		for (int idx = 0; idx < childCount; idx++) {
			// The holder adopts the existing child instead of inflating a new card.
			CardViewHolder card = new CardViewHolder(getHomeActivity(), flipper.getChildAt(idx));
			View cardView = flipper.getChildAt(idx);
			cardView.setTag(card);
		}
	}

	/**
	 * Apply the typeface to all cards
	 */
	public void applyTypeface(FontSource dataSource) {
		int childCount = flipper.getChildCount();
		for (int idx = 0; idx < childCount; idx++) {
			Object tag = flipper.getChildAt(idx).getTag();
			if (tag == null || !(tag instanceof CardViewHolder))
				continue;
			CardViewHolder holder = (CardViewHolder) tag;
			holder.applyTypeface(dataSource);
		}
	}

	@Override
	public void onFlip(MyViewFlipper view) {
		flipIndex++;
		// Feed the next page
		getCardAt(flipper.getDisplayedChild() + 2).setIdiom(getIdiomAt(flipIndex + 1));
		flipIndex %= getHomeActivity().getPuzzle().size();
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
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public HomeActivity getHomeActivity() {
		return home;
	}

	@Override
	public boolean isVisible() {
		return super.isVisible();
	}

	@Override
	public void setVisible(boolean visible) {
		// XOR is true only when the requested state differs from the current one, so repeated
		// calls do nothing.
		boolean changed = isVisible() ^ visible;

		if (changed) {
			super.setVisible(visible);

			if (visible) {
				// Starts one past the activity's current entry: with index 4 of 10 entries the
				// three cards get entries 5, 6 and 7.
				flipIndex = getHomeActivity().getCurrentIndex() + 1;
				flipIndex %= getHomeActivity().getPuzzle().size();

				getCardAt(flipper.getDisplayedChild()).setIdiom(getIdiomAt(flipIndex));
				getCardAt(flipper.getDisplayedChild() + 1).setIdiom(getIdiomAt(flipIndex + 1));
				getCardAt(flipper.getDisplayedChild() + 2).setIdiom(getIdiomAt(flipIndex + 2));
				flipper.resumeFlipping();
			} else {
				flipper.pauseFlipping();
			}
		}

	}

	/**
	 * Switch the card to next
	 */
	public void showNextCard() {
		// Same step as onFlip, done by hand. Auto flipping is stopped around it and started
		// again afterwards.
		flipper.stopFlipping();
		flipIndex++;
		getCardAt(flipper.getDisplayedChild() + 2).setIdiom(getIdiomAt(flipIndex + 1));
		flipIndex %= getHomeActivity().getPuzzle().size();
		flipper.showNext();
		flipper.startFlipping();
	}
	
	public int getFlipIndex() {
		return flipIndex;
	}

	@Override
	public Activity getActivity() {
		return getHomeActivity();
	}

}
