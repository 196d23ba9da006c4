/*
 * Throttles interstitial display: the first call only records the time, and each later call shows
 * the interstitial once the configured interval has passed since the last show.
 */
package com.calvera.game.ads;

import android.app.Activity;
import android.text.TextUtils;

public class AdReporter 
{
	private static long lastShowTime = -1;
	private static long intervalMillis = -1;
	
	public static void showIfDue(final Activity activity)
	{
		// The first call starts the clock without showing, so the earliest interstitial comes one
		// interval later.
		if (lastShowTime == -1)
		{
			lastShowTime = System.currentTimeMillis();
		}
		else
		{
			final long interval = getIntervalMillis(activity);
			final long now = System.currentTimeMillis();
			if (now - lastShowTime >= interval)
			{
				showInterstitial(activity);
				lastShowTime = now;
			}
		}
	}

	private static void showInterstitial(final Activity activity)
	{
	}

	private static long getIntervalMillis(final Activity activity)
	{
		String value = com.umeng.a.a.b(activity, "ad_interstitial_v2");
		int seconds = 0;
		// A null or empty setting falls back to 180 seconds.
		if(TextUtils.isEmpty(value)) 
		{
			value = "180";
		}
		try
		{
			seconds = Integer.parseInt(value);
		}
		catch (NumberFormatException nfe)
		{
			nfe.printStackTrace();
		}
		
		// The default "180" gives 180000 ms. An unparsable value leaves seconds at 0, so every later
		// call is due.
		return seconds * 1000;
	}
}
