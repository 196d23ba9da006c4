/*
 * Pages the home screen's views out of the activity's pages array, with a page count equal to that
 * array's length. Each page object is its own view, so the view returned from instantiateItem is
 * also the key that isViewFromObject and destroyItem compare. The other overrides only pass
 * through to the base PagerAdapter.
 */
package com.calvera.play.cnidioms;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calvera.core.fragment.BasePage;

class HomePagerAdapter extends PagerAdapter {
    final HomeActivity activity;

    public HomePagerAdapter(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public int getCount() {
        return this.activity.pages.length;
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
        BasePage page = this.activity.getPage(position);
        // The page is resumed each time it is attached to the pager, before its view is added to
        // the container.
        page.onResume();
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
