/*
 * Builds and manages one idiom card: a header holding an app-wall message and a content area
 * filled from an IdiomRecord. bindIdiom clears the content, loads the record by id, adds one row
 * per non-empty field in a fixed order and sets the header's visibility from the wall frequency.
 * Clicking the card reports it to the adapter. Rows built from the synonym and antonym fields are
 * split into tags that look their text up and open the matching idiom, or a web search page when
 * none matches; every other row copies its text through TagClickListener.
 */
package com.calvera.favorites;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.core.db.IdiomRecord;
import com.calvera.game.ads.AppWallAds;
import com.calvera.play.cnidioms.BrowserActivity;
import com.calvera.play.cnidioms.IdiomActivity;
import com.calvera.play.cnidioms.R;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.ChineseTextConverter;
import com.calvera.play.util.SearchUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class IdiomItemView implements View.OnClickListener {
	Activity activity;

	private LinearLayout root;

	private IdiomAdapter adapter;

	/**
	 * One instance serves every quote row, reading each row's text from the clicked view's tag.
	 */
	private View.OnClickListener tagClickListener = new TagClickListener(this);

	private IdiomRecord idiom;

	public IdiomItemView(Context context, IdiomAdapter adapter) {
		// The context must be an Activity; any other context makes this cast throw
		// ClassCastException.
		this.activity = (Activity) context;
		this.adapter = adapter;

		View header = View.inflate(context, R.layout.layout_idiom_item, null);
		this.root = (LinearLayout) header;

		bindHeader(header.findViewById(R.id.title_container));
		root.setOnClickListener(this);
	}

	private void bindHeader(View header) {
		// The header's first child acts as the clickable title that opens the app wall.
		View title = ((ViewGroup) header).getChildAt(0);

		((TextView) title.findViewById(R.id.text1)).setText(AppWallAds
				.getWallBookMessage(activity));

		title.setOnClickListener(new ExpandClickListener(this));
	}

	@SuppressWarnings("deprecation")
	private void addQuoteRow(LinearLayout root, int titleResId, String quote) {
		View view = View.inflate(activity, R.layout.layout_quote_row, null);

		TextView title = (TextView) view.findViewById(R.id.tag);
		// A zero or negative resource id hides the label and leaves only the quote.
		if (titleResId <= 0) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
			title.setText(titleResId);
		}
		LinearLayout container = (LinearLayout) view
				.findViewById(R.id.tagInner);

		View item = View.inflate(activity, R.layout.item_two_lines, null);
		item.setOnClickListener(tagClickListener);
		// The tag carries the text that TagClickListener copies.
		item.setTag(quote);
		TextView text = (TextView) item.findViewById(R.id.text1);
		View arrow = item.findViewById(R.id.arrow);
		text.setText(quote);
		arrow.setVisibility(View.GONE);
		container.addView(item, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		root.addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void addIdiomRow(LinearLayout root, IdiomRecord idiom) {
		String text = idiom.getIdiom();
		if (!TextUtils.isEmpty(text)) {
			addQuoteRow(root, R.string.idiom_pinyin, text);
		}
	}

	@SuppressWarnings("deprecation")
	private void addSplitRow(LinearLayout root, int titleResId, String text) {
		String split = activity.getString(R.string.idiom_split);

		// With no separator the whole text is one item; otherwise String.split is used, which
		// treats the separator as a regular expression and drops trailing empty parts.
		int pos = text.indexOf(split);
		String[] items = null;
		if (pos < 0) {
			items = new String[] { text };
		} else {
			items = text.split(split);
		}

		View row = View.inflate(activity, R.layout.layout_quote_row, null);

		((TextView) row.findViewById(R.id.tag)).setText(titleResId);

		LinearLayout container = (LinearLayout) row
				.findViewById(R.id.tagInner);

		// A single part shows the whole original text in the plain layout; e.g. two parts get the
		// first and last layouts, and three or more add center layouts in between.
		if (items.length == 1) {
			addTagRow(container, text, R.layout.item_two_lines);
		} else {
			for (int i = 0; i < items.length; ++i) {
				if (i == 0) {
					addTagRow(container, items[i],
							R.layout.item_repeat_color_first);
				} else if (i == (items.length - 1)) {
					addTagRow(container, items[i],
							R.layout.item_repeat_color_last);
				} else {
					addTagRow(container, items[i],
							R.layout.item_repeat_color_center);
				}
			}
		}

		root.addView(row, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void addPinyinRow(LinearLayout root, IdiomRecord idiom) {
		String text = idiom.getPinyin();
		if (!TextUtils.isEmpty(text)) {
			addQuoteRow(root, R.string.idiom_definition, text);
		}
	}

	private void addEnglishRow(LinearLayout root, IdiomRecord idiom) {
		String text = idiom.getEnglish();
		if (!TextUtils.isEmpty(text)) {
			addQuoteRow(root, R.string.idiom_source, text);
		}
	}

	private void addMeaningRow(LinearLayout root, IdiomRecord idiom) {
		String text = idiom.getMeaning();
		if (!TextUtils.isEmpty(text)) {
			addQuoteRow(root, R.string.idiom_example, text);
		}
	}

	private void addOriginRow(LinearLayout root, IdiomRecord idiom) {
		String text = idiom.getOrigin();
		if (!TextUtils.isEmpty(text)) {
			addQuoteRow(root, R.string.idiom_antonym, text);
		}
	}

	private void addUsageRow(LinearLayout root, IdiomRecord idiom) {
		String text = idiom.getUsage();
		if (!TextUtils.isEmpty(text)) {
			addQuoteRow(root, R.string.idiom_synonym, text);
		}
	}

	private void addExampleRow(LinearLayout root, IdiomRecord idiom) {
		String text = idiom.getExample();
		if (!TextUtils.isEmpty(text)) {
			addQuoteRow(root, R.string.idiom_derivation, text);
		}
	}

	private void addSynonymsRows(LinearLayout root, IdiomRecord idiom) {
		String text = idiom.getSynonyms();
		if (!TextUtils.isEmpty(text)) {
			addSplitRow(root, R.string.idiom_synonyms, text);
		}
	}

	private void addAntonymsRows(LinearLayout root, IdiomRecord idiom) {
		String text = idiom.getAntonyms();
		if (!TextUtils.isEmpty(text)) {
			addSplitRow(root, R.string.idiom_usage, text);
		}
	}

	private void addAllegoryRow(LinearLayout root, IdiomRecord idiom) {
		String text = idiom.getAllegory();
		if (!TextUtils.isEmpty(text)) {
			addQuoteRow(root, R.string.idiom_subtitle, text);
		}
	}

	private void addRiddleRow(LinearLayout root, IdiomRecord idiom) {
		String text = idiom.getRiddle();
		if (!TextUtils.isEmpty(text)) {
			addQuoteRow(root, R.string.idiom_origin, text);
		}
	}

	private void addStoryRow(LinearLayout root, IdiomRecord idiom) {
		String text = idiom.getStory();
		if (!TextUtils.isEmpty(text)) {
			addQuoteRow(root, R.string.idiom_origin_note, text);
		}
	}

	@SuppressWarnings("deprecation")
	private void addTagRow(LinearLayout container, String tagName, int layoutId) {
		View item = View.inflate(activity, layoutId, null);
		// Tag rows send clicks to this object's onClick, which searches the tagged text.
		item.setOnClickListener(this);
		item.setTag(tagName);
		TextView text = (TextView) item.findViewById(R.id.text1);
		text.setText(tagName);
		container.addView(item, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Rows are only appended here, so clear must run first; a null record leaves the content
	 * empty.
	 */
	private void populate(IdiomRecord idiom) {
		this.idiom = idiom;
		if (this.idiom != null) {
			LinearLayout root = (LinearLayout) this.root
					.findViewById(R.id.content);

			addIdiomRow(root, idiom);
			addPinyinRow(root, idiom);
			addEnglishRow(root, idiom);
			addMeaningRow(root, idiom);
			addOriginRow(root, idiom);
			addUsageRow(root, idiom);
			addExampleRow(root, idiom);
			addSynonymsRows(root, idiom);
			addAntonymsRows(root, idiom);
			addAllegoryRow(root, idiom);
			addRiddleRow(root, idiom);
			addStoryRow(root, idiom);

			// Runs after all rows are added so the conversion covers every new text.
			ChineseTextConverter.convertView(this.root);
		}
	}

	private void updateHintVisibility(View header) {
		// Any non-zero frequency hides the whole header; only zero shows it and makes its hint
		// visible again after ExpandClickListener hid it.
		if (AppWallAds.pickWallFrequency(activity) != 0) {
			header.setVisibility(View.GONE);
		} else {
			header.setVisibility(View.VISIBLE);

			View hint = header.findViewById(R.id.hint);
			if (hint != null) {
				hint.setVisibility(View.VISIBLE);
			}
		}
	}

	public LinearLayout getRoot() {
		return root;
	}

	public void bindIdiom(int id) {
		// A recycled card still holds the rows of its previous idiom, so they are removed before
		// new ones are added.
		clear();

		this.idiom = AppConfig.getIdiomDatabase().findById(id, 4);
		populate(this.idiom);

		updateHintVisibility(root.findViewById(R.id.title_container));
	}

	public IdiomRecord getIdiom() {
		return this.idiom;
	}

	/**
	 * Drops the record and every content row but keeps the header.
	 */
	public void clear() {
		this.idiom = null;

		LinearLayout root = (LinearLayout) this.root.findViewById(R.id.content);
		root.removeAllViews();
	}

	@Override
	public void onClick(View v) {
		// The card root reports to the adapter; any other view is a tag row whose String tag holds
		// the text to look up.
		if (v == this.root) {
			adapter.dispatchItemClick(this);
		} else {
			Object tag = v.getTag();
			if (tag != null && tag instanceof String) {
				String text = (String) tag;
				// Asks for at most one result, so only the first match is opened.
				List results = AppConfig.getIdiomDatabase().search(text, 1, 1);
				if (results == null || results.isEmpty()) {
					// No match opens a web search for the text in BrowserActivity; if the URL
					// cannot be encoded the error is only printed and nothing opens.
					try {
						String url = SearchUtils.buildBaikeSearchUrl(text);
						BrowserActivity.start(activity, url, text);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					IdiomActivity.startIdiom(activity,
							((IdiomRecord) results.get(0)).getRowId());
				}
			}
		}
	}
}
