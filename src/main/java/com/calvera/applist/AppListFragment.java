/*
 * Shows a page of recommended apps in a segment list with a pinned header. Tapping an entry
 * launches the app if it is installed; otherwise it opens the entry's URL or a store page for its
 * package. onCreate builds the list and its AppListAdapter, and onResume has the adapter refresh
 * its installed state. onItemClick passes AppListItem rows to openApp.
 */
package com.calvera.applist;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.calvera.core.fragment.BasePage;
import com.calvera.core.app.RecommendEntry;
import com.calvera.play.cnidioms.R;
import com.calvera.play.util.MessageUtils;
import com.calvera.widget.segmentlist.SegmentListView;

import java.util.Iterator;
import java.util.List;

public class AppListFragment extends BasePage implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Set as the page's view before findViewById, so the list lookup below searches this layout.
	 */
	protected View headerView;
    private SegmentListView listView;
    private AppListAdapter adapter;
	
    public AppListFragment(Activity activity) {
    	super(activity);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headerView = View.inflate(getActivity(), R.layout.all_apps, null);
		setView(headerView);
		
		listView = (SegmentListView) findViewById(R.id.segment_list_view);
		// The header is inflated with listView as parent only to get matching layout parameters.
		// attachToRoot is false, so the header is not added as a child and is handed to the list
		// as its pinned header.
		listView.setPinnedHeaderView(getActivity().getLayoutInflater().inflate(R.layout.si_sticky_header, listView, false));
		adapter = new AppListAdapter(this, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}
	
	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Installed state is re-read on every resume, so an app installed while away is marked.
		if (adapter != null) {
			adapter.refreshInstalled();
		}
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Picks one of three ways to open an entry: launch the installed app, view the entry's URL, or
	 * open the store details page for its package, with a web page as fallback.
	 */
	private void openApp(AppListItem item, RecommendEntry app) {
		PackageManager pm = getActivity().getPackageManager();
        String packageName = app.getPackageName();
        // Installed state is read from the list item, not queried from the package manager here.
        if (item.isInstalled()) {
        	Intent launcher = new Intent(Intent.ACTION_MAIN, null);
	    	launcher.addCategory(Intent.CATEGORY_LAUNCHER);
	    	launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	// The query returns launcher activities of every package, so the loop keeps the first
	    	// whose package matches and then stops. If none matches, nothing is started and no
	    	// message is shown.
	    	List list = pm.queryIntentActivities(launcher, 0);
	    	Iterator iter = list.iterator();
	    	while (iter.hasNext()) {
	    		ResolveInfo resolveInfo = (ResolveInfo) iter.next();
	    		if (!resolveInfo.activityInfo.applicationInfo.packageName.equals(packageName)) continue;
	    		ComponentName name = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
	    		// Setting the component makes the intent explicit, so that one activity is started
	    		// directly.
	    		launcher.setComponent(name);
	    		// A failed launch is ignored, and the loop still breaks after the first match.
	    		try {
	    			getActivity().startActivity(launcher);
	    		} catch (Exception e) {
	    		}
	    		break;
	    	}
        } else if (!TextUtils.isEmpty(app.getUrl())) {
            // A non-empty URL takes precedence over the store page. If no activity can view it,
            // the user gets a toast.
            Uri uri = Uri.parse(app.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
			    getActivity().startActivity(intent);
            } catch (Exception e) {
				MessageUtils.showToast(getActivity(), R.string.cannot_open_url);
            }
        } else {
        	Intent intent = new Intent(Intent.ACTION_VIEW);
			// With neither an installed app nor a URL, the store details page is opened by package
			// id.
			intent.setData(Uri.parse("market://details?id=" + app.getPackageName()));
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	try {
	            getActivity().startActivity(intent);
            } catch (Exception e) {
            	// 打开 android market 失败之后，改为打开网站：
            	Uri uri = Uri.parse("http://m.wandoujia.com/apps/" + packageName);
            	Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
			    try {
				    getActivity().startActivity(marketIntent);
                } catch (Exception x) {
                }
            }
        }
	}

	@Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Rows that are not AppListItem, or whose item carries no entry, do nothing when tapped.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof AppListItem) {
			AppListItem appItem = (AppListItem) item;
			RecommendEntry app = appItem.getApp();
			if (app != null) {
				openApp(appItem, app);
			}
		}
    }

	@Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
	    // Returning false leaves the long press unconsumed.
	    return false;
    }
}
