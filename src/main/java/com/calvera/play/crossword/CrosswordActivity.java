/*
 * Hosts the crossword game as a two-page pager, the clue list at index 0 and the crossword at
 * index 1, each a BasePage created on demand through getPage. The activity relays lifecycle, Back,
 * touch and activity results to those pages by hand, mostly to the crossword page, and keeps the
 * header in step with the selected page. Tip selections from the clue list and results from
 * started activities both become a result for the crossword page, after which the pager moves to
 * it.
 */
package com.calvera.play.crossword;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calvera.core.fragment.BasePage;
import com.calvera.storage.PuzzleManager;
import com.calvera.crossword.ui.ClueListFragment;
import com.calvera.crossword.ui.CrosswordScreen;
import com.calvera.game.ads.AdReporter;
import com.calvera.play.R;
import com.calvera.play.util.MessageUtils;
import com.calvera.play.widget.ImageTextButton;
import com.calvera.widget.dialog.DialogUtil;

/**
 * Hosts the clue list page and the crossword page in a pager.
 */
public class CrosswordActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	// Actual contents
	private ViewPager pager;

	protected ImageTextButton backButton;
	protected TextView titleView;
	// Options button
	private ImageTextButton actionButton;
	
	protected View helpButton;

	private CrosswordPagerAdapter pageAdapter;
	
	/**
	 * Filled by getPage; onCreate must allocate it before any page is requested.
	 */
	BasePage[] pages;
	// Page 0 is the clue list, page 1 the crossword; pages are created lazily
	final BasePage getPage(final int index) {
		// Any index other than 0 or 1 yields and caches null.
		BasePage page = null;
		if (pages[index] != null)
			return pages[index];
		if (index == 0)
			page = new ClueListFragment(this);
		else if (index == 1)
			page = new CrosswordScreen(this);
		// Each page is created once, with no saved state.
		if (page != null)
			page.onCreate(null);
		return (pages[index] = page);
	}
	
	public static final void start(final Activity a) {
		final Intent intent = new Intent(a, CrosswordActivity.class);
		a.startActivity(intent);
		a.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	final void openMarketPage() {
		// Open the app page
		final Intent i = new Intent("android.intent.action.VIEW");
		// Targets the store listing for this app's own package name.
		i.setData(Uri.parse("market://details?id=" + getPackageName()));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Without an app to handle the market link, startActivity throws and a toast is shown
		// instead.
		try{
			startActivity(i);
		} catch (Exception ex) {
			MessageUtils.showToast(this, R.string.cannot_open_market_failed);
		}
	}
	
	
	public void showHelpDialog() {
		DialogUtil.showListDialog(this, "", getResources().getStringArray(R.array.idioms_one_help), "", new CrosswordMenuListener(this));
	}
	
	/**
	 * Reuses the crossword page's result path with request code 1, putting position and direction
	 * under the same "position" and "hints" keys that TipActivity returns.
	 */
	public void onTipSelected(final int position, final int direction) {
		// Open the crossword screen.
		final Intent intent = new Intent();
		intent.putExtra("position", position);
		intent.putExtra("hints", direction);
		getCrosswordPage().onActivityResult(1, Activity.RESULT_OK, intent);
		// Move the pager
		pager.setCurrentItem(1, true);
	}
	
	public CrosswordScreen getCrosswordPage() { return (CrosswordScreen) getPage(1); }
	public ClueListFragment getCluePage() { return (ClueListFragment) getPage(0); }

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While the crossword is shown, every touch first lets it dismiss its panels; the event is
		// then dispatched normally.
		if (pager.getCurrentItem() == 1) {
			CrosswordScreen crosswordPage = (CrosswordScreen) getPage(1);
			if (crosswordPage != null) 
				crosswordPage.dismissPanelsOnTouch(event);
		}
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Only successful results are forwarded; the pager switches to the crossword first so the
		// result lands on the visible page.
		if (resultCode == RESULT_OK) {
			CrosswordScreen crosswordPage = (CrosswordScreen) getPage(1);
			if (crosswordPage != null) {
				if (pager.getCurrentItem() != 1) 
					pager.setCurrentItem(1);
				crosswordPage.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back from the clue list returns to the crossword instead of leaving. On the crossword,
		// the page may consume Back through onBackPressed.
		if (pager.getCurrentItem() != 1) {
			pager.setCurrentItem(1);
		} else {
			BasePage page = getPage(1);
			if (page == null || !page.onBackPressed()) {
				super.onBackPressed();
				overridePendingTransition(R.anim.onboard_learn_more_from,
						R.anim.onboard_learn_more_to);
			}
		}
	}

	public void onClick(final View v) {
		if (v == backButton) {
			finish();
			overridePendingTransition(R.anim.onboard_learn_more_from,
					R.anim.onboard_learn_more_to);
		} else if (v == actionButton) {
			if (pager.getCurrentItem() != 1)
				pager.setCurrentItem(1);
			final CrosswordScreen cs = (CrosswordScreen) getPage(1);
			// Options always act on the crossword page, switching to it first.
			cs.showMenu();
		} else if (v == helpButton) {
			showHelpDialog();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idiomone_activity);
		// Initialised before any page is built, since the crossword page is created right after.
		PuzzleManager.init(this);
		pages = new BasePage[2];
		// Create the crossword page up front.
		getCrosswordPage();

		findViewById(R.id.IdiomHeaderBar).setVisibility(View.VISIBLE);
		backButton = ((ImageTextButton) findViewById(R.id.IdiomHeaderBackButton));
		backButton.setBackgroundResource(R.drawable.shape_guess_result_button_orange);
		backButton.setText(getString(R.string.text_back));
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		titleView = ((TextView) findViewById(R.id.IdiomHeaderTitle));
		titleView.setText(R.string.idiomone_title);
		helpButton = findViewById(R.id.IdiomHeaderRightLogo);
		helpButton.setOnClickListener(this);
		actionButton = ((ImageTextButton) findViewById(R.id.IdiomHeaderSideButton));
		actionButton.setImage(R.drawable.iconoptions);
		actionButton.setOnClickListener(this);
		// Initiate pager
		pager = ((ViewPager) findViewById(R.id.IdiomOneMainPager));
		pager.setOnPageChangeListener(this);
		// 12 dp converted to pixels, e.g. 24 px on a density-2 screen.
		pager.setPageMargin((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics()));
		// A limit of 3 exceeds the two pages, so neither page's view is torn down when off screen.
		pager.setOffscreenPageLimit(3);
		pageAdapter = new CrosswordPagerAdapter(this);
		pager.setAdapter(pageAdapter);
		// Starts on the crossword rather than the clue list, without animation.
		pager.setCurrentItem(1, false);
	}

	@Override
	protected void onDestroy() {
		// Only pages that were actually created get onDestroy.
		for (BasePage page : pages) {
			if (page != null)
				page.onDestroy();
		}
		isFinishing();
		super.onDestroy();
	}

	public void onPageScrollStateChanged(final int state) {
	}

	public void onPageScrolled(final int position,
			final float positionOffset, final int positionOffsetPixels) {
	}

	public void onPageSelected(final int position) {
		// The options button is shown only on the crossword page.
		if (actionButton != null)
			actionButton.setVisibility(position==1
					? View.VISIBLE : View.INVISIBLE);
		// Clues are refreshed each time the clue list page is selected.
		if (position == 0) {
			final ClueListFragment cluePage = getCluePage();
			if (cluePage != null)
				cluePage.refreshClues();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		final BasePage currentPage = getPage(pager.getCurrentItem());
		if (currentPage != null)
			currentPage.onPause();
		// The crossword page is paused even when the clue list is showing, so it gets onPause
		// whichever page is current.
		if (pager.getCurrentItem() != 1) {
			CrosswordScreen crosswordPage = getCrosswordPage();
			if (crosswordPage != null)
				crosswordPage.onPause();
		}
		isFinishing();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PuzzleManager.updateContext(this);
		// Only the visible page is resumed.
		final BasePage currentPage = getPage(pager.getCurrentItem());
		if (currentPage != null)
			currentPage.onResume();
		AdReporter.showIfDue(this); 
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
