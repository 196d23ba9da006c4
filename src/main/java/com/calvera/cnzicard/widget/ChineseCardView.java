/*
 * Draws a column of Chinese text with pinyin above it by handing text, pinyin, typeface and
 * drawing to a RubyColumn engine. Each setter forwards to the engine and then asks for a new
 * layout and a redraw. onMeasure then gives the engine the view's full measured size as its
 * bounds, plus side padding that depends on orientation. onDraw paints the engine onto the canvas.
 */
package com.calvera.cnzicard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.calvera.play.view.text.RubyColumn;

public class ChineseCardView extends View {

    /**
     * Created by every constructor through initEngine, so it exists before any setter, measure or
     * draw call reaches it.
     */
    private RubyColumn cardEngine;

    // //////////////////////////////////////////////////////////////////////////
    // Constructor

    public ChineseCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEngine(context);
    }

    public ChineseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEngine(context);
    }

    public ChineseCardView(Context context) {
        super(context);
        initEngine(context);
    }

    // //////////////////////////////////////////////////////////////////////////
    // Init & Set & get

    private void initEngine(Context context) {
        cardEngine = new RubyColumn(context);
    }

    /**
     * Sets text and pinyin in one engine call. requestLayout makes onMeasure run again so bounds
     * and padding are applied to the new content. postInvalidate may be called from any thread.
     */
    public void setTextAndPinYin(String text, String[] pinYin) {
        this.cardEngine.setTextAndRuby(text, pinYin);
        this.requestLayout();
        this.postInvalidate();
    }

    public String getText() {
        return cardEngine.getText();
    }

    // //////////////////////////////////////////////////////////////////////////
    // On*

    @Override
    protected void onDraw(Canvas canvas) {
        this.cardEngine.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (this.cardEngine != null) {
            int w = this.getMeasuredWidth();
            int h = this.getMeasuredHeight();

            this.cardEngine.setBounds(0, 0, w, h);

            float density = this.getContext().getResources().getDisplayMetrics().density;

            // A view wider than tall counts as landscape, and a square view takes the portrait
            // branch. Only left and right padding change; top and bottom keep the engine's current
            // values. At density 2.0 this gives 128 px per side in landscape and 36 px in
            // portrait.
            if (w > h) {
                // land
                int left = (int) (64 * density);
                int top = cardEngine.getPaddingTop();
                int right = (int) (64 * density);
                int bottom = cardEngine.getPaddingBottom();

                cardEngine.setPadding(left, top, right, bottom);
            } else {
                // port

                int left = (int) (18 * density);
                int top = cardEngine.getPaddingTop();
                int right = (int) (18 * density);
                int bottom = cardEngine.getPaddingBottom();

                cardEngine.setPadding(left, top, right, bottom);
            }

            // Layout cardEngine
            cardEngine.measure(0, 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setPinYin(String[] pinYin) {
        cardEngine.setRuby(pinYin);
        this.requestLayout();
        this.postInvalidate();
    }

    public void setText(String text) {
        cardEngine.setText(text);
        this.requestLayout();
        this.postInvalidate();
    }

    public void setTypeface(Typeface typeface) {
        cardEngine.setTypeface(typeface);
        this.requestLayout();
        this.postInvalidate();
    }
}
