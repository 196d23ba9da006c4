/*
 * Supplies the IdiomActivity pager with one IdiomCard view per id in the activity's idiomIds. Each
 * IdiomRecord is loaded from the shared IdiomDatabase on first need and cached in idioms by
 * position. getPageTitle and instantiateItem fill the cache, while getIdiom only reads it and
 * returns null for positions not loaded yet. Page views are added to and removed from the
 * container directly, and the view itself is the page key.
 */
package com.calvera.play.cnidioms;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calvera.core.db.IdiomDatabase;
import com.calvera.core.db.IdiomRecord;
import com.calvera.b.ui.IdiomCard;
import com.calvera.play.util.AppConfig;

class IdiomPagerAdapter extends PagerAdapter {
	final IdiomActivity activity;
	
	IdiomRecord[] idioms;

	public IdiomPagerAdapter(IdiomActivity activity, int idiomNum) {
	    super();
		this.activity = activity;
		idioms = new IdiomRecord[idiomNum];
	}

	public IdiomRecord getIdiom(int position) {
		// Positions wrap by the array length, e.g. length 3 and position 4 gives 1. An empty array
		// makes the modulo throw.
		return idioms[position % idioms.length];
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
		return idioms.length;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	@Override
	public CharSequence getPageTitle(int position) {
		IdiomRecord idiom;
		if(idioms[position] == null) {
			IdiomDatabase dm = AppConfig.getIdiomDatabase();
			int idiomId = activity.idiomIds[position];

			idiom = dm.findById(idiomId, 4);
			idioms[position] = idiom;
		}
		// An id with no record stays null in the cache and gets an empty title.
		return idioms[position] == null ? "" : idioms[position].getIdiom();
	}

	@Override
	public float getPageWidth(int position) {
		return super.getPageWidth(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		IdiomDatabase dm = AppConfig.getIdiomDatabase();
		IdiomRecord idiom;
		idiom = getIdiom(position);
		if(idiom == null) {
			idiom = dm.findById(activity.idiomIds[position], 4);
			idioms[position] = idiom;
		}
		
		IdiomCard card = new IdiomCard(activity);
		card.bind(idiom, position, idioms.length);
		
		container.addView(card.getView());

		return card.getView();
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
