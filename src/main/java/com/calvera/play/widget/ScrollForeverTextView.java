/*
 * A TextView that reports itself as always focused, so behaviour gated on focus, such as marquee
 * scrolling when ellipsize is marquee, runs without real focus.
 */
package com.calvera.play.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollForeverTextView  extends TextView {
    public ScrollForeverTextView(Context context) {
    super(context);  
    }
    public ScrollForeverTextView(Context context, AttributeSet attrs) {
    super(context, attrs); 
    }
	public ScrollForeverTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}


    @Override
    public boolean isFocused() {
    return true;
    }
   
    }
