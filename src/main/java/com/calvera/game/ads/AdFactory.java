package com.calvera.game.ads;

import android.app.Activity;

public class AdFactory
{
	/**
	 * Every screen gets a banner; it shows nothing until show() puts it in the screen's slot.
	 */
	public static AdManager create(final Activity activity)
	{
		return new BannerAd(activity);
	}
}
