/*
 * Builds the Paint objects the board view draws with, scaled by screen density and cell size. The
 * public colour fields are read only inside configure, so a colour change takes effect at the next
 * configure call. Before the first call every getter returns null. CrosswordView calls configure
 * from layoutGrid each time the board is laid out.
 */
package com.calvera.play.crossword.board;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Typeface;

public class GridPaints {
	public int borderColor = Color.BLACK;
	public int cellColor = 0x66000000;
	public int fillColor = 0xFFFFFFFF;
	public int numberColor = Color.BLACK;
	public int correctColor = Color.GREEN;
	public int errorColor = Color.RED;
	public int letterColor = 0xFF003000;

	private float borderWidth;
	private Paint borderPaint;

	private float cornerRadius;
	private Paint gridPaint;
	private Paint fillPaint;
	private Paint numberPaint;
	private Paint correctPaint;
	private Paint errorPaint;
	private Paint letterPaint;
	private Paint hintPaint;

	public Paint getGridPaint() {
		return gridPaint;
	}

	public GridPaints configure(float pixelsPerDip, float cellWidth,
			float cellHeight) {
		// Stroke widths scale with density but never drop below 2 px for borders and error marks
		// or 1 px for grid rules; density 2 gives 6 and 2.
		borderWidth = Math.max(2, Math.round(3 * pixelsPerDip));
		borderPaint = new Paint();
		borderPaint.setStrokeWidth(Math.round(borderWidth));
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStyle(Style.STROKE);

		cornerRadius = 6 * pixelsPerDip;

		float ruleWidth = Math.max(1, Math.round(1 * pixelsPerDip));

		gridPaint = new Paint();
		gridPaint.setStrokeWidth(ruleWidth);
		// Grid rules use no antialiasing and butt caps, so lines end exactly at the cell corners.
		gridPaint.setAntiAlias(false);
		gridPaint.setColor(cellColor);
		gridPaint.setStrokeCap(Cap.BUTT);

		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		fillPaint.setAntiAlias(false);
		fillPaint.setColor(fillColor);
		fillPaint.setStrokeCap(Cap.BUTT);

		numberPaint = new Paint();
		numberPaint.setAntiAlias(false);
		numberPaint.setColor(numberColor);
		// Text sizes follow the cell width: numbers 1/4, letters 0.8 and hints 0.6, so cw 40 gives
		// 10, 32 and 24 px.
		numberPaint.setTextSize(cellWidth / 4);

		correctPaint = new Paint();
		correctPaint.setAntiAlias(false);
		correctPaint.setColor(correctColor);

		errorPaint = new Paint();
		errorPaint.setStrokeWidth(borderWidth);
		errorPaint.setAntiAlias(true);
		errorPaint.setColor(errorColor);
		errorPaint.setStyle(Paint.Style.STROKE);
		errorPaint.setStrokeCap(Paint.Cap.BUTT);

		Typeface sans = Typeface.SANS_SERIF;
		letterPaint = new Paint();
		letterPaint.setAntiAlias(true);
		letterPaint.setColor(letterColor);
		// Centre alignment here and in hintPaint means callers pass the cell's horizontal centre
		// as x.
		letterPaint.setTextAlign(Align.CENTER);
		letterPaint.setTypeface(sans);
		letterPaint.setTextSize(0.8f * cellWidth);

		Typeface normal = Typeface.create(sans, Typeface.NORMAL);
		hintPaint = new Paint();
		hintPaint.setAntiAlias(true);
		hintPaint.setColor(letterColor);
		hintPaint.setTextAlign(Align.CENTER);
		hintPaint.setTypeface(normal);
		hintPaint.setTextSize(0.6f * cellWidth);
		return this;
	}

	public Paint getFillPaint() {
		return fillPaint;
	}

	public Paint getNumberPaint() {
		return numberPaint;
	}

	public Paint getCorrectPaint() {
		return correctPaint;
	}

	public Paint getErrorPaint() {
		return errorPaint;
	}

	public Paint getHintPaint() {
		return hintPaint;
	}
}
