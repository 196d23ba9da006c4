/*
 * Opens an app's page for one package, or checks whether that package is installed. launchBest
 * tries a market details intent in each listed store package in array order. If none starts, it
 * tries a web intent in each listed browser package, then lets the system pick any handler.
 * launchIntent starts the caller's own intent instead.
 */
package com.calvera.market;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class MarketLauncher {
	private static final String[] storePackages = new String[] {
		"com.baidu.appsearch", 
		"com.wandoujia.phoenix2", 
		"com.tencent.android.qqdownloader",
	};
	
	private static final String[] browserPackages = new String[] {
		"com.UCMobile", 
		"com.qihoo.androidbrowser", 
		"com.tencent.mtt", 
		"com.baidu.browser.apps",
	};
	
	private Context context;
	
	private String packageName;
	
	private String appName;
	
	private String url;
	
	private int minVersionCode;
	
	private Intent intent;

	public MarketLauncher(Context context, String appName, 
			String packageName, int minVersionCode, String url, Intent intent)
	{
		this.context = context;
		this.appName = appName;
		this.packageName = packageName;
		this.minVersionCode = minVersionCode;
		this.url = url;
		this.intent = intent;
	}
	
	/**
	 * Returns null for an empty or null name and for a package that is not installed, so callers
	 * only need a null check.
	 */
	private static final PackageInfo findPackageInfo(PackageManager pm, String packageName) {
		PackageInfo pi = null;
		
		if (!TextUtils.isEmpty(packageName)) {
			try {
				pi = pm.getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		
		return pi;
	}
	
	private static final List queryActivities(Context context, Intent intent)
	{
		PackageManager pm = context.getPackageManager();
		List list = pm.queryIntentActivities(intent, 0);
		
		// An empty result becomes null, which gives callers one condition to test.
		if (list == null || list.size() == 0) {
			list = null;
		}
		
		return list;
	}
	
	private boolean launchInPackage(List list, String packageName, Intent intent) 
	{
		boolean status = false;
		
		// 在列表中找到指定包的 activity
		ResolveInfo found = null;
		for (Object object : list) {
			ResolveInfo info = (ResolveInfo) object;
			// Matches on the activity's package, and the first matching entry in the resolver's
			// order wins.
			if (info.activityInfo.packageName.equals(packageName)) {
				found = info;
				break;
			}
		}
		
		if (found != null) {
			ComponentName cn = new ComponentName(found.activityInfo.applicationInfo.packageName,
					 found.activityInfo.name);
			// Copies the caller's intent and pins it to one component, so only that package can
			// handle it. setFlags replaces any copied flags with NEW_TASK, which is needed to
			// start an activity from a non-activity context.
			Intent direct = new Intent(intent);
			direct.setComponent(cn);
			direct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			try {
				// Any exception from startActivity counts as failure, so the caller moves on to
				// the next package.
				context.startActivity(direct);
				status = true;
			} catch (Exception e) {
			}
		}
		
		return status;
	}
	
	private boolean openMarket()
	{
		boolean status = false;
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + packageName));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		List list = queryActivities(context, intent);
		if (list != null && !list.isEmpty()) {
			for (String storePackage : storePackages) {
				if (launchInPackage(list, storePackage, intent)) {
					status = true;
					break;
				}
			}
		}
		
		return status;
	}
	private boolean openInBrowser()
	{
		boolean status = false;
		String url = resolveUrl();
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		List list = queryActivities(context, intent);
		if (list != null && !list.isEmpty()) {
			// 可以启动浏览器
			for (String browser : browserPackages) {
				if (launchInPackage(list, browser, intent)) {
					status = true;
					break;
				}
			}
			
			// 调用默认浏览器
			if (!status) {
				try {
					// No listed browser matched, so the unpinned intent is started and the system
					// picks the handler.
					context.startActivity(intent);
					
					status = true;
				} catch (Exception e) {
				}
			}
		} else {
			// 无法找到浏览器，无法启动
			status = false;
		}
		
		return status;
	}
	
	private String resolveUrl() {
		// 计算 url
		String url = this.url;
		// An empty or null url falls back to a default page built from the package name.
		if (TextUtils.isEmpty(url))
			url = "http://m.wandoujia.com/apps/" + packageName;
		
		return url;
	}
	
	public String getAppName() {
		return appName;
	}
	
	public boolean isInstalled() {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = findPackageInfo(pm, packageName);
		return pi != null;
	}
	
	/**
	 * 判断是否安装应用，版本是否满足条件
	 */
	public boolean hasMinVersion() {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = findPackageInfo(pm, packageName);
		// A missing package fails. An installed one passes when its versionCode is at least
		// minVersionCode; for example, 12 passes for a minimum of 12.
		return pi != null && pi.versionCode >= minVersionCode;
	}
	
	public boolean launchBest() {
		boolean status = false;
		
		status = openMarket();
		if (!status) {
			status = openInBrowser();
		}
		
		return status;
	}
	
	public boolean launchIntent() {
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
