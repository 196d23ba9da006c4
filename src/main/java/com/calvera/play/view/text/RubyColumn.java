/*
 * Lays out a row of characters, each in its own CharView, with one ruby label centred above each,
 * and can render the result into an offscreen bitmap. setText and setRuby resize the child lists
 * to match their inputs. onMeasure leaves this box's own bounds as the caller set them; it fits
 * one shared text size so the row fills the content width, then places the labels. Labels are laid
 * out and drawn only when the text and ruby counts are equal, and render() draws the column into
 * the bitmap getBitmap() returns.
 */
package com.calvera.play.view.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

import com.calvera.grid.GridDrawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RubyColumn extends CharView {
	private String[] ruby;
	private ArrayList chars;
	private ArrayList labels;

	private Bitmap bitmap;
	private Canvas canvas;

	private Drawable cjkDrawable;
	private int charSpacing;
	private int labelGap;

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
		chars = new ArrayList();
		labels = new ArrayList();
		cjkDrawable = new GridDrawable();

		final float dPerDp = context.getResources().getDisplayMetrics().density;
		charSpacing = (int) (12 * dPerDp);
		charSpacing = 0;
		labelGap = (int) (6 * dPerDp);

		mPaddingLeft = (int) (18 * dPerDp);
		mPaddingRight = (int) (18 * dPerDp);
		mPaddingTop = (int) (24 * dPerDp);
		mPaddingBottom = (int) (24 * dPerDp);
	}

	public RubyColumn(Context context) {
		super(context);

		initViews(context);
	}

	/**
	 * Total width is each char's measured square plus charSpacing between neighbours; measuring
	 * also leaves every char at textSize.
	 */
	private int measureChars(int textSize) {
		int spanX = 0;
		if (!chars.isEmpty()) {
			spanX += (chars.size() - 1) * charSpacing;
		}

		for (Iterator i = chars.iterator(); i.hasNext();) {
			CharView c = (CharView) i.next();
			c.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			c.measure(0, 0);
			spanX += c.getWidth();
		}

		return spanX;
	}

	/**
	 * Returns -1 when the chars at this size are wider than s, otherwise their total width.
	 */
	private int clampSpan(int s, int textSize) {
		int spanX = measureChars(textSize);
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
	 * Starts at 80% of the smaller content side, capped by the width divided by the char count and
	 * by the content height; e.g. 300 by 200 with 3 chars gives min(160, 100) = 100. The size then
	 * drops a pixel at a time while the total is not positive, and if nothing fits the last try is
	 * size 0. The row is centred on the fitted width, and vertically by the first char's height.
	 */
	private boolean layoutChars() {
		if (chars.isEmpty()) {
			return false;
		}
		int spanX = getWidth() - getPaddingLeft() - getPaddingRight();
		int spanY = getHeight() - getPaddingTop() - getPaddingBottom();
		int maxCharSize = scaledSize(spanX, spanY);

		int avgSize = spanX / chars.size();
		if (maxCharSize > avgSize) {
			maxCharSize = avgSize;
		}

		if (maxCharSize > spanY) {
			maxCharSize = spanY;
		}

		// Shrink the text size until the whole column fits the width
		int totalSize = -1;
		int textSize = maxCharSize;
		while (textSize >= 0 && (totalSize = clampSpan(spanX, textSize)) <= 0) {
			textSize--;
		}

		CharView firstChar = (CharView) chars.get(0);

		int curY = (spanY - firstChar.getHeight()) / 2;
		int curX = (spanX - totalSize) / 2;

		for (Iterator i = chars.iterator(); i.hasNext();) {
			CharView c = (CharView) i.next();
			c.layout(curX, curY);
			curX += c.getWidth() + charSpacing;
		}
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
			// The equal-count check in onMeasure means char i exists for each label i; each
			// label's bottom sits labelGap above its char's top.
			CharView curChar = (CharView) chars.get(i);
			curLabel.layout(curChar.getLeft()
					+ (curChar.getWidth() - curLabel.getWidth()) / 2,
					curChar.getTop() - labelGap - curLabel.getHeight());
		}
		return true;
	}

	private int fitLabelSize() {
		CharView c0 = (CharView) chars.get(0);
		TextLabel longestLabel = findLongestLabel(labels);
		// 72% of the first char's width is shared by the letters of the longest label (at least
		// one), e.g. 100 px and 4 letters start at 18. The size then shrinks until that label
		// fits. All labels use this size.
		int hWidth = c0.getWidth() * 72 / 100;
		int textSize = hWidth / Math.max(1, longestLabel.getText().length());
		longestLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		longestLabel.measure(0, 0);
		while (longestLabel.getWidth() > hWidth) {
			textSize--;
			longestLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			longestLabel.measure(0, 0);
		}
		return textSize;
	}

	/**
	 * Null and empty text count as 0 chars, and a null ruby array as 0 labels.
	 */
	private boolean rubyMatchesChars() {
		String chars = text;
		String[] rubies = ruby;
		int charsCount = TextUtils.isEmpty(chars) ? 0 : chars.length();
		int labelsCount = rubies == null ? 0 : rubies.length;
		return charsCount == labelsCount;
	}

	/**
	 * Uniformly set text color
	 */
	@Override
	public void setColor(int color) {
		super.setColor(color);
		for (Iterator i = chars.iterator(); i.hasNext();) {
			CharView c = (CharView) i.next();
			c.setColor(color);
		}
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		for (Iterator i = chars.iterator(); i.hasNext();) {
			CharView c = (CharView) i.next();
			c.setTextSize(unit, size);
		}
	}

	@Override
	public void setTypeface(Typeface typeface) {
		super.setTypeface(typeface);
		for (Iterator i = chars.iterator(); i.hasNext();) {
			CharView c = (CharView) i.next();
			c.setPaint(paint);
		}
	}

	/**
	 * Surplus CharViews are removed from the front and the rest reused. Each then gets one
	 * character, the grid background for characters in this range, a copy of this column's paint
	 * and its colour.
	 */
	@Override
	public void setText(String text) {
		super.setText(text);
		if (TextUtils.isEmpty(text)) {
			chars.clear();
			return;
		}
		while (chars.size() > text.length()) {
			chars.remove(0);
		}
		while (chars.size() < text.length()) {
			chars.add(new CharView(getContext()));
		}
		for (int i = 0; i < text.length(); i++) {
			CharView c = (CharView) chars.get(i);
			char curChar = text.charAt(i);
			if (curChar >= '\u4E00' && curChar <= '\u9F2F') {
				c.setBackground(cjkDrawable);
			} else {
				c.setBackground(null);
			}
			c.setText(String.valueOf(curChar));
			c.setPaint(paint);
			c.setColor(color);

		}
	}

	public void setTextAndRuby(String text, String[] ruby) {
		setText(text);
		setRuby(ruby);
	}

	/**
	 * Null or empty ruby clears all labels; otherwise labels are trimmed from the front or added
	 * so there is one per entry.
	 */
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
		for (Iterator i = chars.iterator(); i.hasNext();) {
			CharView c = (CharView) i.next();
			c.draw(canvas);
		}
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
		if (!layoutChars()) {
			return;
		}
		if (rubyMatchesChars()) {
			layoutLabels();
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Creates the bitmap on first use and replaces it when this view's size differs, so a positive
	 * width and height must be set first. Each render draws over the bitmap's existing pixels.
	 */
	public void render() {
		if (canvas == null) {
			canvas = new Canvas();
		}
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			canvas.setBitmap(bitmap);
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (getWidth() != w || getHeight() != h) {
			bitmap.recycle();
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			canvas.setBitmap(bitmap);
		}

		draw(canvas);
	}
}
