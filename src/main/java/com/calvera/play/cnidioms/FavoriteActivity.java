/*
 * Favorites screen whose behavior is split between FavoriteButtonBar and FavoriteController, both
 * built with this activity after the layout and AppConfig context are set. While the controller's
 * adapter is in edit mode, back leaves edit mode and restores the normal button bar. Only outside
 * edit mode does back close the screen with the slide-down transition. onResume refreshes the
 * controller's items on every return to the front.
 */
package com.calvera.play.cnidioms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvera.game.ads.AdReporter;
import com.calvera.play.base.BaseActivity;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.PrefUtils;

public class FavoriteActivity extends BaseActivity {

	protected FavoriteButtonBar buttonBar;
	protected FavoriteController controller;

	/**
	 * Goes through onBackPressed, so in edit mode this only ends editing instead of closing the
	 * screen.
	 */
	final void closeSelection() {
		onBackPressed();
	}

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, FavoriteActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.fade_in, R.anim.push_up_out);
	}

	@Override
	public void onBackPressed() {
		// The null check covers a back press before onCreate has built the controller.
		if (controller != null && controller.adapter.editMode) {
			controller.setEditMode(false);
			buttonBar.showNormalBar();
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.push_up_out, R.anim.push_down_out);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_favorite);

		AppConfig.initContext(this);

		buttonBar = new FavoriteButtonBar(this);
		controller = new FavoriteController(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (controller != null) {
			controller.refreshItems();
		}

		int language = PrefUtils.getLanguage(this);
		applyLanguage(this.getWindow().getDecorView(), language);

		AdReporter.showIfDue(this);
	}

}
