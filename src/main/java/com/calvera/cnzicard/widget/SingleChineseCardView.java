/*
 * Draws a single Chinese character with pinyin through a RubyChar engine, without the extra side
 * padding the column card adds. Setters forward to the engine and then request layout and a
 * redraw. onMeasure gives the engine the measured size as its bounds, and onDraw paints it.
 */
package com.calvera.cnzicard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.calvera.play.view.text.RubyChar;

public class SingleChineseCardView extends View {
    
    private RubyChar cardEngine;
    
    
    // ////////////////////////////////////////////////////////////////////////////////////////////
    // Constructor
    
    public SingleChineseCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEngine(context);
    }
    


    
    // ///////////////////////////////////////////////////////////////////////////////////////////
    // Init & Set & get
    
    private void initEngine(Context context) {
        // The only constructor calls this, so the engine exists before any setter, measure or
        // draw.
        cardEngine = new RubyChar(context);
    }
    
    
    public String getText() {
        return cardEngine.getText();
    }
    
    // ///////////////////////////////////////////////////////////////////////////////////////////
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
            // Bounds are set from the measured size before the engine's measure call, so the
            // engine works against the current view size. Padding is left as the engine already
            // has it.
            this.cardEngine.setBounds(0, 0, w, h);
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

    
    /**
     * requestLayout reruns onMeasure, so the bounds are applied again after the text changes.
     */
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
