/*
 * Keeps process-wide objects in static fields, creating each on first request and caching it. The
 * database, category loader, favorites and shuffled ids are built from the context saved by
 * initContext, so initContext must run before their first getter. updateContext replaces that
 * context and passes it to the database and category loader if they exist, while favorites and
 * shuffled ids keep the one they were built with. Keyword and font state are plain static
 * settings.
 */
package com.calvera.play.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.calvera.catalog.CategoryLoader;
import com.calvera.core.db.IdiomDatabase;
import com.calvera.font.FontManager;
import com.calvera.font.FontSource;
import com.calvera.idtable.SequentialIds;
import com.calvera.core.model.ShuffledIds;
import com.calvera.game.favorite.FavoriteStore;
import com.calvera.play.R;

public class AppConfig {
	private static Context appContext;
	
	public static IdiomDatabase getIdiomDatabase()
	{
		if(idiomDatabase == null)
		{
			idiomDatabase = new IdiomDatabase(appContext);
		}
		return idiomDatabase;
	}
	
	/**
	 * Sets the context and then calls updateContext, which sets it again and hands it to any
	 * objects already built.
	 */
	public static void initContext(Context context)
	{
		appContext = context;
		updateContext(context);
	}
	
	private static IdiomDatabase idiomDatabase;
	private static Uri fontUri;
	private static FontSource fontSource;
	private static String keyword;

	public static void setFontUri(Uri uri)
	{
		fontUri = uri;
	}

	public static void setFontSource(FontSource source)
	{
		fontSource = source;
	}
	
	public static void setKeyword(String keyword)
	{
		AppConfig.keyword = keyword;
	}
	
	private static CategoryLoader categoryLoader;
	
	public static CategoryLoader getCategoryLoader()
	{
		if(categoryLoader == null)
			categoryLoader = new CategoryLoader(appContext);
		return categoryLoader;
	}

	public static void updateContext(Context context)
	{
		appContext = context;
		if(idiomDatabase != null)
		{
			idiomDatabase.setContext(context);
		}
		if(categoryLoader != null)
		{
			categoryLoader.setContext(context);
		}
	}

	private static int minListCount = -1;
	/**
	 * Gives the number of rows needed to fill the screen height, plus one. The result is cached
	 * after the first positive value, so later calls ignore their context. For example, a
	 * 1920-pixel-high display and a 120-pixel item give 1920 / 120 + 1 = 17.
	 */
	public static int getMinListCount(Context context)
	{
		if(minListCount <= 0)
		{
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			final int boundsHeight = (int)context.getResources().getDimension(R.dimen.default_file_list_item_height);
			minListCount = metrics.heightPixels / boundsHeight + 1;
			System.out.println("list min count: " + minListCount);
		}
		return minListCount;
	}

	private static FavoriteStore favoriteStore;
	public static FavoriteStore getFavoriteStore()
	{
		if(favoriteStore == null)
		{
			favoriteStore = new FavoriteStore(appContext);
		}
		return favoriteStore;
	}

	private static ShuffledIds shuffledIds;
	public static ShuffledIds getShuffledIds()
	{
		if(shuffledIds == null)
		{
			shuffledIds = new ShuffledIds(appContext);
			// Shuffling happens only here, on first creation, so every later call returns the same
			// order; an empty set skips the shuffle.
			int len = shuffledIds.getCount();
			if(len != 0)
				shuffledIds.shuffle(len);
		}
		return shuffledIds;
	}

	private static SequentialIds bookIds;
	public static SequentialIds getBookIds()
	{
		if(bookIds == null)
			bookIds = new SequentialIds();
		return bookIds;
	}

	public static String getKeyword()
	{
		return keyword;
	}

	/**
	 * With no saved typeface URI this falls back to FontManager.defaultSource. fontUri is set
	 * here, but setFontSource does not set it.
	 */
	public static FontSource getFontSource() {
		// Preferences are read only while fontSource is null, so calling setFontSource first
		// bypasses them entirely.
		if(fontSource == null)
		{
			String uriString = PrefUtils.getFontTypeface(appContext);
			if(TextUtils.isEmpty(uriString))
				fontSource = FontManager.defaultSource;
			else
				fontSource = new FontSource(Uri.parse(uriString));
			fontUri = fontSource.getUri();
		}
		return fontSource;
	}

	/**
	 * Null until getFontSource or setFontUri has run.
	 */
	public static Uri getFontUri() {
		return fontUri;
	}
}
