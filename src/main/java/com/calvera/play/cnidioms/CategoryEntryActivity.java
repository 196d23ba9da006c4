/*
 * Lists the idioms of one category, identified by the "id" and "title" extras set in start. For
 * each child category, it adds a section title row and then one row for each id in that child's id
 * list, each wrapping a ResultItem built from the idiom database. Unlike CategoryActivity, the
 * adapter is built once at the end of onCreate. Tapping an idiom row opens IdiomActivity at that
 * word id together with the adapter's idiom id list.
 */
package com.calvera.play.cnidioms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;

import com.calvera.catalog.Category;
import com.calvera.core.db.IdiomDatabase;
import com.calvera.idiom.result.ResultItem;
import com.calvera.b.ui.ProgressHolder;
import com.calvera.play.base.BaseActivity;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.PrefUtils;
import com.calvera.widget.segmentlist.SegmentListView;

import java.util.ArrayList;
import java.util.List;

public class CategoryEntryActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, OnItemLongClickListener {

	private ProgressHolder header;
	private SegmentListView segmentList;

	private EntryAdapter adapter;

	public static void start(Activity activity, int id, String title) {
		Intent intent = new Intent(activity, CategoryEntryActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	private void setupAdapter(int categoryId) {
		List<EntryItem> items = buildItems(categoryId);
		adapter = new EntryAdapter(this, this, items);
		segmentList.setAdapter(adapter);
	}

	/**
	 * A null category gives an empty list, for example when no id extra was passed and the default
	 * -1 is used. 103 is only the starting capacity.
	 */
	private List<EntryItem> buildItems(int categoryId) {
		List<EntryItem> items = null;
		Category category = AppConfig.getCategoryLoader().getCategory(categoryId);
		if (category != null) {
			System.out.println(categoryId + ": " + category.getTitle());
			// 创建列表对象
			IdiomDatabase database = AppConfig.getIdiomDatabase();
			items = new ArrayList<EntryItem>(103);
			// 填充列表对象
			for (Category c : (List<Category>) category.getChildren()) {
				items.add(new EntryItem(this, c.getTitle(), c.getId()));
				for (int id : c.getIds()) {
					// One ResultItem is built for each id while the list is assembled, all inside
					// onCreate.
					ResultItem result = new ResultItem(database, id, 3);
					items.add(new EntryItem(this, result, c.getId()));
				}
			}
		} else {
			// 创建列表对象
			items = new ArrayList<EntryItem>();
		}
		return items;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onClick(View v) {
		// Only the primary button acts. The divider and progress branches are empty, and the
		// progress button is hidden.
		if (v == header.getPrimaryButton()) {
			onBackPressed();
		} else if (v == header.getDivider()) {
		} else if (v == header.getProgressButton()) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_category_entry);

		// Must run before setupAdapter at the end of onCreate, which uses AppConfig's category
		// loader and idiom database.
		AppConfig.initContext(this);

		// Without an "id" extra, -1 is passed on unchanged to buildItems.
		int categoryId = getIntent().getIntExtra("id", -1);
		String categoryTitle = getIntent().getStringExtra("title");

		/** 头部状态栏 */
		header = new ProgressHolder(findViewById(R.id.header));
		header.setVisible(true);

		header.getPrimaryButton().setOnClickListener(this);
		header.getPrimaryButton().setText(getString(R.string.txt_back));
		header.getPrimaryButton().setBackgroundResource(R.drawable.button_exit);

		header.getDivider().setOnClickListener(this);
		header.getLabel().setText(categoryTitle);
		header.getDivider().setBackgroundDrawable(null);

		header.getProgressButton().setOnClickListener(this);
		header.getProgressButton().setText(getString(R.string.txt_sort));
		header.getProgressButton().setBackgroundResource(
				R.drawable.button_selector);
		header.getProgressButton().setVisibility(View.INVISIBLE);

		/** 创建列表视图 */
		segmentList = (SegmentListView) findViewById(R.id.segmentList);
		View sticky = getLayoutInflater().inflate(R.layout.list_header,
				segmentList, false);
		segmentList.setPinnedHeaderView(sticky);
		segmentList.setOnItemClickListener(this);

		setupAdapter(categoryId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object object = parent.getItemAtPosition(position);
		if (object != null && object instanceof EntryItem) {
			EntryItem item = (EntryItem) object;
			// Section title rows have no result, so tapping them does nothing.
			if (item.getResult() != null) {
				IdiomActivity.startIdiomInList(this, item.getResult().getWordId(),
						adapter.getIdiomIds());
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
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
		applyLanguage(this.getWindow().getDecorView(), language);
	}

}
