/*
 * Shows a GDT app wall and supplies related settings looked up by key: two prompt texts with
 * built-in fallbacks, an enable flag and a random frequency value.
 */
package com.calvera.game.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.appwall.GdtAppwall;

import java.util.Random;

public class AppWallAds 
{
    private static int showCount = 0;
    private static Random random = null;
    private static GdtAppwall appWall = null;

    static
    {
    	showCount = 0;
    }
    
    /**
     * Seeds the shared Random lazily; a bound below 1 becomes 1, since nextInt(0) would throw, so
     * the result is then 0.
     */
    private final static int randomBelow(final int num)
    {
    	if (random == null)
    	{
    		random = new Random(System.currentTimeMillis());
    	}

    	int len = num;
    	if (len < 1) len = 1;
    	return random.nextInt(len);
    }
    
    public final static void showAppWall(final Activity activity)
    {
        // Each call counts the show and builds a fresh GdtAppwall.
        showCount++;
    	appWall = new GdtAppwall(activity, "YOUR_GDT_APP_ID", "YOUR_GDT_APPWALL_POS_ID", false);
    	if(appWall != null)
    	{
    	    appWall.doShowAppWall();
    	}
    }
	
	public final static String getWallBookMessage(final Activity activity)
	{
	    String s = com.umeng.a.a.b(activity, "ad_wall_book_msg");
		return TextUtils.isEmpty(s) ? "休息一下，看看最近流行的应用吧~" : s;
	}
	
	public final static String getWallDetailMessage(final Activity activity)
	{
	    String s = com.umeng.a.a.b(activity, "ad_wall_detail_msg");
		return TextUtils.isEmpty(s) ? "休息一下，了解下最近流行的应用吧~" : s;
	}
	
	/**
	 * Enabled: a random value from 0 to len-1, where len defaults to 5 and an unparsable setting
	 * keeps 5, e.g. "3" gives 0, 1 or 2. Disabled: 1.
	 */
	public final static int pickWallFrequency(final Activity activity)
	{
		if (isWallEnabled(activity))
		{
		    String s = com.umeng.a.a.b(activity, "ad_wall_book_random");
		    int len = 5;
		    if (!TextUtils.isEmpty(s))
		    {
		        try
		        {
		            len = Integer.parseInt(s);
		        }
		        catch (NumberFormatException nfe)
		        {
		        }
		    }
			if (len < 1) len = 1;
			return randomBelow(len);
		}
		else
		{
			return 1;
		}
	}
	
	private final static boolean isWallEnabled(final Activity activity)
	{
	    String s = com.umeng.a.a.b(activity, "ad_wall_enable_v2");
	    // Only a non-empty value other than "0" enables the wall.
	    return !TextUtils.isEmpty(s) && !s.equalsIgnoreCase("0");
	}
}
