/*
 * Lays out one character with ruby labels stacked beneath it, inside a padded box whose size the
 * caller sets beforehand. Only the first character of the text is shown, through an inner
 * CharView; a second, larger CharView holding the same character is drawn first, behind it.
 * onMeasure fits the character's size to the content area and stacks the labels under it. It then
 * shifts the character and labels up together to centre the group, and centres the larger copy on
 * its own.
 */
package com.calvera.play.view.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

import com.calvera.grid.GridDrawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RubyChar extends CharView {
	private String[] ruby;
	private CharView character;
	private ArrayList labels;
	private CharView shadowChar;

	private Drawable cjkDrawable;
	private int charSpacing;
	private int labelSpacing;

	/**
	 * Returns the first label with the most characters, or null for a null or empty list; ties
	 * keep the earlier label.
	 */
	private TextLabel findLongestLabel(List list) {
		if (list == null || list.size() == 0) {
			return null;
		}
		TextLabel l = (TextLabel) list.get(0);
		for (int i = 1; i < list.size(); i++) {
			TextLabel n = (TextLabel) list.get(i);
			if (n.getText().length() > l.getText().length()) {
				l = n;
			}
		}
		return l;
	}

	private void initViews(Context context) {
		character = new CharView(context);
		labels = new ArrayList();
		shadowChar = new CharView(context);
		shadowChar.setColor(0x10000000);
		cjkDrawable = new GridDrawable();

		final float dPerDp = context.getResources().getDisplayMetrics().density;
		charSpacing = (int) (12 * dPerDp);
		charSpacing = 0;
		labelSpacing = (int) (6 * dPerDp);

		// Padding is written straight into the fields, so unlike setPadding it leaves right and
		// bottom unchanged.
		mPaddingLeft = (int) (48 * dPerDp);
		mPaddingRight = (int) (48 * dPerDp);
		mPaddingTop = (int) (24 * dPerDp);
		mPaddingBottom = (int) (24 * dPerDp);
	}

	public RubyChar(Context context) {
		super(context);

		initViews(context);
	}

	private int measureChar(int textSize) {
		int spanX = 0 * charSpacing;

		CharView c = character;
		c.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		c.measure(0, 0);
		spanX += c.getWidth();

		return spanX;
	}

	private int clampSpan(int s, int textSize) {
		int spanX = measureChar(textSize);
		if (s < spanX) {
			// Span too narrow
			return -1;
		} else {
			return spanX;
		}
	}

	private int scaledSize(int spanX, int spanY) {
		int maxCharSize = spanX <= spanY ? spanX : spanY;
		maxCharSize = maxCharSize * 80 / 100;
		return maxCharSize;
	}

	/**
	 * Label size is a tenth of scaledSize, i.e. 8% of the smaller content side: a 400 by 300
	 * content area gives 240, then 24.
	 */
	private int labelTextSize(int spanX, int spanY) {
		int maxCharSize = scaledSize(spanX, spanY);
		return maxCharSize * 10 / 100;
	}

	/**
	 * The start size is 80% of the smaller content side, capped by the content width and height.
	 * It is then lowered one pixel at a time until the character's square fits the width; the last
	 * try is size 0. The character is centred in the content area using its measured height and
	 * the fitted width.
	 */
	private boolean layoutChar() {
		int spanX = getWidth() - getPaddingLeft() - getPaddingRight();
		int spanY = getHeight() - getPaddingTop() - getPaddingBottom();
		int maxCharSize = scaledSize(spanX, spanY);

		int avgSize = spanX / 1;
		if (maxCharSize > avgSize) {
			maxCharSize = avgSize;
		}

		if (maxCharSize > spanY) {
			maxCharSize = spanY;
		}

		// Shrink the text size until the character fits the width
		int totalSize = -1;
		for (int textSize = maxCharSize; textSize >= 0; textSize--) {
			totalSize = clampSpan(spanX, textSize);
			if (totalSize > 0) {
				break;
			}
		}

		CharView curChar = character;

		int curY = (spanY - curChar.getHeight()) / 2;
		int curX = (spanX - totalSize) / 2;

		curChar.layout(curX, curY);
		curX += curChar.getWidth() + charSpacing;

		return true;
	}

	private boolean layoutLabels() {
		if (labels.isEmpty()) {
			return false;
		}
		int textSize = fitLabelSize();

		for (int i = 0; i < labels.size(); i++) {
			TextLabel curLabel = (TextLabel) labels.get(i);
			curLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			curLabel.measure(0, 0);
			CharView curChar = character;
			// Label i goes below the character, centred on it, at char bottom + (i+1)*labelSpacing
			// + i*label height: with bottom 200, spacing 6 and height 20, labels land at 206 and
			// 232.
			curLabel.layout(
					curChar.getLeft()
							+ (curChar.getWidth() - curLabel.getWidth()) / 2,
					curChar.getBottom() + (i + 1) * labelSpacing + i
							* curLabel.getHeight());
		}
		return true;
	}

	private int fitLabelSize() {
		int defSize = labelTextSize(getWidth() - getPaddingLeft()
				- getPaddingRight(), getHeight() - getPaddingTop()
				- getPaddingBottom());
		TextLabel longestLabel = findLongestLabel(labels);
		// 64% of the char width is shared by the letters of the longest label (at least one),
		// then capped at defSize.
		int hWidth = character.getWidth() * 64 / 100;
		int textSize = hWidth / Math.max(1, longestLabel.getText().length());
		if (textSize > defSize) {
			textSize = defSize;
		}
		longestLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		longestLabel.measure(0, 0);
		// Shrinks one pixel at a time until the longest label fits hWidth; the other labels reuse
		// this size.
		while (longestLabel.getWidth() > hWidth) {
			textSize--;
			longestLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			longestLabel.measure(0, 0);
		}
		return textSize;
	}

	private boolean rubyMatchesChars() {
		return true;
	}

	/**
	 * Uniformly set text color
	 */
	@Override
	public void setColor(int color) {
		super.setColor(color);
		character.setColor(color);
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		character.setTextSize(unit, size);
	}

	/**
	 * Copying the whole paint also copies this view's text size into both children; onMeasure sets
	 * the sizes of the character and the larger copy again.
	 */
	@Override
	public void setTypeface(Typeface typeface) {
		super.setTypeface(typeface);
		shadowChar.setPaint(paint);
		character.setPaint(paint);
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		char curChar;
		if (TextUtils.isEmpty(text)) {
			curChar = ' ';
		} else {
			curChar = text.charAt(0);
		}
		// Characters in this range get the grid drawable as background, others none; empty text is
		// shown as a space.
		if (curChar >= '\u4E00' && curChar <= '\u9F2F') {
			character.setBackground(cjkDrawable);
		} else {
			character.setBackground(null);
		}
		character.setText(String.valueOf(curChar));
		character.setPaint(paint);
		character.setColor(color);

		shadowChar.setText(character.getText());
	}

	public void setRuby(String[] ruby) {
		this.ruby = ruby;
		if (ruby == null || ruby.length == 0) {
			labels.clear();
			return;
		}
		while (labels.size() > ruby.length) {
			labels.remove(0);
		}
		while (labels.size() < ruby.length) {
			labels.add(new TextLabel(getContext()));
		}
		for (int i = 0; i < ruby.length; i++) {
			TextLabel curLabel = (TextLabel) labels.get(i);
			curLabel.setText(ruby[i]);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		shadowChar.draw(canvas);
		character.draw(canvas);
		if (!rubyMatchesChars()) {
			return;
		}
		for (Iterator i = labels.iterator(); i.hasNext();) {
			TextLabel l = (TextLabel) i.next();
			l.draw(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		if (!layoutChar()) {
			return;
		}
		if (rubyMatchesChars()) {
			layoutLabels();
			alignRuby();
		}

		// The copy is 144% of the fitted size and is centred in the content area by its own
		// measured box, independently of the character.
		shadowChar.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				character.getTextSize() * 144.f / 100);
		shadowChar.measure(0, 0);
		int spanX = getWidth() - getPaddingLeft() - getPaddingRight();
		int spanY = getHeight() - getPaddingTop() - getPaddingBottom();

		int curY = (spanY - shadowChar.getHeight()) / 2;
		int curX = (spanX - shadowChar.getWidth()) / 2;
		shadowChar.layout(curX, curY);
	}

	/**
	 * Moves the character and every label up by half the height the label block adds below the
	 * character: char top 50, height 150 and last label bottom 252 give (252 - 50 - 150) / 2 = 26.
	 */
	void alignRuby() {
		if (!rubyMatchesChars() || labels.isEmpty()) {
			return;
		}
		int charHeight = character.getHeight();

		TextLabel lastLabel = (TextLabel) labels.get(labels.size() - 1);
		int yOffset = (lastLabel.getBottom() - character.getTop() - charHeight) / 2;
		character.layout(character.getLeft(), character.getTop() - yOffset);

		for (Iterator i = labels.iterator(); i.hasNext();) {
			TextLabel l = (TextLabel) i.next();
			l.layout(l.getLeft(), l.getTop() - yOffset);
		}
	}
}
