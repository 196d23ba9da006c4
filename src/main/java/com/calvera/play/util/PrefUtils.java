/*
 * Reads and writes app settings in the default shared preferences: script language, essay path and
 * position, typeface URI and an essay value. Every saver writes one key with a synchronous commit,
 * and every getter supplies a default when its key is absent.
 */
package com.calvera.play.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

public class PrefUtils {
	public final static SharedPreferences getDefaultPrefs(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * Once any language is saved, getLanguage stops deriving its default from the locale.
	 */
	public final static void saveLanguage(Context context, int language)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("pref_language", language);
		editor.commit();
	}
	
	public final static void saveEssay(Context context, String essay)
	{
		// The essay and the essay value are separate keys; saving one leaves the other unchanged.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("pref_essay", essay);
		editor.commit();
	}
	
	public final static void saveEssayPosition(Context context, int position)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("pref_essay_position", position);
		editor.commit();
	}
	
	public final static void saveFontTypeface(Context context, String uriString)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("pref_font_typeface", uriString);
		editor.commit();
	}
	
	public final static void saveEssayValue(Context context, String value)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("pref_essay_value", value);
		editor.commit();
	}
	
	public final static String getEssay(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final String defaultValue = "card/idioms.json";
		return prefs.getString("pref_essay", defaultValue);
	}

	public final static int getLanguage(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// contains is checked instead of relying on the getInt default, because the fallback
		// depends on the locale.
		if(!prefs.contains("pref_language"))
		{
			// no stored choice: derive the default from the system locale
			int language = 2;
			
			Locale defLocale = Locale.getDefault();
			String langString = defLocale.getLanguage();
			String countryString = defLocale.getCountry();
			// For example, zh_CN gives 1 while zh_TW and en_US give 2. This derived value is not
			// written back, so it follows locale changes until a language is saved.
			if(langString.equalsIgnoreCase("zh")
				&& countryString.equalsIgnoreCase("CN"))
				language = 1;
			
			return language;
		}
		// Reached only when the key exists, so the stored value is returned.
		return prefs.getInt("pref_language", 1);
	}
	
	public final static int getEssayPosition(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final int defaultValue = -1;

		// Returns -1 until a position is saved.
		return prefs.getInt("pref_essay_position", defaultValue);
	}
	
	public final static String getFontTypeface(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// An empty string means no custom font; AppConfig.getFontSource then uses the default
		// font.
		final String defaultValue = "";

		return prefs.getString("pref_font_typeface", defaultValue);
	}
}
