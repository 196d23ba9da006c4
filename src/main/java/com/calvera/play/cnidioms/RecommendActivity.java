/*
 * Lists recommended apps in a SegmentListView fed by RecommendAdapter, grouped under category
 * headers with a pinned header row. Tapping an entry launches the app if it is marked installed;
 * otherwise it opens the entry's URL or a store page. onResume rechecks installed status, so both
 * the markers and the tap behavior follow installs made while the screen was hidden. Back finishes
 * with a slide-back animation.
 */
package com.calvera.play.cnidioms;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.TextView;

import com.calvera.applist.AppListItem;
import com.calvera.core.app.RecommendEntry;
import com.calvera.play.base.BaseActivity;
import com.calvera.play.util.MessageUtils;
import com.calvera.play.util.PrefUtils;
import com.calvera.play.widget.ImageTextButton;
import com.calvera.widget.segmentlist.SegmentListView;

import java.util.List;

public class RecommendActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, OnItemLongClickListener {
	protected View rootView;
	protected ImageTextButton backButton;
	protected TextView titleView;
	private ImageTextButton moreButton;
	private SegmentListView listView;
	private RecommendAdapter adapter;

	private void closeScreen() {
		this.finish();
		this.overridePendingTransition(R.anim.slide_in_back,
				R.anim.slide_out_back);
	}


	public static void startRecommend(Activity context) {
		Intent intent = new Intent(context, RecommendActivity.class);

		context.startActivity(intent);
		context.overridePendingTransition(R.anim.slide_inleft,
				R.anim.slide_outleft);
	}

	/**
	 * Chooses the action from the item's installed flag. An installed app is launched through its
	 * launcher activity. Otherwise a non-empty entry URL is opened, and failing that the market
	 * page for the package, with a web page as the last resort.
	 */
	private void openRecommendedApp(AppListItem item, RecommendEntry app) {
		PackageManager pm = getPackageManager();
		String packageName = app.getPackageName();
		boolean found = false;

		if (item.isInstalled()) {

			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Scans every launcher activity and stops at the first whose package matches, then
			// points the intent at that component.
			List<ResolveInfo> packages = pm.queryIntentActivities(mainIntent, 0);
			for (ResolveInfo ri : packages) {
				String name = ri.activityInfo.applicationInfo.packageName;
				if (name.equals(packageName)) {
					found = true;
					mainIntent.setComponent(new ComponentName(
							ri.activityInfo.applicationInfo.packageName,
							ri.activityInfo.name));
					break;
				}
			}

			// If no launcher activity matched, for example because the flag is stale, nothing is
			// started and nothing is shown.
			if (found) {
				try {
					startActivity(mainIntent);
				} catch (Exception e1) {
				}
			}

		} else {
			if (!TextUtils.isEmpty(app.getUrl())) {
				Uri uri = Uri.parse(app.getUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
				} catch (Exception e1) {
					MessageUtils.show(this, R.string.noBrowserApp);
				}
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse("market://details?id=" + app.getPackageName());
				intent.setData(uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
				} catch (Exception e) {
					// no market app: fall back to the web store page
					uri = Uri.parse("http://m.wandoujia.com/apps/"
							+ packageName);
					intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(intent);
					} catch (Exception e1) {
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		closeScreen();
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			closeScreen();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(this, R.layout.activity_recommend, null);
		setContentView(rootView);

		backButton = (ImageTextButton) findViewById(R.id.backBtn);
		backButton.setBackgroundResource(R.drawable.tab_primary_button);
		// Both title-bar buttons are kept invisible, so closing happens only through the back key.
		backButton.setVisibility(View.INVISIBLE);
		backButton.setText(getString(R.string.backBtn));
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.titleTv);
		titleView.setText(R.string.recommendTitle);

		moreButton = (ImageTextButton) findViewById(R.id.rightBtn);
		moreButton.setVisibility(View.INVISIBLE);

		this.listView = (SegmentListView) this.findViewById(R.id.lv);
		// The pinned header uses the same group layout as the header rows, whose root is cast to
		// TextView in configurePinnedHeader.
		this.listView
				.setPinnedHeaderView(getLayoutInflater().inflate(
						R.layout.layout_list_group_item, listView, false));

		this.adapter = new RecommendAdapter(this, this);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);
		this.listView.setOnItemLongClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Object item = parent.getItemAtPosition(position);
		if ((item != null) && (item instanceof AppListItem)) {
			AppListItem app = (AppListItem) item;
			RecommendEntry entry = app.getApp();
			// Only items that carry a RecommendEntry open anything.
			if (entry != null) {
				openRecommendedApp(app, entry);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false leaves long presses unconsumed.
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		if(adapter != null) {
			// Rechecks every item against the PackageManager and redraws the list.
			adapter.refreshInstalledStatus();
			
		}
		
		int language = PrefUtils.getLanguage(this);
		applyLanguage(this.getWindow().getDecorView(), language);
	}
}
