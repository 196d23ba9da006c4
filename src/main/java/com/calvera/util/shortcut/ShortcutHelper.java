/*
 * Asks the launcher to add a home-screen shortcut for the given package by broadcasting the
 * install-shortcut intent carrying a launch intent, the app's label and an icon resource from the
 * calling context.
 */
package com.calvera.util.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ShortcutHelper 
{
	public static void createShortcut(Context context, String packageName, int iconResId) 
	{
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		launchIntent.addCategory("android.intent.category.LAUNCHER");
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
		String label = null;
		try
		{
		    PackageManager pm = context.getPackageManager();
		    ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
		    label = pm.getApplicationLabel(info).toString();
		}
		catch(Exception e)
		{
		}
		// If the label lookup fails, this extra is null.
		intent.putExtra("android.intent.extra.shortcut.NAME", label);
		// Setting duplicate to false asks launchers that honor it not to add a second copy.
		intent.putExtra("duplicate", false);
		intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(context, iconResId));
		context.sendBroadcast(intent);
	}
}
