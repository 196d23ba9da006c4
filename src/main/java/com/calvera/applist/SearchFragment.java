/*
 * Main search page for the idiom database. It first makes sure the database is installed, then
 * fills a result list with either random idioms or keyword search results. onCreate builds the
 * pull-to-refresh list, footer buttons, path menu and ads, and starts a DatabaseCheckThread behind
 * a modal dialog when the database is unavailable. The first onResume builds the search bar and
 * adapter and shows the first list unless the check is still running; in that case onCheckResult
 * shows it. A query in the intent's data URI is shown instead of the random list, and three header
 * TextViews are kept showing the same title.
 */
package com.calvera.applist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.core.db.DatabaseExtractor;
import com.calvera.core.db.IdiomDatabase;
import com.calvera.core.fragment.BasePage;
import com.calvera.core.model.ShuffledIds;
import com.calvera.game.analytics.Analytics;
import com.calvera.idiom.result.ResultAdapter;
import com.calvera.idiom.result.ResultItem;
import com.calvera.b.ui.SearchPanel;
import com.calvera.b.ui.StatusView;
import com.calvera.play.cnidioms.BrowserActivity;
import com.calvera.play.cnidioms.IdiomActivity;
import com.calvera.play.cnidioms.R;
import com.calvera.play.cnidioms.book.BookActivity;
import com.calvera.play.cnzicard.HomeActivity;
import com.calvera.play.cnzicard.guess.GuessGuideActivity;
import com.calvera.play.crossword.CrosswordActivity;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.MessageUtils;
import com.calvera.play.util.SearchUtils;
import com.calvera.widget.elasticlistview.ElasticListView;
import com.calvera.widget.elasticlistview.OnRefreshListener;
import com.calvera.widget.elasticlistview.header.LoadingLayout;
import com.calvera.widget.pathmenu.MenuItem;
import com.calvera.widget.pathmenu.OnMenuItemClickListener;
import com.calvera.widget.pathmenu.PathMenu;
import com.calvera.widget.titlelistview.TitleListAdapter;
import com.calvera.widget.titlelistview.TitleListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchFragment extends BasePage implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CheckCallback, OnRefreshListener, OnMenuItemClickListener {
	/**
	 * Outer pull-to-refresh container. A pull calls onRefresh, which loads a new random list.
	 */
	private ElasticListView elasticList;
	/**
	 * Inner list holding the search bar header and the ResultAdapter rows; it is placed inside
	 * elasticList.
	 */
	private TitleListView resultList;
	
	// headers
	private TextView headerText;
	/**
	 * topText is the pinned header of resultList, and bottomText is the header handed to
	 * TitleListAdapter. Both are updated together with headerText.
	 */
	private TextView topText;
	private TextView bottomText;
	private SearchPanel searchBar;
	private View baiduButton;
	private View baikeButton;
	private PathMenu pathMenu;
	
	// content adapter
	private ResultAdapter adapter;
	
	// status view
	private StatusView counter;
	
	// database check
	private ProgressDialog progressDialog;
	
	/**
	 * Non-null while the database check runs. setIntent and onResume read it to defer queries and
	 * the first list.
	 */
	private DatabaseCheckThread checkThread;
	
	/**
	 * Created in initAds, shown after a delay by refreshAd, and released in onDestroy.
	 */
	private com.calvera.game.ads.AdManager adManager;
	
	
	public SearchFragment(Activity activity) {
		super(activity);
	}

	/**
	 * The id chosen here selects the action in onMenuItemClick. The layout's first child must be a
	 * TextView.
	 */
	private MenuItem createMenuItem(Context context, String text, int id) {
		MenuItem item = new MenuItem(context);
		item.setId(id);
		// Inflating with item as root attaches the layout to it, so the layout's root becomes
		// child 0.
		View.inflate(context, R.layout.path_menu_item, item);
		
		TextView title = (TextView) item.getChildAt(0);
		// Fake bold draws the title bold without needing a bold font.
		title.getPaint().setFakeBoldText(true);
		title.setText(text);
		return item;
	}

	/**
	 * Builds the six menu entries in display order, each tagged with the id that onMenuItemClick
	 * switches on.
	 */
	private List createMenuItems(Context context) {
	    List items = new ArrayList();
		// Ids must match the branches in onMenuItemClick. All three -10000 entries only show the
		// coming_soon toast.
		items.add(createMenuItem(context, context.getString(R.string.title_crossword), -10002));
		items.add(createMenuItem(context, context.getString(R.string.string_action_dacha), -10005));
		items.add(createMenuItem(context, context.getString(R.string.string_action_all_applications), -10004));
		items.add(createMenuItem(context, context.getString(R.string.title_puncle), -10000));
		items.add(createMenuItem(context, context.getString(R.string.title_puncle), -10000));
		items.add(createMenuItem(context, context.getString(R.string.title_puncle), -10000));
	    return items;
    }

	/**
	 * Backdrop item for the path menu: the background drawable with the logo centered on it.
	 */
	private MenuItem createMenuBackground(Context context) {
		MenuItem item = new MenuItem(context);
		item.setGravity(Gravity.CENTER);
		item.setBackgroundResource(R.drawable.path_menu_background);
		ImageView view = new ImageView(context);
		view.setImageResource(R.drawable.path_menu_background_logo);
		item.addView(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		return item;
	}
	
	/**
	 * Fills the list with consecutive ids from the shuffled order, starting at a random offset,
	 * and titles all three headers as random words.
	 */
	private void loadRandomWords(boolean animation) {
		ShuffledIds shuffledIds = AppConfig.getShuffledIds();
		// With no shuffled ids, or no database, the current list and headers are left unchanged.
		if (shuffledIds.getCount() == 0) return;

		int i, j;
		IdiomDatabase dataManager = AppConfig.getIdiomDatabase();
		if (dataManager == null) return;
		
		String random = getActivity().getString(R.string.random_words);
		headerText.setText(random);
		topText.setText(random);
		bottomText.setText(random);
		
		long seed = System.currentTimeMillis();
		Random rand = new Random(seed);
		// base falls in 0 to count-1 and is seeded from the clock, so each call starts at a
		// different position.
		int base = rand.nextInt(shuffledIds.getCount());
		int count = AppConfig.getMinListCount(getActivity());
		// round up to a multiple of ten
		j = count / 10;
		// Example: count 23 gives j = 2, then (2 + 1) * 10 = 30 ids. Count 20 gives exactly 20,
		// and count 0 gives no ids.
		j = (j + (count % 10 == 0 ? 0 : 1)) * 10;
		ArrayList indexes = new ArrayList(j);
		
		for (i = 0; i < j; i++) {
			// Ids are read at base, base+1, and so on, not re-randomized per row.
			indexes.add(Integer.valueOf(shuffledIds.getId(base + i)));
		}
		
		adapter.setIdIndexes(dataManager, indexes);
		// The result counter belongs to keyword searches, so it is taken off the random list.
		if (adapter.hasExtraViews()) {
			adapter.removeExtraView(counter.getView());
		}
		// Animation is requested by the initial list; refreshes pass false.
		if (indexes != null && !indexes.isEmpty() && animation) {
			animateList();
		}
	}
	
	@Override
	public void setIntent(Intent intent) {
	    super.setIntent(intent);
	    // While the database check runs, the query cannot be run yet. The intent is stored on the
	    // page and the activity so showFirstList can read it through getIntent once the check
	    // ends.
	    if (checkThread == null) {
	    	handleIntentQuery(intent);
	    } else {
	    	this.intent = intent;
	    	getActivity().setIntent(intent);
	    }
	}
	
	/**
	 * Reads q (the keyword) and qt (the language index) from the intent's data URI, fills the
	 * search bar and runs the search. Returns false when there is no intent, URI or keyword, so
	 * the caller can fall back to random words.
	 */
	private boolean handleIntentQuery(Intent intent) {
		System.out.println("outterQuery");
		if (intent == null) return false;
		System.out.println("getData");
		Uri uri = intent.getData();
		if (uri == null) return false;
		System.out.println(uri.toString());
		
		String qt = uri.getQueryParameter("qt");
		String word = uri.getQueryParameter("q");
		if (TextUtils.isEmpty(word)) return false;
		
		int lang = 0;
		try {
			// A missing or non-numeric qt makes parseInt throw, which leaves lang at 0.
			lang = Integer.parseInt(qt);
		} catch (NumberFormatException e) {
		}
		// Clamped to 0..2, for example qt=5 becomes 2 and qt=-1 becomes 0.
		if (lang < 0) lang = 0;
		if (lang > 2) lang = 2;
		if (searchBar != null) {
			searchBar.setLanguageIndex(lang);
			searchBar.setText(word);
		}
		searchWord();
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent is captured here so that showFirstList can later run a query it carries.
		inflateView(R.layout.main_search_tab);

        intent = getActivity().getIntent();
        
		AppConfig.initContext(getActivity());
		
		// The check dialog, and its thread, are started only when the database is not yet
		// available.
		if (!DatabaseExtractor.isDatabaseAvailable(getActivity())) {
			showCheckDialog();
		}
		
		elasticList = (ElasticListView) findViewById(R.id.si_swipe_refresh);
		elasticList.setOnRefreshListener(this);
		elasticList.setShowViewWhileRefreshing(true);
		elasticList.setScrollingWhileRefreshing(false);
		
		// header
		headerText = (TextView) getActivity().getLayoutInflater().inflate(R.layout.si_sticky_header, elasticList, false);
		headerText.setText(R.string.default_header);
		
		elasticList.setPinnedHeaderView(headerText);
        elasticList.setHeader(new LoadingLayout(getActivity()));
        
		// The result list is inflated without a parent and handed to elasticList as its content.
		resultList = (TitleListView) getActivity().getLayoutInflater().inflate(R.layout.si_result_list, null);
		topText = (TextView) getActivity().getLayoutInflater().inflate(R.layout.si_sticky_header, resultList, false);
		topText.setText(headerText.getText());
		resultList.setPinnedHeaderView(topText);
		resultList.setOnItemClickListener(this);
		resultList.setOnItemLongClickListener(this);
		elasticList.setContentView(resultList, resultList);
		
		// footer
		baiduButton = findViewById(R.id.baidu_button);
		// The footer buttons search the current search bar text on the web; see onClick.
		baiduButton.setOnClickListener(this);
		
		baikeButton = findViewById(R.id.baike_button);
		baikeButton.setOnClickListener(this);
		
		// path menu
		pathMenu = (PathMenu) findViewById(R.id.path_menu);
		List items = createMenuItems(getActivity());
		MenuItem background = createMenuBackground(getActivity());
		// The background item is passed separately from the six entries.
		pathMenu.setItems(items, background);
		pathMenu.setOnMenuItemClickListener(this);
		
		initAds();
	}

	@Override
	public void onCheckResult(DatabaseCheckThread checker, int result) {
		// The dialog is dismissed and checkThread cleared first, so later setIntent calls handle
		// queries directly.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		checkThread = null;
		if (result == DatabaseCheckThread.RESULT_SUCCESSED) {
			showFirstList();
		} else {
			MessageUtils.showToast(getActivity(), R.string.dict_unavailable);
		}
	}

	private void showFirstList() {
		// An intent query takes priority; the random list is shown only when there is none.
		if (handleIntentQuery(getIntent())) return;
		loadRandomWords(true);
	}

	@Override
	public void onRefresh(ElasticListView listView) {
		// Loads synchronously and then ends the refresh state, without animation.
		loadRandomWords(false);
		elasticList.onRefreshComplete();
		Analytics.trackRandomRefresh(activity);
	}
	
	@Override
	public void onMenuItemClick(MenuItem item, int index) {
		// The id is the one set in createMenuItems; the index argument is not read.
		int id = item.getId();
		if (id == -10000) {
			MessageUtils.showToast(getActivity(), R.string.coming_soon);
		} else if (id == -10001) {
			
		} else if (id == -10002) {
			CrosswordActivity.start(getActivity());
		} else if (id == -10003) {
		} else if (id == -10005) {
			GuessGuideActivity.start(getActivity());
		} else if (id == -10004) {
			HomeActivity.start(getActivity());
		}
	}
	
	@Override
	public boolean onBackPressed() {
		// An expanded path menu consumes Back by collapsing, and the page stays open.
		if (pathMenu != null && pathMenu.isExpanded()) {
			pathMenu.setExpanded(false);
			return true;
		} else {
			return super.onBackPressed();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// AppConfig.updateContext runs on every pause; BookActivity states are reset only when the
		// activity is finishing.
		AppConfig.updateContext(getActivity());
		if (getActivity().isFinishing()) {
			BookActivity.resetStates();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The menu is collapsed on each return so it never reappears expanded.
		if (pathMenu != null) {
			pathMenu.setExpanded(false);
		}
		// The search bar, counter and adapter are built on the first onResume, guarded by adapter
		// == null. The first list is shown then, unless the database check is still running.
		if (adapter == null) {
			initViews();
    		if (checkThread == null) {
    			showFirstList();
    		}
		}
	}
	
	@Override
	public void onDestroy() {
		// The ad manager is released and cleared before the base page is destroyed.
		if (adManager != null) {
            adManager.release();
            adManager = null;
        }
		super.onDestroy();
	}
	
	private LayoutAnimationController createLayoutAnimation() {
		Animation inAnim;
		
		// Each row fades in over 50 ms while sliding down from one row height above over 100 ms.
		AnimationSet set = new AnimationSet(true);
		inAnim = new AlphaAnimation(0.0f, 1.0f);
		inAnim.setDuration(50);
		set.addAnimation(inAnim);
		inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		inAnim.setDuration(100);
		set.addAnimation(inAnim);
		
		// The 0.5 delay starts each row half an animation length after the previous one, so rows
		// cascade in.
		return new LayoutAnimationController(set, 0.5f);
	}

	public void animateList() {
		// The controller is built once and reused; scheduleLayoutAnimation runs it on the next
		// layout.
		if (resultList.getLayoutAnimation() == null) {
			resultList.setLayoutAnimation(createLayoutAnimation());
		}
		
		resultList.scheduleLayoutAnimation();
	}

	@Override
	public void onClick(View v) {
		// The search panel reports submits as clicks on its own view, so this branch runs the
		// keyword search.
		if (v == searchBar.getView()) {
			searchWord();
		} else if (v == baiduButton) {
			String word = searchBar.getText().toString().trim();
			// If encoding the word fails, this fallback address is opened instead of a search URL.
			String url = "http://m.baidu.com/";
			try {
				url = SearchUtils.buildBaiduSearchUrl(word);
			} catch (UnsupportedEncodingException e) {
				
			}
			BrowserActivity.start(getActivity(), url, word);
		} else if (v == baikeButton) {
			String word = searchBar.getText().toString().trim();
			String url = "http://wapbaike.baidu.com/";
			try {
				url = SearchUtils.buildBaikeSearchUrl(word);
			} catch (UnsupportedEncodingException e) {
			}
			BrowserActivity.start(getActivity(), url, word);
		}
	}
	
	private void initViews() {
	    // search bar
		searchBar = new SearchPanel(getActivity(), getActivity().findViewById(R.id.custom_title));
		searchBar.setSubmitListener(this);

		// counter
		counter = new StatusView(getActivity());
		
		// adapter
		View headerView = getActivity().getLayoutInflater().inflate(R.layout.si_sticky_header, resultList, false);
		// A third header for TitleListAdapter, starting with the same text as headerText.
		bottomText = (TextView) headerView;
		bottomText.setText(headerText.getText());
		adapter = new ResultAdapter(getActivity());
		TitleListAdapter listAdapter = new TitleListAdapter(headerView, adapter);

		// keyword search bar
		resultList.addHeaderView(searchBar.getView());
		resultList.setAdapter(listAdapter);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Padding, extra and footer rows give null or other objects and are ignored.
		if (item != null && item instanceof ResultItem) {
			ResultItem result = (ResultItem) item;
			int wordId = result.getWordId();
			// The whole current list goes along with the tapped id, in display order.
			int[] wordIds = collectWordIds();
			IdiomActivity.startIdiomInList(getActivity(), wordId, wordIds);
		}
	}
	
	private int[] collectWordIds() {
		List itemList = adapter.getItems();
		if (itemList == null || itemList.isEmpty()) {
			// An empty array instead of null when there are no results.
			return new int[0];
		}
		int[] wordIds = new int[itemList.size()];
		for (int i = 0; i < wordIds.length; i++) {
			ResultItem resultItem = (ResultItem) itemList.get(i);
			wordIds[i] = resultItem.getWordId();
		}
		return wordIds;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		return false;
	}

	private void searchWord() {
		// The keyword is lowercased and trimmed. A blank keyword only clears the bar and does not
		// touch the list.
		String keyword = searchBar.getText().toLowerCase().trim();
		if (TextUtils.isEmpty(keyword)) {
			searchBar.setText("");
			return;
		}
		
		IdiomDatabase db = AppConfig.getIdiomDatabase();
		if (db == null) return;
		
		// The same search title goes to all three headers so they stay in step.
		String results = getActivity().getString(R.string.search_result, searchBar.getLanguage(), keyword);
		headerText.setText(results);
		topText.setText(results);
		bottomText.setText(results);
		// The language index from the search bar selects what is matched. The query type is 3, the
		// same type used for random ids.
		List idioms = db.search(keyword, searchBar.getLanguageIndex(), 3);
		adapter.setIdioms(db, idioms);
		
		// update counter
		if (!adapter.hasExtraViews()) {
			adapter.addExtraView(counter.getView());
		}
		// A null result counts as 0 and is handled like an empty list, with the no-such-word
		// toast.
		int size = idioms == null ? 0 : idioms.size();
		counter.showResultCount(size);
		
		if (idioms == null || idioms.isEmpty()) {
			MessageUtils.showToast(getActivity(), getActivity().getString(R.string.idiom_no_such_word, searchBar.getLanguage(), keyword));
		}
		
		// tracking
		Analytics.trackKeywordSearch(activity, searchBar.getLanguage(), keyword);
	}

	private void showCheckDialog() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle(R.string.check_title);
		
		// The message says whether an existing database file will be loaded or the database
		// extracted.
		int resId = DatabaseExtractor.databaseExists(getActivity()) ? R.string.ready_load : R.string.ready_extract;
		progressDialog.setMessage(getActivity().getString(resId));
		progressDialog.setIndeterminate(true);
		// The dialog cannot be cancelled by Back or an outside touch, so the user waits for
		// onCheckResult.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		
		progressDialog.show();
		
		// Built on the UI thread, so its CheckHandler delivers the result back to this page there.
		checkThread = new DatabaseCheckThread(getActivity(), this);
		checkThread.startCheck();
	}
	
	private void initAds() {
		adManager = com.calvera.game.ads.AdFactory.create(activity);
		Handler handler = new Handler();
		// The handler is created on the UI thread, so LayoutRunnable calls refreshAd there after
		// one second.
		handler.postDelayed(new LayoutRunnable(this), 1000);
	}

	final void refreshAd() {
	    // event_container is cast to LinearLayout, so the layout must declare it as one.
	    LinearLayout viewParent = (LinearLayout) findViewById(R.id.event_container);
	    if (adManager != null) {
	    	adManager.show(activity, viewParent);
	    }
	}
	
}
