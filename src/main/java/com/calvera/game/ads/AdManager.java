package com.calvera.game.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.calvera.play.crossword.board.AdHeightProvider;

public abstract class AdManager implements AdHeightProvider
{
	private long lastRefreshTime = -1;

	/**
	 * activity is not kept.
	 */
	public AdManager(final Activity activity)
	{
		
	}
	
	public abstract void load();

	/**
	 * Only delegates to doAddAd. Subclasses decide whether repeated calls add another ad.
	 */
	public final void show(final Activity activity, final LinearLayout parent)
	{
		doAddAd(activity, parent);
	}

	protected abstract void doAddAd(Activity activity, LinearLayout parent);
	
	protected abstract void refresh();

	/**
	 * Called when the screen closes: the ad leaves its slot.
	 */
	public abstract void release();

	/**
	 * Called when the screen pauses. The stand-in's banner has nothing running to pause.
	 */
	public void pause()
	{
	}

	// refreshes on the first call, later only if at least 30 seconds passed since the previous call
	public final void refreshIfDue()
	{
		if (lastRefreshTime < 0)
		{
			refresh();
			lastRefreshTime = System.currentTimeMillis();
		}
		else
		{
			final long now = System.currentTimeMillis();
			if (now - lastRefreshTime >= 30 * 1000)
			{
				refresh();
			}
			// Updated on every call, even without a refresh. Calls less than 30 seconds apart keep
			// postponing the next refresh.
			lastRefreshTime = now;
		}
	}
}
