/*
 * Cross-fades between two RubyColumn pages that are pre-rendered to bitmaps. onMeasure sizes every
 * page to this view, lays it out and renders it. startFlip swaps which page is current and starts
 * a Scroller whose x runs from 0 to 255 over 3000 ms; onDraw uses that x as the alpha of the
 * current page drawn over the other one. The fade advances only when isFlipping calls
 * computeScrollOffset, so a caller needs to poll it each frame.
 */
package com.calvera.play.view.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.Scroller;

import com.calvera.play.view.BaseView;

import java.util.ArrayList;
import java.util.Iterator;

public class FlipView extends BaseView {
	private ArrayList pages;
	private Paint paint;

	// Flip
	private int index;
	private Scroller scroller;

	private void initPages(Context context) {
		pages = new ArrayList();
		pages.add(new RubyColumn(context));
		pages.add(new RubyColumn(context));

		index = 0;
		scroller = null;
		paint = new Paint();

		final float dPerDp = context.getResources().getDisplayMetrics().density;
		int leftPadding = (int) (64 * dPerDp);
		int rightPadding = (int) (64 * dPerDp);
		for (Iterator i = pages.iterator(); i.hasNext();) {
			RubyColumn c = (RubyColumn) i.next();
			c.setPadding(leftPadding, c.getPaddingTop(),
					rightPadding, c.getPaddingBottom());
		}
	}

	public FlipView(Context context) {
		super(context);
		initPages(context);
	}

	public void setTypeface(Typeface typeface) {
		for (Iterator i = pages.iterator(); i.hasNext();) {
			RubyColumn c = (RubyColumn) i.next();
			c.setTypeface(typeface);
		}
	}

	/**
	 * Forwards the drawable to both pages and does not call super, so this view itself keeps no
	 * background.
	 */
	@Override
	public void setBackground(Drawable drawable) {
		for (Iterator i = pages.iterator(); i.hasNext();) {
			RubyColumn c = (RubyColumn) i.next();
			c.setBackground(drawable);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (scroller == null) {
			Bitmap bmp = getCurrentPage().getBitmap();
			if (bmp == null) {
				return;
			}
			paint.setAlpha(255);
			canvas.drawBitmap(bmp, 0, 0, paint);
		} else {
			RubyColumn bottomPage = getNextPage();
			RubyColumn topPage = getCurrentPage();
			Bitmap bottom = bottomPage.getBitmap();
			Bitmap top = topPage.getBitmap();
			if (bottom == null || top == null) {
				return;
			}

			int alpha = scroller.getCurrX();
			paint.setAlpha(255);
			canvas.drawBitmap(bottom, 0, 0, paint);
			paint.setAlpha(alpha);
			canvas.drawBitmap(top, 0, 0, paint);
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		for (Iterator i = pages.iterator(); i.hasNext();) {
			RubyColumn c = (RubyColumn) i.next();
			c.setBounds(0, 0, getWidth(), getHeight());
			c.measure(0, 0);
			c.render();
		}
	}

	/**
	 * Returns true once more on the call that finds the scroll finished, clearing the scroller,
	 * and false from then on.
	 */
	public boolean isFlipping() {
		if (scroller == null) {
			return false;
		}
		if (scroller.computeScrollOffset()) {
			return true;
		}
		scroller = null;
		return true;
	}

	public RubyColumn getCurrentPage() {
		return (RubyColumn) pages.get(index);
	}

	public RubyColumn getNextPage() {
		int i = (index == 0 ? 1 : 0);
		return (RubyColumn) pages.get(i);
	}

	/**
	 * The index flips before the fade starts, so the page now current is the one fading in over
	 * the previous page.
	 */
	public void startFlip() {
		index = (index == 0 ? 1 : 0);
		if (scroller != null) {
			scroller.abortAnimation();
		}
		scroller = new Scroller(getContext());
		scroller.startScroll(0, 0, 255, 255, 3000);
	}
}
