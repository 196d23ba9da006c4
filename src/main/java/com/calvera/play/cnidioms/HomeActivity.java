/*
 * Runs the home screen: a title bar with three tappable areas above a ViewPager with a page
 * indicator. The BasePage objects behind the pages are built on demand by getPage and cached in
 * the two-slot pages array. Index 0 is a SearchFragment and index 1 an AppListFragment. The
 * activity forwards onResume, onPause and back presses to the current page, and onNewIntent hands
 * new intents to the search page. pages is allocated in onCreate, and every forwarding method
 * depends on that through getPage.
 */
package com.calvera.play.cnidioms;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;

import com.chase.dream.park.DreamUtil;
import com.calvera.core.fragment.BasePage;
import com.calvera.game.ads.AdCleaner;
import com.calvera.game.ads.AdManager;
import com.calvera.game.ads.AdReporter;
import com.calvera.game.analytics.Analytics;
import com.calvera.applist.AppListFragment;
import com.calvera.applist.SearchFragment;
import com.calvera.b.ui.ProgressHolder;
import com.calvera.play.base.BaseActivity;
import com.calvera.play.cnidioms.book.BookActivity;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.MessageUtils;
import com.calvera.play.util.PrefUtils;
import com.calvera.widget.dialog.DialogUtil;
import com.viewpagerindicator.CirclePageIndicator;

public class HomeActivity extends BaseActivity implements OnPageChangeListener,
		OnClickListener {

	private ProgressHolder navBar;
	private ViewPager pager;
	private CirclePageIndicator indicator;

	private AdManager gameAds;
	private HomePagerAdapter pagerAdapter;
	/**
	 * Two-slot cache filled lazily by getPage; an index other than 0 or 1 goes out of bounds.
	 */
	BasePage[] pages;

	/**
	 * Items come from the mainMenu string array; the chosen item is handled by a HomeMenuListener
	 * that holds this activity.
	 */
	private void showChoiceDialog() {
		Resources r = getResources();
		String[] values = r.getStringArray(R.array.mainMenu);
		
		DialogUtil.showListDialog(this, "", values, "", new HomeMenuListener(this));
	}


	/**
	 * Returns the cached page, or creates one, calls its onCreate(null) once and stores it, so
	 * later calls for the same index return the same instance with its state kept. Index 0 always
	 * yields a SearchFragment, which onNewIntent relies on when it casts.
	 */
	final BasePage getPage(int index) {
		BasePage page = null;
		if (pages[index] != null) {
			page = pages[index];
		} else {
			if (index == 0) {
				page = new SearchFragment(this);
			} else {
				page = new AppListFragment(this);
			}

			if (page != null) {
				page.onCreate(null);
			}

			pages[index] = page;
		}

		return page;
	}

	

	/**
	 * Opens the store page for this app's own package; if no installed app handles the market
	 * scheme, startActivity throws and a noMarketApp message is shown instead.
	 */
	final void openMarket() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		intent.setData(uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (Exception e) {
			MessageUtils.show(this, R.string.noMarketApp);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first returns to page 0. Only on page 0 may the page consume back (onBackPressed
		// returning true); otherwise the activity finishes.
		if (pager.getCurrentItem() != 0) {
			pager.setCurrentItem(0);
		} else {
			// The current item is 0 in this branch, so this is always the search page.
			BasePage page = getPage(pager.getCurrentItem());
			if (page == null || !page.onBackPressed()) {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Each of the three title-bar areas opens its own target: primary goes to categories, the
	 * divider opens the menu dialog, and the progress button opens the book screen.
	 */
	@Override
	public void onClick(View view) {
		if (view == navBar.getPrimaryButton()) {
			CategoryActivity.start(this);
		} else if (view == navBar.getDivider()) {
			showChoiceDialog();
		} else if (view == navBar.getProgressButton()) {
			BookActivity.launch(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
		DreamUtil.getInstance(this).startContext();
		AppConfig.initContext(this);

		// Allocated before anything below, because onResume, onPause and onNewIntent all reach
		// getPage.
		pages = new BasePage[2];
		navBar = new ProgressHolder(findViewById(R.id.homeTabBar));
		navBar.setVisible(true);
		navBar.getPrimaryButton().setOnClickListener(this);
		navBar.getPrimaryButton().setText(getString(R.string.indexBtn));
		navBar.getPrimaryButton()
				.setBackgroundResource(R.drawable.tab_button);
		
		navBar.getDivider().setOnClickListener(this);
		navBar.getLabel().setText(R.string.appName);

		navBar.getProgressButton().setOnClickListener(this);
		navBar.getProgressButton().setText(getString(R.string.rememberBtn));
		navBar.getProgressButton().setBackgroundResource(R.drawable.tab_button);

		pager = (ViewPager) findViewById(R.id.timelineViewPager);
		pager.setOnPageChangeListener(this);
		// 12 dp converted to pixels for the current density, e.g. 24 px at density 2.0.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pagerAdapter = new HomePagerAdapter(this);
		pager.setAdapter(pagerAdapter);

		indicator = (CirclePageIndicator) findViewById(R.id.timelineIndicator);
		// The indicator takes over as the pager's listener and relays page events on to this
		// activity through its own listener, set two lines below.
		pager.setOnPageChangeListener(indicator);
		indicator.setViewPager(this.pager);
		indicator.setOnPageChangeListener(this);

		com.umeng.a.a.c(this);
	}
	
	@Override
	protected void onDestroy() {
		if (gameAds != null) {
			gameAds.release();
			gameAds = null;
		}
		
		AdCleaner.cleanup();
		super.onDestroy();
	}


	/**
	 * A new intent always brings the user back to page 0 and passes the intent to the search page,
	 * creating that page first if it does not exist yet.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (pager != null) {
			pager.setCurrentItem(0);
		}

		SearchFragment page = (SearchFragment) getPage(0);
		if (page != null) {
			page.setIntent(intent);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
	}
	
	/**
	 * Only the page on screen is paused. When the activity is finishing, BookActivity's shared
	 * states are reset as well.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		BasePage page;
		page = getPage(pager.getCurrentItem());
		if (page != null) {
			page.onPause();
		}
		
		if (this.isFinishing()) {
			BookActivity.resetStates();
		}
	}

	/**
	 * Only the visible page is resumed. The saved language is applied to the whole view tree on
	 * every resume, so a change made elsewhere shows when the user returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		AppConfig.updateContext(this);
		BasePage page = getPage(pager.getCurrentItem());
		if (page != null) {
			page.onResume();
		}

		int language = PrefUtils.getLanguage(this);
		applyLanguage(this.getWindow().getDecorView(), language);
		AdReporter.showIfDue(this);
	}

	/**
	 * Analytics session start is tied to onStart and its end to onStop, so it follows visibility
	 * rather than focus.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Analytics.onResume(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.onPause(this);
	}
}
