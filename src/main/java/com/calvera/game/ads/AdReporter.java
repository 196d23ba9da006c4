package com.calvera.game.ads;

import android.app.Activity;
import android.text.TextUtils;

public class AdReporter 
{
	private static long lastShowTime = -1;
	private static long intervalMillis = -1;
	
	/**
	 * The first call only records the time. After that, an interstitial is shown once the interval
	 * since the last show has passed.
	 */
	public static void report(final Activity aty)
	{
		if (lastShowTime == -1)
		{
			lastShowTime = System.currentTimeMillis();
		}
		else
		{
			final long interval = getIntervalMillis(aty);
			final long now = System.currentTimeMillis();
			if (now - lastShowTime >= interval)
			{
				showInterstitial(aty);
				lastShowTime = now;
			}
		}
	}

	private static void showInterstitial(final Activity aty)
	{
	}

	private static long getIntervalMillis(final Activity aty)
	{
		String s = com.umeng.a.a.b(aty, "ad_interstitial_v2");
		int t = 0;
		if(TextUtils.isEmpty(s)) 
		{
			s = "180";
		}
		try
		{
			t = Integer.parseInt(s);
		}
		catch (NumberFormatException nfe)
		{
			nfe.printStackTrace();
		}
		
		// The default "180" gives 180000 ms. An unparsable value leaves t at 0, so every later
		// call is due.
		return t * 1000;
	}
}
