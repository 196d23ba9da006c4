/*
 * Draws a single filled string in a box sized to fit it. onMeasure sets the box's right and bottom
 * to the measured text width and the font's top-to-bottom span, plus padding, without squaring.
 * onDraw centres the text horizontally in the content area and places the baseline so the font's
 * top touches the content top. The colour starts black in initPaint and is applied to the paint on
 * each draw.
 */
package com.calvera.play.view.text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.calvera.play.view.BaseView;

public class TextLabel extends BaseView {
	protected TextPaint paint;
	protected int color;
	protected String text = "";

	protected FontMetricsInt fontMetrics;

	private static int lineSpan(FontMetricsInt fontMetrics) {
		return fontMetrics.bottom - fontMetrics.top;
	}

	/**
	 * Leaves the paint alone when the size is unchanged.
	 */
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

	public TextLabel(Context context) {
		super(context);
		initPaint(context);
	}

	/**
	 * Converts size from the given TypedValue unit to pixels, using system display metrics when
	 * there is no context.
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

	public void setText(String text) {
		this.text = text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.getFontMetricsInt(fontMetrics);
		FontMetricsInt fm = fontMetrics;
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		float textWidth = paint.measureText(text);
		// Centred in the content area; x is negative if the text is wider than it.
		int x = (int) ((w - textWidth) / 2);
		int y = -fm.top;
		canvas.drawText(text, x, y, paint);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width;
		int height;

		// Null or empty text measures as 0 by 0 before padding.
		if (TextUtils.isEmpty(text)) {
			width = 0;
			height = 0;
		} else {
			width = (int) paint.measureText(text);
			paint.getFontMetricsInt(fontMetrics);
			height = lineSpan(fontMetrics);
		}

		mRight = mLeft + width + getPaddingLeft() + getPaddingRight();
		mBottom = mTop + height + getPaddingTop() + getPaddingBottom();
	}

	public String getText() {
		return text;
	}
}
