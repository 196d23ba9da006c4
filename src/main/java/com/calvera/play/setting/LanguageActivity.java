/*
 * Shows the language choices from R.xml.setting_pref_lang_choice and passes each bound row view to
 * ChineseTextConverter.convertView. The tapped row's zero-based position plus one is stored
 * through PrefUtils.saveLanguage.
 */
package com.calvera.play.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;
import android.widget.AdapterView;

import com.calvera.play.R;
import com.calvera.play.preference.PreferenceListActivity;
import com.calvera.play.util.ChineseTextConverter;
import com.calvera.play.util.PrefUtils;

/**
 * Preference screen for choosing the language, built from R.xml.setting_pref_lang_choice. Row
 * n is language n + 1: tapping one saves it and closes the screen.
 */
public class LanguageActivity extends PreferenceListActivity {

	@Override
	protected void onBindPreference(View view, Preference preference) {
		ChineseTextConverter.convertView(view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXmlResId(R.xml.setting_pref_lang_choice);
	}

	public static final void launch(Activity activity, String title) {
		Intent intent = new Intent(activity, LanguageActivity.class);
		intent.putExtra("title", title);
		activity.startActivity(intent);
		// The animation is applied right after startActivity, so this slide-left pair replaces the
		// default transition for this launch.
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Position is zero-based, so the first row stores 1, which
		// SettingActivity.getLanguageLabel shows as setting_common; any other stored value shows
		// as setting_special.
		PrefUtils.saveLanguage(this, position + 1);
		// Going back right after saving returns to the screen that launched this one.
		onBackPressed();
	}
}
