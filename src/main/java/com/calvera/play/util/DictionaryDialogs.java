/*
 * Builds confirmation dialogs that open a word in one of three dictionary apps. Each method puts
 * the URL-encoded word into a VIEW intent with its own custom scheme. It hands that intent to a
 * MarketLauncher along with an app title, package name, a number and a download page, then returns
 * the dialog ConfirmDialogFactory makes from that launcher. The methods differ only in those
 * values and in the qt parameter, which is 0 in createZidianDialog and 1 in the other two.
 */
package com.calvera.play.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calvera.market.MarketLauncher;
import com.calvera.dialog3.ConfirmDialogFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DictionaryDialogs
{
	public static final Dialog createZidianDialog(Context context, String word)
	{
		Intent intent = new Intent("android.intent.action.VIEW");
		try {
			intent.setData(Uri.parse("cnzidian://dict.example?qt=0&q="
					+ URLEncoder.encode(word, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		MarketLauncher launcher = new MarketLauncher(context,
				"汉语字典", "com.calvera.game.chinesechar",
				8, 
				"http://www.myapp.com/downcenter/a/625604?g_f=990935", intent);
		ConfirmDialogFactory dictDialog = new ConfirmDialogFactory(
				context, launcher);
		return dictDialog.createDialog();
	}
	
	public static final Dialog createCiyuDialog(Context context, String word)
	{
		Intent intent = new Intent("android.intent.action.VIEW");
		try {
			intent.setData(Uri.parse("cnciyu://dict.example?qt=1&q="
					+ URLEncoder.encode(word, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		MarketLauncher launcher = new MarketLauncher(context,
				"汉语词典", "com.calvera.game.cnciyu",
				2, 
				"http://www.myapp.com/downcenter/a/738945?g_f=990935", intent);
		ConfirmDialogFactory dictDialog = new ConfirmDialogFactory(
				context, launcher);
		return dictDialog.createDialog();
	}
	
	public static final Dialog createCalveraDialog(Context context, String word)
	{
		Intent intent = new Intent("android.intent.action.VIEW");
		try {
			intent.setData(Uri.parse("cnchengyu://dict.example?qt=1&q="
					+ URLEncoder.encode(word, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		MarketLauncher launcher = new MarketLauncher(context,
				"成语词典", "com.calvera.game.chineseidiom",
				10, 
				"http://www.myapp.com/downcenter/a/569096?g_f=990935", intent);
		ConfirmDialogFactory dictDialog = new ConfirmDialogFactory(
				context, launcher);
		return dictDialog.createDialog();
	}
}
