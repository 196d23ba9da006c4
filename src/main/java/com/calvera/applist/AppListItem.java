/*
 * Wraps one list row, either a category or an entry, together with its category index. The title,
 * icon and subtitle come from whichever one is set. The installed flag starts false and changes
 * only through checkInstalled.
 */
package com.calvera.applist;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calvera.core.app.RecommendCategory;
import com.calvera.core.app.RecommendEntry;

public class AppListItem {

    public AppListItem(Object host, RecommendCategory group, int index) {
        this(host, group, null, index);
    }

    public AppListItem(Object host, RecommendEntry app, int index) {
        this(host, null, app, index);
    }
    
    /**
     * Through the public constructors, exactly one of group and app is non-null.
     */
    private AppListItem(Object host, RecommendCategory group, RecommendEntry app, int index) {
    		this.host = host;
    		
        mGroup = group;
        mApp = app;
        mIndex = index;
    }

    public RecommendEntry getApp() {
        return mApp;
    }

	public void checkInstalled(PackageManager pm)
	{
       	// Header rows are skipped, so their flag stays false.
       	if(mApp != null)
  	  	{
  	  	  PackageInfo pi = null;
  	      try {
					  // A missing package leaves pi null, so the flag becomes false rather than an
					  // exception spreading.
					  pi = pm.getPackageInfo(mApp.getPackageName(), 0);
  	      }
  	      catch(PackageManager.NameNotFoundException e)
  	      {}
  	      mInstalled = pi != null;
  	  	}
	}
    public int getIndex() {
        return mIndex;
    }

    public String getTitle() {
        // A category title is preferred; entry rows fall back to the app's name.
        return this.mGroup != null ? this.mGroup.getTitle() : this.mApp.getName();
    }

    public int getIconRes() {
        if (mApp == null) {
            // -1 makes the adapter's "> 0" check fall back to its sample icon.
            return -1;
        }
        return mApp.getIcon();
    }

    public String getSubtitle() {
        if (mApp == null) {
            return "";
        }
        return mApp.getSummary();
    }

    public boolean isInstalled() {
        return mInstalled;
    }

    final Object host;

    private RecommendCategory mGroup;

    private RecommendEntry mApp;

    private int mIndex;

    private boolean mInstalled;
}
