/*
 * Fills the views of one favorites row from a FavoriteItem. The constructor looks up the title,
 * pinyin and check box views once, and each bind call reuses them.
 */
package com.calvera.play.cnidioms;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvera.play.util.ChineseTextConverter;

/**
 * Binds a favorite row: the idiom, its pinyin and, in edit mode only, its check box.
 */
class FavoriteItemHolder {
	final FavoriteActivity activity;
	private View itemView;
	private TextView titleView;
	private TextView pinyinView;
	private CheckBox checkBox;

	FavoriteItemHolder(FavoriteActivity activity, View itemView) {
		this.activity = activity;
		this.itemView = itemView;
		this.titleView = (TextView) itemView.findViewById(R.id.title);
		this.pinyinView = (TextView) itemView.findViewById(R.id.pinyin);
		this.checkBox = (CheckBox) itemView.findViewById(R.id.item_checkbox);
	}

	public void bind(FavoriteItem item, boolean editMode) {
		// item must hold an entry: a section header row is built without one, so getEntry() would
		// be null here.
		titleView.setText(item.getEntry().getTitle());
		pinyinView.setText(item.getEntry().getPinyin());
		checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		// Outside edit mode the box shows unchecked even when the item is checked; the checked
		// state lives only in the item.
		checkBox.setChecked(editMode && item.isChecked());
		// Runs after every text is set, so the converter sees the final title and pinyin.
		ChineseTextConverter.convertView(itemView);
	}
}
