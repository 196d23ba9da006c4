/*
 * Converts Chinese text between simplified and traditional forms through the opencc4j
 * ZhConverterUtil helper. Null or empty input comes back unchanged; anything else comes back as a
 * new String.
 */
package com.calvera.convert;

import android.content.Context;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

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
    	if (text == null || text.length() == 0) {
    		return text;
    	}
    	// The converter method called is the only difference between the two directions.
    	return ZhConverterUtil.toTraditional(text.toString());
    }
    
    public CharSequence toSimplified(CharSequence text) {
    	if (text == null || text.length() == 0) {
    		return text;
    	}
    	// Converts the whole text at once; toString drops any styling spans on a non-String
    	// CharSequence.
    	return ZhConverterUtil.toSimple(text.toString());
    }
}
