/*
 * A banner slot on AdManager: doAddAd creates one GDT banner at the top of the given layout and
 * fetches an ad, release removes it, and getAdHeight reports its measured height; load and refresh
 * do nothing.
 */
package com.calvera.game.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;

public class BannerAd extends AdManager 
{
	private int cachedHeight = -1;
	private AdView adView = null;

	BannerAd(final Activity activity)
	{
		super(activity);
	}
	
	@Override
	public void load()
	{
	}

	public boolean isCloseable(Activity activity){
		final String value = com.umeng.a.a.b(activity, "ad_closeable");
		// Closeable only when the setting is non-empty and not "0".
		return !TextUtils.isEmpty(value) && !value.equalsIgnoreCase("0");
	}
	
	@Override
	public void doAddAd(Activity activity, LinearLayout parent) 
	{
		// Repeat calls do nothing until release clears adView.
		if (adView == null) 
		{
			System.out.println("doAddAd");
			adView = new AdView(activity, AdSize.BANNER,
					"YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
			// Index 0 puts the banner before the parent's existing children.
			parent.addView(adView, 0, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			
			System.out.println(adView.getClass().getName());
			AdRequest request = new AdRequest();
			request.setShowCloseBtn(isCloseable(activity));//支持关闭
			request.setRefresh(32);
			adView.fetchAd(request);
		}
	}

	@Override
	public void refresh() 
	{
	}

	@Override
	public void release()
	{
		if (adView != null)
		{
			if (adView.getParent() != null)
			{
				((ViewGroup) adView.getParent()).removeView(adView);
			}
			adView = null;
			cachedHeight = -1;
		}
	}

	@Override
	public int getAdHeight()
	{
		if (adView == null)
		{
			return 0;
		}
		else if (cachedHeight > 0)
		{
			return cachedHeight;
		}
		
		// Only a positive measurement is kept; a 0 from a not-yet-measured view is read again on
		// the next call.
		cachedHeight = adView.getMeasuredHeight();
		return cachedHeight;
	}
}
