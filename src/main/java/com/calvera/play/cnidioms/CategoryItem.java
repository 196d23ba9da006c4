package com.calvera.play.cnidioms;

import com.calvera.catalog.Category;

/**
 * One row of the category list: a heading (a title and no category) or a sub-category. groupId is
 * the id of the heading that the row belongs to.
 */
class CategoryItem {
	final CategoryActivity activity;
	private String title;
	private Category category;
	private int groupId;

	CategoryItem(CategoryActivity activity, String title, int groupId) {
		this.activity = activity;
		this.title = title;
		this.groupId = groupId;
	}

	CategoryItem(CategoryActivity activity, Category category, int groupId) {
		this(activity, category.getTitle(), groupId);
		this.category = category;
	}

	public String getTitle() {
		return title;
	}

	public Category getCategory() {
		return category;
	}

	public int getGroupId() {
		return groupId;
	}
}
