/*
 * Drawable that draws a square grid centred in its bounds: a solid border whose four edges can
 * each be turned off, then dashed vertical and horizontal middle lines and both diagonals. draw
 * fits the largest square into the bounds and passes it to drawAll, which calls drawBorder before
 * drawGuides. Both reuse one Paint, and the guides keep the colour drawBorder set, so calling
 * drawGuides alone draws in whatever colour the paint last had. Every line goes through drawLine.
 */
package com.calvera.grid;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class GridDrawable extends Drawable {
    private int lineColor = Color.RED;
    private Paint paint = new Paint();
	private PathEffect dashEffect;
	private Rect    squareBounds;
	
	private boolean drawLeftEdge;
	private boolean drawRightEdge;
	private boolean drawTopEdge;
	private boolean drawBottomEdge;
	
	public GridDrawable() {
		paint.setAntiAlias(true);
		// Dashes of 5 units with gaps of 5, starting 1 unit into the pattern.
		dashEffect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		squareBounds = new Rect();
		
		drawLeftEdge = true;
		drawRightEdge = true;
		drawTopEdge = true;
		drawBottomEdge = true;
	}
	
	private void drawAll(Canvas c, Rect bounds) {
		drawBorder(c, bounds);
		drawGuides(c, bounds);
	}
	
	public void drawLine(Canvas c, Paint paint, float x1, float y1, float x2, float y2) {
		c.drawLine(x1, y1, x2, y2, paint);
	}
	
	/**
	 * Draw border of the square.
	 */
	public void drawBorder(Canvas c, Rect rect) {
		Paint paint = this.paint;
		// Clears the dash effect left by drawGuides on an earlier draw, so the border stays solid.
		paint.setPathEffect(null);
		paint.setColor(Color.BLACK);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(1);

		paint.setColor(lineColor);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(1);
		
		if (drawLeftEdge) {
			drawLine(c, paint, rect.left, rect.top, rect.left, rect.bottom);
		}
		if (drawRightEdge) {
			drawLine(c, paint, rect.right, rect.top, rect.right, rect.bottom);
		}
		if (drawTopEdge) {
			drawLine(c, paint, rect.left, rect.top, rect.right, rect.top);
		}
		if (drawBottomEdge) {
			drawLine(c, paint, rect.left, rect.bottom, rect.right, rect.bottom);
		}
	}
	
	/**
	 * Draw dashed guide lines: the vertical and horizontal middle lines and both diagonals.
	 */
	public void drawGuides(Canvas c, Rect rect) {
      Paint paint = this.paint;
      paint.setPathEffect(dashEffect);
      paint.setStrokeWidth(1);
      
      drawLine(c, paint, rect.left + rect.width() / 2, rect.top, rect.left + rect.width() / 2, rect.bottom);
      drawLine(c, paint, rect.left, rect.top, rect.right, rect.bottom);
      drawLine(c, paint, rect.left, rect.top + rect.height() / 2, rect.right, rect.top + rect.height() / 2);
      drawLine(c, paint, rect.left, rect.bottom, rect.right, rect.top);
	}

	@Override
	public void draw(Canvas c) {
		Rect bounds = getBounds();
		int width  = bounds.width();
		int height = bounds.height();
		// Example: bounds (0,0,100,60) give size 60, left 20 and top 0, so the square is
		// (20,0,80,60).
		int size   = width <= height ? width : height;
		
		int left   = bounds.left   + (width  - size) / 2;
		int top    = bounds.top    + (height - size) / 2;
		int right  = left + size;
		int bottom = top  + size;;
		
		squareBounds.set(left, top, right, bottom);
		
		drawAll(c, squareBounds);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}
}
