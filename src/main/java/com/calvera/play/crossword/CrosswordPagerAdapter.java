/*
 * Supplies the activity's pages to a ViewPager, with the page's own view serving as the key
 * object. That is why isViewFromObject compares by identity and destroyItem only removes the view.
 * The count comes from activity.pages while each page comes from activity.getPage, so the two must
 * agree for every position.
 */
package com.calvera.play.crossword;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calvera.core.fragment.BasePage;

class CrosswordPagerAdapter extends PagerAdapter {
	final CrosswordActivity activity;

	public CrosswordPagerAdapter(CrosswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	@Override
	public int getCount() {
		return activity.pages.length;
	}

	@Override
	public int getItemPosition(Object object) {
		// PagerAdapter's default answers POSITION_UNCHANGED, so notifyDataSetChanged does not
		// rebuild pages that already exist.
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
		BasePage page = activity.getPage(position);
		// The page is put in its paused state before its view is attached.
		page.onPause();
		container.addView(page.getView());
		return page.getView();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}

}
