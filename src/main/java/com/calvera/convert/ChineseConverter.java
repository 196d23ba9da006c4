package com.calvera.convert;

import android.content.Context;

public class ChineseConverter {
	private Context context;
	private char[] bufferOne;
	private char[] bufferTwo;
	private char[] bufferThree;
    private char[] bufferFour;

    public ChineseConverter(Context context) {
    	this.context = context;
    	bufferOne   = null;
    	bufferTwo   = null;
    	bufferThree = null;
    	bufferFour  = null;
    }
    
    public CharSequence toTraditional(CharSequence text) {
    	// Null or empty input is returned as is, without calling the converter.
    	if (text == null || text.length() == 0) {
    		return text;
    	}
    	// The 1 here and the 0 in toSimplified are the only difference between the two directions.
    	return com.b.a.a.a.a(context, 1).a(text.toString());
    }
    
    public CharSequence toSimplified(CharSequence text) {
    	if (text == null || text.length() == 0) {
    		return text;
    	}
    	return com.b.a.a.a.a(context, 0).a(text.toString());
    }
}
