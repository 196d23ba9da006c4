/*
 * Lists the fonts known to a FontManager, with each row drawn in its own typeface by
 * TypefaceAdapter, and saves the one tapped. The activity owns fontManager and the row-background
 * choice, and the adapter reads both through its activity reference, so fontManager must be loaded
 * before the adapter is set. Picking a row stores the FontSource and its Uri in AppConfig and
 * preferences, then closes with a slide-right animation. The title bar's primary button also goes
 * back, and the hierarchy, scroll and long-click callbacks do nothing.
 */
package com.calvera.play.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.b.ui.ProgressHolder;
import com.calvera.font.FontManager;
import com.calvera.font.FontSource;
import com.calvera.play.R;
import com.calvera.play.base.BaseActivity;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.PrefUtils;

public class TypefaceActivity extends BaseActivity implements ViewGroup.OnHierarchyChangeListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		View.OnClickListener {
	/**
	 * Package-private so TypefaceAdapter can read the font list directly; it is created and
	 * reloaded in onCreate.
	 */
	FontManager fontManager;
	protected ListView listView;
	protected ProgressHolder titleBar;
	protected View rootView;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Slide-right plays the reverse of the slide-left pair used by launch().
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public void onChildViewAdded(View parent, View child) {
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
	}

	public void onClick(View v) {
		// The progress button also has this listener but is hidden, and only the primary button
		// closes the screen.
		if (v == titleBar.getPrimaryButton())
			onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(this, R.layout.page_book_chapters, null);
		setContentView(rootView);
		// Sets an index of 1 at creation; onResume then applies the stored language to rootView.
		setLanguageIndex(1);

		fontManager = new FontManager();
		// reload() runs before the adapter is created, because the adapter's getCount and
		// getSource read fontManager directly.
		fontManager.reload();

		titleBar = new ProgressHolder(findViewById(R.id.title_bar));
		titleBar.setVisible(true);
		titleBar.getPrimaryButton().setOnClickListener(this);
		titleBar.getPrimaryButton().setText(getString(R.string.books));
		titleBar.getPrimaryButton().setBackgroundResource(R.drawable.btn_tab_visit_selector);

		titleBar.getLabel().setText(getIntent().getStringExtra("title"));
		// Removing the divider's background leaves it blank.
		titleBar.getDivider().setBackgroundDrawable(null);
		titleBar.getProgressButton().setOnClickListener(this);
		titleBar.getProgressButton().setText(getString(R.string.more));
		titleBar.getProgressButton().setBackgroundResource(R.drawable.btn_tab_more_selector);
		// The progress button is set up but hidden; INVISIBLE keeps its space in the title bar
		// layout.
		titleBar.getProgressButton().setVisibility(View.INVISIBLE);

		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setAdapter(new TypefaceAdapter(this, this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		FontSource source = ((TypefaceAdapter) parent.getAdapter()).getSource(position);
		// The source and its Uri go to AppConfig for the running app, and the Uri to preferences so
		// it survives a restart. source.getUri() must be non-null.
		AppConfig.setFontSource(source);
		AppConfig.setFontUri(source.getUri());
		PrefUtils.saveFontTypeface(this, source.getUri().toString());
		// Goes through the overridden onBackPressed, so the slide-right animation plays after a
		// choice.
		onBackPressed();
	}

	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Returning false leaves long presses unconsumed.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The language index is taken from the language preference and reapplied on every resume, so
		// a change made elsewhere shows on return.
		int language = PrefUtils.getLanguage(this);
		applyLanguage(rootView, language);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public static void launch(Activity activity, String title) {
		Intent intent = new Intent(activity, TypefaceActivity.class);
		intent.putExtra("title", title);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	/**
	 * TypefaceAdapter.getView calls this for each row, so the list is drawn as grouped cells. A
	 * resId of zero or less gives a null background.
	 */
	final Drawable getItemBackground(int position) {
		int resId = getBackgroundResId(position);
		return (resId <= 0) ? null : getResources().getDrawable(resId);
	}

	/**
	 * Picks the cell drawable by the position among fontManager.getCount() rows. With 3 rows,
	 * position 0 gets first, 1 gets middle and 2 gets last; with a single row, position 0 gets
	 * single.
	 */
	private int getBackgroundResId(int position) {
		int size = fontManager.getCount();
		int first = 0;
		int resId;
		if (position - 1 < first) {// First
			if (position + 1 >= size) {// Only one
				resId = R.drawable.settings_selector_single;
			} else {
				resId = R.drawable.settings_selector_first;
			}
		} else {
			if (position + 1 >= size) {// Last
				resId = R.drawable.settings_selector_last;
				if (position - 1 < first) {
					resId = R.drawable.settings_selector_last_single;
				}
			} else {
				resId = R.drawable.settings_selector_middle;
			}
		}
		return resId;
	}

}
