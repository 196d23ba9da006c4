/*
 * Feeds the card pager: each page builds a new CardViewHolder for the entry at its position modulo
 * the list size, and the inflated view itself serves as the page object.
 */
package com.calvera.cnzicard.page;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calvera.cnzicard.card.CardViewHolder;
import com.calvera.shuffle.ItemEntry;
import com.calvera.shuffle.ShuffledList;

/**
 * ViewPager Adapter for puzzle host.
 * 
 */
class CardPagerAdapter extends PagerAdapter {

	final CardPage page;

	CardPagerAdapter(CardPage page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		// Five copies of the list, so 10 entries give 50 pages; CardPage's pages / size / 2 step
		// depends on this factor to pick copy 2.
		return page.getPuzzle().size() * 5;
	}

	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return super.getPageTitle(position);
	}

	@Override
	public float getPageWidth(int position) {
		return super.getPageWidth(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ShuffledList puzzle = page.getPuzzle();
		// Page 23 of a 10-entry list shows entry 3.
		ItemEntry idiom = puzzle.getEntry(position % puzzle.size());

		CardViewHolder card = new CardViewHolder(page.getActivity());
		card.setIdiom(idiom);
		View view = card.getView();
		container.addView(view);
		// The tag lets CardPage.applyTypeface find the holder behind each child.
		view.setTag(card);
		return view;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This matches because instantiateItem returns the view it added and destroyItem removes
		// that same view.
		return view == object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}

	@Override
	public Parcelable saveState() {
		return super.saveState();
	}

}
