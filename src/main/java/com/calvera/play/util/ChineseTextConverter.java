/*
 * Converts Chinese text between simplified and traditional script through one ChineseConverter
 * shared by the whole process. It works either on a single string or on every text-bearing view in
 * a view tree. The static entry points all go through the lazily created singleton. The target
 * script comes from PrefUtils.getLanguage or from an explicit value, and in both cases 1 means
 * simplified and anything else traditional.
 */
package com.calvera.play.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calvera.cnzicard.widget.ChineseCardView;
import com.calvera.cnzicard.widget.SingleChineseCardView;
import com.calvera.convert.ChineseConverter;

public class ChineseTextConverter
{
	private static ChineseTextConverter instance;
	
	private ChineseTextConverter()
	{}
	
	public final static ChineseTextConverter getInstance()
	{
		if(instance == null)
			instance = new ChineseTextConverter();
		return instance;
	}
	
	/**
	 * Converts to the script stored in preferences. Language 1 (the zh-CN default) gives simplified
	 * and any other value gives traditional.
	 */
	public static CharSequence translateText(Context context, CharSequence text)
	{
		return getInstance().convertText(context, text);
	}
	
	public static CharSequence translateTextTo(Context context, CharSequence text, int language)
	{
		return getInstance().convertTextTo(context, text, language);
	}
	
	/**
	 * Walks the tree depth first. Containers only recurse into their children, and card views have
	 * their text replaced. Text views and edit texts have both hint and text replaced, and any
	 * other view is left alone.
	 */
	private void convertViewTree(Context context, View view, int language)
	{
		if(view instanceof ViewGroup)
		{
			ViewGroup viewGroup = (ViewGroup)view;
			int childCount = viewGroup.getChildCount();
			for(int i=0; i<childCount; ++i)
				convertViewTree(context, viewGroup.getChildAt(i), language);
		}
		else if(view instanceof SingleChineseCardView)
		{
			SingleChineseCardView singleCardView = (SingleChineseCardView)view;
			// The converted CharSequence is passed to the card view as a String via toString.
			singleCardView.setText(convertTextTo(context, singleCardView.getText(), language).toString());
		}
		else if (view instanceof ChineseCardView)
		{
			ChineseCardView cardView = (ChineseCardView)view;
			cardView.setText(convertTextTo(context, cardView.getText(), language).toString());
		}
		else if (view instanceof TextView)
		{
			TextView textView = (TextView)view;
			if(view instanceof EditText)
			{
				// keep the cursor/selection across the text replacement
				EditText editText = (EditText)view;
				int selectionStart = editText.getSelectionStart();
				int selectionEnd = editText.getSelectionEnd();
	        	textView.setHint(convertTextTo(context, textView.getHint(), language));
	        	textView.setText(convertTextTo(context, textView.getText(), language));
	        	editText.setSelection(selectionStart, selectionEnd);
			}
			else
			{
	        	textView.setHint(convertTextTo(context, textView.getHint(), language));
	        	textView.setText(convertTextTo(context, textView.getText(), language));
			}
		}
	}
	
	public static void convertView(View view)
	{
		if(view != null)
			getInstance().convertViewByPreference(view);
	}
	
	public static void convertViewTo(View view, int language)
	{
		if(view != null)
			getInstance().convertViewInLanguage(view, language);
	}
	
	/**
	 * Uses the view's own context both to read the language preference and to build the converter.
	 */
	private void convertViewByPreference(View view)
	{
		if(view != null)
		{
			int currentLanguage = PrefUtils.getLanguage(view.getContext());
			convertViewTree(view.getContext(), view, currentLanguage);
		}
	}
	
	private void convertViewInLanguage(View view, int language)
	{
		if(view != null)
		{
			convertViewTree(view.getContext(), view, language);
		}
	}
	
	/**
	 * Static, so the converter is built once with the context of whichever call comes first, and
	 * later contexts are ignored.
	 */
	private static ChineseConverter converter;
	
	public ChineseConverter getConverter(Context context)
	{
		if(converter == null)
			converter = new ChineseConverter(context);
		return converter;
	}
	
	/**
	 * The language preference is read again on every call, so a changed setting applies to the
	 * next string.
	 */
	public CharSequence convertText(Context context, CharSequence text)
	{
		int currentLang = PrefUtils.getLanguage(context);
		ChineseConverter ccon = getConverter(context);
		// If no converter is available, the text comes back unchanged.
		if(ccon != null)
		{
			if(currentLang == 1)
				text = ccon.toSimplified(text);
			else
				text = ccon.toTraditional(text);
		}
		return text;
	}
	
	/**
	 * toLang 1 gives simplified; every other value gives traditional.
	 */
	public CharSequence convertTextTo(Context context, CharSequence text, int toLang)
	{
		ChineseConverter ccon = getConverter(context);
		if(ccon != null)
		{
			if(toLang == 1)
				text = ccon.toSimplified(text);
			else
				text = ccon.toTraditional(text);
		}
		return text;
	}
}
