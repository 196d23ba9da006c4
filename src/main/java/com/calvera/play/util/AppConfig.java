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

/**
 * Static holder for app-wide managers. Each one is created on first use from the context last
 * given to initContext or updateContext; a getter called before that passes a null context.
 */
public class AppConfig {
	private static Context appContext;
	
	public static IdiomDatabase getDataManager()
	{
		if(dataManager == null)
		{
			dataManager = new IdiomDatabase(appContext);
		}
		return dataManager;
	}
	
	public static void initContext(Context context)
	{
		appContext = context;
		updateContext(context);
	}
	
	private static IdiomDatabase dataManager;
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
	
	private static CategoryLoader cacheManager;
	
	public static CategoryLoader getCacheManager()
	{
		if(cacheManager == null)
			cacheManager = new CategoryLoader(appContext);
		return cacheManager;
	}

	/**
	 * Only managers already created get the new context. Ones created later take appContext when
	 * they are built.
	 */
	public static void updateContext(Context context)
	{
		appContext = context;
		if(dataManager != null)
		{
			dataManager.setContext(context);
		}
		if(cacheManager != null)
		{
			cacheManager.setContext(context);
		}
	}

	private static int minListCount = -1;
	/**
	 * Computed once and cached. It is the number of rows that fill the screen height plus one:
	 * 1920 px / 96 px = 20, so 21. The dimension must be at least 1 px, or the division fails.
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

	private static FavoriteStore gameManager;
	public static FavoriteStore getGameManager()
	{
		if(gameManager == null)
		{
			gameManager = new FavoriteStore(appContext);
		}
		return gameManager;
	}

	private static ShuffledIds settingsManager;
	public static ShuffledIds getSettingsManager()
	{
		// Shuffled only when first created. An empty list is left as it is.
		if(settingsManager == null)
		{
			settingsManager = new ShuffledIds(appContext);
			int len = settingsManager.getCount();
			if(len != 0)
				settingsManager.shuffle(len);
		}
		return settingsManager;
	}

	private static SequentialIds bookManager;
	public static SequentialIds getBookManager()
	{
		if(bookManager == null)
			bookManager = new SequentialIds();
		return bookManager;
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
