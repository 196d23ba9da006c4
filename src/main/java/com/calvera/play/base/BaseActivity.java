package com.calvera.play.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calvera.play.util.ChineseTextConverter;

/**
 * Remembers the language index last applied to the view tree, so a resume converts text only when
 * the index changes.
 */
public class BaseActivity extends Activity {

	protected int theme;

	protected void setThemeIndex(int index) {
		theme = index;
	}

	/**
	 * A null view leaves theme unchanged, so the next call tries again.
	 */
	protected void applyTheme(View view, int index) {
		if (theme != index && view != null) {
			applyThemeToView(view, index);
			theme = index;
		}
	}

	protected void applyThemeToView(View view, int index) {
		if (view != null) {
			ChineseTextConverter.convertViewTo(view, index);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starting at 1 means a stored preference of 1 converts nothing on the first resume.
		setThemeIndex(1);
	}

}
