/*
 * Remembers the language index last applied to the views. Subclasses can call applyLanguage on
 * every resume, and ChineseTextConverter rewrites the view tree only when the index has changed.
 */
package com.calvera.play.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calvera.play.util.ChineseTextConverter;

public class BaseActivity extends Activity {

	protected int appliedLanguage;

	protected void setLanguageIndex(int index) {
		appliedLanguage = index;
	}

	/**
	 * A null view leaves appliedLanguage unchanged, so the next call tries again.
	 */
	protected void applyLanguage(View view, int index) {
		if (appliedLanguage != index && view != null) {
			applyLanguageToView(view, index);
			appliedLanguage = index;
		}
	}

	protected void applyLanguageToView(View view, int index) {
		if (view != null) {
			ChineseTextConverter.convertViewTo(view, index);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The index starts at 1, so if the stored language is also 1, the first resume skips
		// conversion.
		setLanguageIndex(1);
	}

}
