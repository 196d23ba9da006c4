/*
 * Shows the category tree chosen in BookPrefs as a sectioned list with a pinned header. Each child
 * category becomes a title row, followed by one row for each of its own children. The adapter is
 * built on the first onResume, after AppConfig.updateContext, and is reused after that.
 * selectCategory rebuilds the rows for another category id inside the same adapter. Tapping a row
 * that holds a category opens CategoryEntryActivity for it.
 */
package com.calvera.play.cnidioms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;

import com.calvera.catalog.Category;
import com.calvera.b.ui.ProgressHolder;
import com.calvera.play.base.BaseActivity;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.BookPrefs;
import com.calvera.play.util.PrefUtils;
import com.calvera.widget.list.ListDialog;
import com.calvera.widget.segmentlist.SegmentListView;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnItemLongClickListener {

	private ProgressHolder header;
	private SegmentListView segmentList;

	private CategoryAdapter adapter;

	private void setupAdapter() {
		int categoryId = BookPrefs.getCategoryId(this);
		List<CategoryItem> items = buildItems(categoryId);
		adapter = new CategoryAdapter(this, this, items);
		segmentList.setAdapter(adapter);
	}

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, CategoryActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.fade_in, R.anim.push_up_out);
	}

	/**
	 * The dialog is anchored at the top right, just below the header (y equals the header height).
	 * Category ids 1 to 4 map to dialog positions 0 to 3. A stored id that matches none of them
	 * selects the last position, so id 7 shows position 3 (id 4) as selected.
	 */
	private void showSortDialog() {
		int[] location = new int[] { 0, header.getRoot().getHeight() };
		int[] data = new int[] { 1, 2, 3, 4 };
		int selectIndex = data.length - 1;
		int categoryId = BookPrefs.getCategoryId(this);
		for (int i = 0; i < data.length; i++) {
			if (categoryId == data[i]) {
				selectIndex = i;
				break;
			}
		}
		ListDialog.show(this,
				getResources().getStringArray(R.array.category_sorts),
				selectIndex, true, location, Gravity.TOP | Gravity.RIGHT,
				new CategorySelectCallback(this, selectIndex, data));
	}

	/**
	 * Reuses the existing adapter, so setupAdapter must already have run on the first resume. The
	 * list then scrolls back to the top because old positions no longer match the new rows.
	 */
	final void selectCategory(int categoryId) {
		List<CategoryItem> items = buildItems(categoryId);
		adapter.setItems(items);// 更新适配器
		segmentList.setSelection(0);
	}

	/**
	 * Also sets the header title: the category's title, or the default category title when the
	 * loader returns null. A null category gives an empty list. 103 is only the starting capacity;
	 * more rows simply grow the list.
	 */
	private List<CategoryItem> buildItems(int categoryId) {
		List<CategoryItem> items = null;
		Category category = AppConfig.getCategoryLoader().getCategory(categoryId);
		if (category != null) {
			// 更新头部
			header.getLabel().setText(category.getTitle());
			// 创建列表对象
			items = new ArrayList<CategoryItem>(103);
			// 填充列表对象
			for (Category c : (List<Category>) category.getChildren()) {
				// A section row holds only a title and its parent id. Child rows hold the Category
				// itself plus the parent id. Only these two levels are read.
				items.add(new CategoryItem(this, c.getTitle(), c.getId()));
				for (Category sub : (List<Category>) c.getChildren()) {
					items.add(new CategoryItem(this, sub, c.getId()));
				}
			}
		} else {
			// 更新头部
			header.getLabel().setText(R.string.title_category);
			// 创建列表对象
			items = new ArrayList<CategoryItem>();
		}
		return items;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.push_up_out, R.anim.push_down_out);
	}

	@Override
	public void onClick(View v) {
		if (v == header.getPrimaryButton()) {
			onBackPressed();
		} else if (v == header.getDivider()) {
		} else if (v == header.getProgressButton()) {
			showSortDialog();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_category);
		
		// Runs before the first AppConfig.getCategoryLoader call, which happens in setupAdapter on
		// resume.
		AppConfig.initContext(this);

		/** 头部状态栏 */
		header = new ProgressHolder(findViewById(R.id.header));
		header.setVisible(true);

		header.getPrimaryButton().setOnClickListener(this);
		header.getPrimaryButton().setText(getString(R.string.txt_close));
		header.getPrimaryButton().setBackgroundResource(
				R.drawable.button_selector);

		header.getDivider().setOnClickListener(this);
		header.getLabel().setText(R.string.title_category);
		header.getDivider().setBackgroundDrawable(null);

		header.getProgressButton().setOnClickListener(this);
		header.getProgressButton().setText(getString(R.string.txt_sort));
		header.getProgressButton().setBackgroundResource(
				R.drawable.button_selector);

		/** 创建列表视图 */
		segmentList = (SegmentListView) findViewById(R.id.segmentList);
		// Inflating with the list as parent but without attaching gives the header proper layout
		// params without adding it as a child.
		View sticky = getLayoutInflater().inflate(R.layout.list_header,
				segmentList, false);
		segmentList.setPinnedHeaderView(sticky);
		segmentList.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object object = parent.getItemAtPosition(position);
		// Section title rows have no category, so tapping them does nothing.
		if (object != null && object instanceof CategoryItem) {
			CategoryItem item = (CategoryItem) object;
			if (item.getCategory() != null) {
				CategoryEntryActivity.start(this, item.getCategory().getId(), item.getTitle());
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
		// The adapter is built only once, so later resumes keep the current rows, including a
		// category chosen through the sort dialog.
		if (adapter == null) {
			setupAdapter();
		}
		int language = PrefUtils.getLanguage(this);
		applyLanguage(this.getWindow().getDecorView(), language);
	}

}
