/*
 * Draws a single string as outlined glyphs inside a square box. onMeasure takes the larger of the
 * measured text width and the font's bottom-minus-ascent span as the side, adds padding and sets
 * the box's right and bottom. onDraw centres the text horizontally in the content area with its
 * ascent at the top. Text size, typeface and other paint settings live in one TextPaint, while the
 * colour is kept apart and applied on each draw.
 */
package com.calvera.play.view.text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.calvera.play.view.BaseView;

public class CharView extends BaseView {
	protected TextPaint paint;
	protected int color;
	protected String text = "";

	protected FontMetricsInt fontMetrics;

	private static int lineSpan(FontMetricsInt fontMetrics) {
		return fontMetrics.bottom - fontMetrics.ascent;
	}

	private void applyTextSize(float size) {
		if (size != paint.getTextSize()) {
			paint.setTextSize(size);
		}
	}

	private void initPaint(Context context) {
		Resources resources = getContext().getResources();
		paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.density = resources.getDisplayMetrics().density;

		fontMetrics = new FontMetricsInt();

		color = Color.BLACK;
	}

	public CharView(Context context) {
		super(context);
		initPaint(context);
	}

	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * Converts size from the given TypedValue unit to pixels with the context's display metrics,
	 * or the system's when there is no context.
	 */
	public void setTextSize(int unit, float size) {
		Context c = getContext();
		Resources r;

		if (c == null) {
			r = Resources.getSystem();
		} else {
			r = c.getResources();
		}
		size = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
		applyTextSize(size);
	}

	public void setTypeface(Typeface typeface) {
		if (paint.getTypeface() != typeface) {
			paint.setTypeface(typeface);
		}
	}

	/**
	 * Copies every setting of the given paint into this view's own paint; the colour field still
	 * wins because onDraw reapplies it.
	 */
	public void setPaint(TextPaint paint) {
		this.paint.set(paint);
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.getFontMetricsInt(fontMetrics);
		FontMetricsInt fm = fontMetrics;
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		float textWidth = paint.measureText(text);
		// Centred in the content area; x goes negative when the text is wider than it.
		int x = (int) ((w - textWidth) / 2);
		int y = -fm.ascent;
		canvas.drawText(text, x, y, paint);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width;
		int height;

		if (TextUtils.isEmpty(text)) {
			width = 0;
			height = 0;
		} else {
			width = (int) paint.measureText(text);
			paint.getFontMetricsInt(fontMetrics);
			height = lineSpan(fontMetrics);
		}

		// Squares the box: e.g. text 40 px wide with a 52 px span gives 52 by 52; null or empty
		// text gives 0 by 0 before padding.
		if (width <= height) {
			width = height;
		} else {
			height = width;
		}

		mRight = mLeft + width + getPaddingLeft() + getPaddingRight();
		mBottom = mTop + height + getPaddingTop() + getPaddingBottom();
	}

	public String getText() {
		return text;
	}

	public float getTextSize() {
		return paint.getTextSize();
	}
}
