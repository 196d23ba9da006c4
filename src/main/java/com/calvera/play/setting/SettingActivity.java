/*
 * Shows the main settings list from R.xml.setting and routes each tapped row by its preference
 * key. The language and typeface rows open their own picker screens, the live-wallpaper row starts
 * the system chooser, and the shortcut row adds a home-screen shortcut. When rows are bound, the
 * language and font rows get a summary with the current choice, read from PrefUtils and AppConfig.
 * This lets a value picked in LanguageActivity or TypefaceActivity appear here.
 */
package com.calvera.play.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calvera.util.shortcut.ShortcutHelper;
import com.calvera.font.FontSource;
import com.calvera.play.R;
import com.calvera.play.preference.PreferenceListActivity;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.ChineseTextConverter;
import com.calvera.play.util.MessageUtils;
import com.calvera.play.util.PrefUtils;

public class SettingActivity extends PreferenceListActivity {

	@Override
	protected void onBindPreference(View view, Preference preference) {
		// The language and typeface rows show the current choice; a row's text follows the
		// language, as the rest of the screen does.
		TextView summary = (TextView) view.findViewById(android.R.id.summary);
		// Keys are compared exactly here, while onItemClick compares them ignoring case.
		if ("pref_language".equals(preference.getKey())) {
			summary.setText(getLanguageLabel());
			summary.setVisibility(View.VISIBLE);
		} else if ("pref_font".equals(preference.getKey())) {
			summary.setText(getFontName());
			summary.setVisibility(View.VISIBLE);
		}
		ChineseTextConverter.convertView(view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXmlResId(R.xml.setting);
	}

	public static final void launch(Activity activity, String title) {
		Intent intent = new Intent(activity, SettingActivity.class);
		intent.putExtra("title", title);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String key = getPreferenceKey(position);
		// A row with a null or empty key is ignored before any matching.
		if (TextUtils.isEmpty(key))
			return;

		// Keys are matched case-insensitively against the keys in R.xml.setting. A key
		// matching none of them does nothing.
		if (key.equalsIgnoreCase("pref_language")) {
			LanguageActivity.launch(this, getString(R.string.setting_language));
		} else if (key.equalsIgnoreCase("pref_font")) {// 字体
			TypefaceActivity.launch(this, getString(R.string.setting_typeface));
		} else if (key.equalsIgnoreCase("pref_live_wallpaper")) {// 动态壁纸
			openLiveWallpaper();
		} else if (key.equalsIgnoreCase("pref_shortcut")) {// 加入桌面按钮
			// The shortcut gets this package name and the launcher icon, and the confirmation
			// message is shown directly after the call.
			ShortcutHelper.createShortcut(this, getPackageName(), R.drawable.play_launcher);
			MessageUtils.showMessage(this, R.string.add_shortcut_desc);
		}
	}

	/**
	 * Returns false when startActivityForResult throws, for example ActivityNotFoundException when
	 * no installed app handles the chooser action. The slide animation is applied only after a
	 * successful start.
	 */
	private boolean startLiveWallpaperChooser(Activity activity) {
		Intent intent = new Intent();
		intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
		try {
			activity.startActivityForResult(intent, 0);
		} catch (Exception e) {
			return false;
		}

		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		return true;
	}

	private void openLiveWallpaper() {
		if (!startLiveWallpaperChooser(this)) {
			// The live wallpaper label is formatted into the no-app message, so the user sees
			// which feature could not be opened.
			String text = getString(R.string.no_app_open_this_file, getString(R.string.play_live_wallpaper_label));
			MessageUtils.showMessage(this, text);
		}
	}

	/**
	 * Prefers the Uri stored in AppConfig. If it is set and differs from the current source's Uri,
	 * a new FontSource is built from it only to read its name. An empty name falls back to the
	 * typeface_default string, as in TypefaceAdapter.
	 */
	private String getFontName() {
		FontSource source = AppConfig.getFontSource();
		Uri uri = AppConfig.getFontUri();
		if (uri != null && !source.getUri().equals(uri)) {
			source = new FontSource(uri);
		}
		String name = source.getName();
		return TextUtils.isEmpty(name) ? getString(R.string.typeface_default) : name;
	}

	private String getLanguageLabel() {
		int index = PrefUtils.getLanguage(this);
		// Only index 1 maps to setting_common; every other value maps to setting_special.
		return (index == 1) ? getString(R.string.setting_common) : getString(R.string.setting_special);
	}
}
