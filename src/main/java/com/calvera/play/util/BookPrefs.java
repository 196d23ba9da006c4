/*
 * Reads and writes book-screen settings (search type, category id, idiom id and navigation
 * visibility) in one named preferences file. Each getter returns a fixed default when its context
 * is null or the key is absent. Each saver uses its context without a null check and writes with a
 * synchronous commit whose result is ignored.
 */
package com.calvera.play.util;

import android.content.Context;
import android.content.SharedPreferences;

public class BookPrefs {
	/**
	 * Search type defaults to 0.
	 */
	public static int getSearchType(Context context)
	{
		if(context != null)
		{
			SharedPreferences prefs = context.getSharedPreferences("com.calvera.game.chineseidiom", 
					Context.MODE_APPEND);
			return prefs.getInt("search_type", 0);
		}
		return 0;
	}
	
	public static void saveSearchType(Context context, int type)
	{
		SharedPreferences prefs = context.getSharedPreferences("com.calvera.game.chineseidiom", 
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("search_type", type);
		// commit writes to storage before returning, blocking the calling thread.
		editor.commit();
	}
	
	public static void saveBookNavVisible(Context context, boolean latest)
	{
		SharedPreferences prefs = context.getSharedPreferences("com.calvera.game.chineseidiom", 
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("book_nav_visible", latest);
		editor.commit();
	}
	
	/**
	 * Defaults to category 1 both for a null context and for a missing key.
	 */
	public static int getCategoryId(Context context)
	{
		if(context != null)
		{
			SharedPreferences prefs = context.getSharedPreferences("com.calvera.game.chineseidiom", 
					Context.MODE_APPEND);
			return prefs.getInt("category_id", 1);
		}
		return 1;
	}
	
	public static void saveCategoryId(Context context, int categoryId)
	{
		SharedPreferences prefs = context.getSharedPreferences("com.calvera.game.chineseidiom", 
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("category_id", categoryId);
		editor.commit();
	}
	
	/**
	 * Yields -1 when no idiom id has been saved or the context is null.
	 */
	public static int getBookIdiomId(Context context)
	{
		if(context != null)
		{
			SharedPreferences prefs = context.getSharedPreferences("com.calvera.game.chineseidiom", 
					Context.MODE_APPEND);
			return prefs.getInt("book_idiom_id", -1);
		}
		return -1;
	}
	
	public static void saveBookIdiomId(Context context, int idiomId)
	{
		SharedPreferences prefs = context.getSharedPreferences("com.calvera.game.chineseidiom", 
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("book_idiom_id", idiomId);
		editor.commit();
	}
	
	/**
	 * Navigation counts as visible until saveBookNavVisible stores false.
	 */
	public static boolean isBookNavVisible(Context context)
	{
		if(context != null)
		{
			SharedPreferences prefs = context.getSharedPreferences("com.calvera.game.chineseidiom", 
					Context.MODE_APPEND);
			return prefs.getBoolean("book_nav_visible", true);
		}
		return true;
	}
}
