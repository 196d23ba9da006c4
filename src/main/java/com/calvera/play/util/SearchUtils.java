/*
 * Builds mobile web search and encyclopedia URLs from a query, and shows or hides the soft
 * keyboard for a view.
 */
package com.calvera.play.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchUtils {
	/**
	 * A null or empty query gives the site's front page; otherwise the query is URL-encoded as
	 * UTF-8, so "a b" becomes a+b.
	 */
	public static String buildBaikeSearchUrl(String query) throws UnsupportedEncodingException
	{
		StringBuilder sb = new StringBuilder(128);
		if(TextUtils.isEmpty(query))
		{
			sb.append("http://wapbaike.baidu.com/");
		}
		else
		{
			sb.append("http://wapbaike.baidu.com/search?word=");
			sb.append(URLEncoder.encode(query, "UTF-8"));
		}
		return sb.toString();
	}
	
	/**
	 * Closes the soft keyboard for the window holding the view, identified by the view's window
	 * token.
	 */
	public static void hideKeyboard(View view)
	{
		InputMethodManager imm = (InputMethodManager)view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	public static String buildBaiduSearchUrl(String query) throws UnsupportedEncodingException
	{
		StringBuilder sb = new StringBuilder(128);
		if(TextUtils.isEmpty(query))
		{
			sb.append("http://m.baidu.com/");
		}
		else
		{
			sb.append("http://m.baidu.com/s?word=");
			sb.append(URLEncoder.encode(query, "UTF-8"));
		}
		return sb.toString();
	}
	
	/**
	 * Asks the input method to show the keyboard for this view, which it expects to be the focused
	 * one.
	 */
	public static void showKeyboard(View view)
	{
		InputMethodManager imm = (InputMethodManager)view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}
}
