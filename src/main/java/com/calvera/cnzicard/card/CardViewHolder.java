/*
 * Wraps one card view for display: the holder either inflates the card layout or adopts an
 * existing item view, finds the ChineseCardView inside it and applies the configured font straight
 * away. setIdiom then puts an entry's label into that card as Chinese text and its tags as pinyin,
 * then runs the text converter over the whole view, so a holder can be reused for new entries.
 */
package com.calvera.cnzicard.card;

import android.content.Context;
import android.view.View;

import com.calvera.cnzicard.widget.ChineseCardView;
import com.calvera.font.FontSource;
import com.calvera.shuffle.ItemEntry;
import com.calvera.play.cnzicard.R;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.ChineseTextConverter;

import java.text.Collator;
import java.util.Locale;

/**
 *
 * 展示一个成语卡片
 */
public class CardViewHolder {

	private ItemEntry idiom;
	private View view;
	private ChineseCardView cardView;
	private static Collator collator = Collator.getInstance(Locale.CHINA);

	public CardViewHolder(Context context) {
		view = View.inflate(context, R.layout.layout_card_view, null);
		bindViews(context, view);
	}

	public CardViewHolder(Context context, View itemView) {
		view = itemView;
		bindViews(context, view);
	}

	private void bindViews(Context context, View view) {
		cardView = (ChineseCardView) view
				.findViewById(R.id.cnzicard_idiom_host_view);
		applyTypeface(AppConfig.getFontSource());
	}

	public View getView() {
		return view;
	}

	public void setIdiom(ItemEntry idiom) {
		this.idiom = idiom;
		String chinese = idiom.getLabel().toString();
		String[] pinyin = idiom.getTags();
		cardView.setTextAndPinYin(chinese, pinyin);
		ChineseTextConverter.convertView(view);
	}

	public void applyTypeface(FontSource dataSource) {
		cardView.setTypeface(dataSource.getTypeface());
	}

}
