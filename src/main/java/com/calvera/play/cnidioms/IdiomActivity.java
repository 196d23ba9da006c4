/*
 * Shows one or more idioms as swipeable cards. The launcher methods pass a selected id, an id
 * array and a start index as extras; onCreate sizes an IdiomPagerAdapter to that array and jumps
 * to the start index, and the title label follows the selected page. The copy, detail, dictionary,
 * browser and error-report actions all act on getCurrentIdiom, which returns null until the
 * adapter has loaded that page's record, so each one checks for null first. An ad view is created
 * in onCreate, shown one second later through IdiomRefreshTask and released in onDestroy.
 */
package com.calvera.play.cnidioms;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calvera.core.db.IdiomRecord;
import com.calvera.game.ads.AdFactory;
import com.calvera.game.ads.AdManager;
import com.calvera.game.ads.AdReporter;
import com.calvera.b.ui.ActionHolder;
import com.calvera.play.base.BaseActivity;
import com.calvera.play.share.FeedbackLauncher;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.ChineseTextConverter;
import com.calvera.play.util.ClipboardUtils;
import com.calvera.play.util.DialogHelper;
import com.calvera.play.util.DictionaryDialogs;
import com.calvera.play.util.PrefUtils;
import com.calvera.play.util.SearchUtils;
import com.calvera.widget.dialog.DialogUtil;

import java.io.UnsupportedEncodingException;

public class IdiomActivity extends BaseActivity implements
		OnClickListener, OnPageChangeListener{

	private ActionHolder navBar;
	private ViewPager pager;
	
	private AdManager adHelper;
	
	private IdiomPagerAdapter pagerAdapter;
	
	private int idiomId;
	/**
	 * Position to open first, taken from the index extra.
	 */
	private int startIndex;
	
	/**
	 * Ids of all pages, read by IdiomPagerAdapter by position; its length fixes the page count.
	 */
	int[] idiomIds;

	/**
	 * Builds a plain-text card: the idiom, a blank line, then each non-empty field as a localized
	 * heading line, its text and a blank line. For a record with only pinyin filled, the result is
	 * idiom, blank, pinyin heading, pinyin, blank. A null record gives an empty string.
	 */
	private String buildIdiomText(IdiomRecord idiom) {
		if (idiom == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder(256);
		sb.append(idiom.getIdiom()).append('\n').append('\n');

		if (!TextUtils.isEmpty(idiom.getPinyin())) {
			sb.append(getString(R.string.pinyin)).append('\n');
			sb.append(idiom.getPinyin()).append('\n').append('\n');
		}

		if (!TextUtils.isEmpty(idiom.getEnglish())) {
			sb.append(getString(R.string.englishMeaning)).append('\n');
			sb.append(idiom.getEnglish()).append('\n').append('\n');
		}

		if (!TextUtils.isEmpty(idiom.getMeaning())) {
			sb.append(getString(R.string.meaning)).append('\n');
			sb.append(idiom.getMeaning()).append('\n').append('\n');
		}
		if (!TextUtils.isEmpty(idiom.getOrigin())) {
			sb.append(getString(R.string.origin)).append('\n');
			sb.append(idiom.getOrigin()).append('\n').append('\n');
		}

		if (!TextUtils.isEmpty(idiom.getUsage())) {
			sb.append(getString(R.string.usage)).append('\n');
			sb.append(idiom.getUsage()).append('\n').append('\n');
		}

		if (!TextUtils.isEmpty(idiom.getExample())) {
			sb.append(getString(R.string.example)).append('\n');
			sb.append(idiom.getExample()).append('\n').append('\n');
		}

		if (!TextUtils.isEmpty(idiom.getSynonyms())) {
			sb.append(getString(R.string.synonyms)).append('\n');
			sb.append(idiom.getSynonyms()).append('\n').append('\n');
		}

		if (!TextUtils.isEmpty(idiom.getAntonyms())) {
			sb.append(getString(R.string.antonyms)).append('\n');
			sb.append(idiom.getAntonyms()).append('\n').append('\n');
		}

		if (!TextUtils.isEmpty(idiom.getAllegory())) {
			sb.append(getString(R.string.allegory)).append('\n');
			sb.append(idiom.getAllegory()).append('\n').append('\n');
		}

		if (!TextUtils.isEmpty(idiom.getRiddle())) {
			sb.append(getString(R.string.riddle)).append('\n');
			sb.append(idiom.getRiddle()).append('\n').append('\n');
		}

		// Story is always the last section and gets no trailing blank line.
		if (!TextUtils.isEmpty(idiom.getStory())) {
			sb.append(getString(R.string.story)).append('\n');
			sb.append(idiom.getStory());
		}

		return sb.toString();
	}

	/**
	 * Opens a single-page viewer: the array holds just this id, so the start index is 0.
	 */
	public static void startIdiom(Activity context, int id) {
		Intent intent = new Intent(context, IdiomActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("index", 0);
		intent.putExtra("array", new int[]{id});
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.slide_inleft,
				R.anim.slide_outleft);
	}
	
	/**
	 * The start index is the first position in list equal to id, e.g. list {5, 9, 12} with id 9
	 * gives 1. If id is absent it stays 0, so the first element is shown.
	 */
	public static void startIdiomInList(Activity context, int id, int[] list) {
		Intent intent = new Intent(context, IdiomActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("array", list);
		int index = 0;
		for (int i = 0; i < list.length; i++) {
			if (list[i] == id) {
				index = i;
				break;
			}
		}

		intent.putExtra("index", index);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.slide_inleft,
				R.anim.slide_outleft);
	}

	
	/**
	 * Menu items come from the actionMenu array, and the choice is handled by an IdiomMenuListener
	 * holding this activity.
	 */
	private void showMoreMenu() {
		Resources r = getResources();
		String[] values = r.getStringArray(R.array.actionMenu);
		
		DialogUtil.showListDialog(this, null, values, null, new IdiomMenuListener(this));
	}

	/**
	 * The card text goes through ChineseTextConverter.translateText before copying, the same
	 * conversion that showIdiomDetail and openInBrowser apply.
	 */
	final void copyIdiomText() {
		IdiomRecord idiom = getCurrentIdiom();
		if (idiom != null) {
			ClipboardUtils.copyToClipboard(this,
					ChineseTextConverter
							.translateText(this, buildIdiomText(idiom))
							.toString());
			Toast.makeText(this, R.string.idiomCopied,
					Toast.LENGTH_SHORT).show();
		}
	}

	final void showIdiomDetail() {
		IdiomRecord idiom = getCurrentIdiom();
		if (idiom != null) {
			String text = ChineseTextConverter.translateText(this,
					buildIdiomText(idiom)).toString();
			DialogHelper.show(this, getString(R.string.idiom_detail), "",
					text);
		}
	}

	private void openDictionary() {
		IdiomRecord idiom = getCurrentIdiom();
		if (idiom != null) {
			DictionaryDialogs
					.createZidianDialog(this, idiom.getIdiom());
		}
	}
	
	/**
	 * The converted idiom serves both as the search keyword and as the browser title. If building
	 * the URL throws UnsupportedEncodingException, the trace is printed and no browser opens.
	 */
	final void openInBrowser() {
		IdiomRecord idiom = getCurrentIdiom();
		if (idiom != null) {
			String url;
			try {
				String keyword = ChineseTextConverter.translateText(this, idiom.getIdiom()).toString();
				url = SearchUtils.buildBaikeSearchUrl(keyword);
				BrowserActivity.start(this, url, keyword);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	final void reportIdiomError() {
		IdiomRecord idiom = getCurrentIdiom();
		if (idiom != null) {
			
			String subject = getString(R.string.fixTip);
			String idiomText = idiom.getIdiom();
			String pinyin = idiom.getPinyin();

			String placeholder;
			// With pinyin present, the two-argument template gets both idiom and pinyin; otherwise
			// the one-argument template gets only the idiom.
			if (!TextUtils.isEmpty(pinyin)) {
				placeholder = getString(R.string.fixTipLabel2, idiomText, pinyin);
			} else {
				placeholder = getString(R.string.fixTipLabel, idiomText);
			}

			FeedbackLauncher.launch(this, subject, placeholder, null);
		}
	}

	/**
	 * The Handler is created on the thread running onCreate, so the refresh task runs on it about
	 * 1000 ms later, after the layout is in place.
	 */
	private void initAds() {
		adHelper = AdFactory.create(this);
		Handler h = new Handler();
		h.postDelayed(new IdiomRefreshTask(this), 1000);
	}
	
	/**
	 * Does nothing once onDestroy has nulled adHelper, which covers the delayed task firing after
	 * the screen is gone.
	 */
	final void refreshAd() {
		LinearLayout parent = (LinearLayout)findViewById(R.id.adLayout);
		if (adHelper != null) {
			adHelper.show(this, parent);
		}
	}

	/**
	 * Returns null while the current page's record has not been loaded by the adapter.
	 */
	public IdiomRecord getCurrentIdiom() {
		return pagerAdapter.getIdiom(pager.getCurrentItem());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The back animation is set after super.onBackPressed so it applies to the finishing
		// transition.
		overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
	}
	
	/**
	 * Primary acts as back, the secondary button opens the dictionary dialog, and the divider
	 * opens the action menu.
	 */
	@Override
	public void onClick(View view) {
		if (view == navBar.getPrimaryButton()) {
			onBackPressed();
		} else if (view == navBar.getSecondaryButton()) {
			openDictionary();
		} else if (view == navBar.getDivider()) {
			showMoreMenu();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_idiom);
		AppConfig.initContext(this);

		Intent intent = getIntent();
		// Falls back to id 1 when the extra is missing.
		idiomId = intent.getIntExtra("id", 1);
		startIndex = intent.getIntExtra("index", 0);
		// Both launchers always put this array, and its length is read below, so an intent without
		// it cannot open this screen.
		idiomIds = intent.getIntArrayExtra("array");
		
		
		navBar = new ActionHolder(findViewById(R.id.tabBar));
		navBar.setVisible(true);
		navBar.getPrimaryButton().setOnClickListener(this);
		navBar.getPrimaryButton().setText(getString(R.string.backBtn));
		navBar.getPrimaryButton().setBackgroundResource(R.drawable.tab_primary_button);
		
		navBar.getDivider().setOnClickListener(this);
		navBar.getLabel().setText(R.string.appName);
		navBar.getDivider().setBackgroundResource(R.drawable.tab_button);

		navBar.getSecondaryButton().setOnClickListener(this);
		navBar.getSecondaryButton().setImage(R.drawable.btn_dictionary);
		navBar.getSecondaryButton().setBackgroundResource(R.drawable.tab_button);

		pager = (ViewPager) findViewById(R.id.timelineViewPager);
		pager.setOnPageChangeListener(this);
		
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, this.getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		this.pagerAdapter = new IdiomPagerAdapter(this, idiomIds.length);
		pager.setAdapter(pagerAdapter);
		
		// The label is set here because setCurrentItem to a position the pager already holds, such
		// as 0, may fire no onPageSelected. getPageTitle also loads and caches that idiom's
		// record.
		navBar.getLabel().setText(pagerAdapter.getPageTitle(startIndex));
		pager.setCurrentItem(startIndex);
		
		initAds();
	}

	@Override
	protected void onDestroy() {
		if (adHelper != null) {
			adHelper.release();
			adHelper = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// getPageTitle loads and caches the record if needed, so getCurrentIdiom works for this
		// page afterward.
		navBar.getLabel().setText(pagerAdapter.getPageTitle(index));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		AppConfig.updateContext(this);
		int language = PrefUtils.getLanguage(this);
		// The saved language is applied to the whole view tree on each resume.
		applyLanguage(this.getWindow().getDecorView(), language);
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
