/*
 * Controls the overlay on the home screen: a header bar with back and secondary actions, plus two
 * panels that slide in and out together, one of them holding the share, copy and detail buttons.
 * Clicks are routed by comparing the clicked view to the stored buttons, and the word-based
 * actions look up the activity's current entry. Both panels start hidden, so the first
 * setVisible(true) shows them.
 */
package com.calvera.cnzicard.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.calvera.b.ui.ActionHolder;
import com.calvera.core.fragment.BasePage;
import com.calvera.play.cnidioms.IdiomActivity;
import com.calvera.play.cnzicard.HomeActivity;
import com.calvera.play.cnzicard.R;
import com.calvera.play.util.DictionaryDialogs;

/**
 * 首页的分享、详情等控件
 */
public class HomeControlsPage extends BasePage implements View.OnClickListener {

	/**
	 * Header actions plus top and bottom panels that slide in and out together. Visibility is read
	 * from the header panel only.
	 */
	private HomeActivity home;
	private ActionHolder headerBar;

	private View buttonPanel;
	private View headerPanel;

	private View shareButton;
	private View copyButton;
	private View detailButton;

	public HomeControlsPage(HomeActivity context, View root) {
		super(context, root);
		this.home = context;
	}

	/**
	 * Builds a 500 ms decelerating vertical slide measured in the view's own height. From the top
	 * it moves from -1 to 0 to show and from 0 to -1 to hide; from the bottom it uses +1 instead,
	 * so the panel enters from and leaves past its own edge.
	 */
	private Animation createSlideAnimation(boolean fromTop, boolean show) {
		Animation anim = null;
		if (fromTop) {
			if (show) {
				anim = new TranslateAnimation(//
						TranslateAnimation.RELATIVE_TO_SELF, 0,//
						TranslateAnimation.RELATIVE_TO_SELF, 0,//
						TranslateAnimation.RELATIVE_TO_SELF, -1,//
						TranslateAnimation.RELATIVE_TO_SELF, 0//
				);
			} else {
				anim = new TranslateAnimation(//
						TranslateAnimation.RELATIVE_TO_SELF, 0,//
						TranslateAnimation.RELATIVE_TO_SELF, 0,//
						TranslateAnimation.RELATIVE_TO_SELF, 0,//
						TranslateAnimation.RELATIVE_TO_SELF, -1//
				);
			}
		} else {
			if (show) {
				anim = new TranslateAnimation(//
						TranslateAnimation.RELATIVE_TO_SELF, 0,//
						TranslateAnimation.RELATIVE_TO_SELF, 0,//
						TranslateAnimation.RELATIVE_TO_SELF, 1,//
						TranslateAnimation.RELATIVE_TO_SELF, 0//
				);
			} else {
				anim = new TranslateAnimation(//
						TranslateAnimation.RELATIVE_TO_SELF, 0,//
						TranslateAnimation.RELATIVE_TO_SELF, 0,//
						TranslateAnimation.RELATIVE_TO_SELF, 0,//
						TranslateAnimation.RELATIVE_TO_SELF, 1//
				);
			}
		}
		anim.setDuration(500);
		anim.setInterpolator(new DecelerateInterpolator());
		return anim;
	}

	@Override
	public void setIntent(Intent intent) {
		super.setIntent(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Header Bar
		headerBar = new ActionHolder(findViewById(R.id.top_panel));
		// The header bar is shown at once, with a back button, the app name, no divider background
		// and a play image on the secondary button.
		headerBar.setVisible(true);
		headerBar.getPrimaryButton().setOnClickListener(this);
		headerBar.getPrimaryButton().setText(getHomeActivity().getString(R.string.btn_back));
		headerBar.getPrimaryButton().setBackgroundResource(R.drawable.title_btn_back);
		headerBar.getPrimaryButton().setVisibility(View.VISIBLE);
		headerBar.getLabel().setText(R.string.app_name);
		headerBar.getDivider().setBackgroundDrawable(null);
		headerBar.getSecondaryButton().setOnClickListener(this);
		headerBar.getSecondaryButton().setImage(R.drawable.playback_play);
		headerBar.getSecondaryButton().setBackgroundResource(R.drawable.title_btn_right);
		// Bottom Bar
		headerPanel = findViewById(R.id.bottom_panel);
		// Both panels start GONE, which keeps isVisible false until setVisible(true) runs.
		headerPanel.setVisibility(View.GONE);
		buttonPanel = findViewById(R.id.clear_panel);
		buttonPanel.setVisibility(View.GONE);
		shareButton = findViewById(R.id.cnzicard_btn_share);
		shareButton.setOnClickListener(this);
		copyButton = findViewById(R.id.cnzicard_btn_copy);
		copyButton.setOnClickListener(this);
		detailButton = findViewById(R.id.cnzicard_btn_detail);
		detailButton.setOnClickListener(this);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		return super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View button) {
		// Views are matched by identity against the fields bound in onCreate, so onCreate must
		// have run first.
		if (button == headerBar.getPrimaryButton()) {
			getHomeActivity().onBackPressed();
		} else if (button == headerBar.getDivider()) {
			showHint();
		} else if (button == headerBar.getSecondaryButton()) {
			getHomeActivity().onSecondaryAction();
		} else if (button == shareButton) {
			// The activity's current index selects the entry, and its label is the word passed to
			// the dictionary dialog.
			String word = getHomeActivity().getPuzzle().getEntry(
					getHomeActivity().getCurrentIndex()).getLabel().toString();
			DictionaryDialogs.createZidianDialog(getHomeActivity(), word);
		} else if (button == copyButton) {
			String word = getHomeActivity().getPuzzle().getEntry(//
					getHomeActivity().getCurrentIndex()).getLabel().toString();
			DictionaryDialogs.createCiyuDialog(getHomeActivity(), word);
		} else if (button == detailButton) {
			// The detail screen is opened by the entry's id, not by its list index.
			int idiomId = getHomeActivity().getCurrentIdiomId();
			IdiomActivity.startIdiom(getHomeActivity(), idiomId);
		}
	}

	private void showHint() {
	}

	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public HomeActivity getHomeActivity() {
		return home;
	}

	@Override
	public boolean isVisible() {
		// Only the header panel is checked, but setVisible always toggles the button panel with it.
		return headerPanel.getVisibility() == View.VISIBLE;
	}

	@Override
	public void setVisible(boolean visible) {
		// XOR makes the call act only on a real change, so a repeated show or hide does not
		// restart the slides.
		boolean changed = isVisible() ^ visible;
		if (changed) {
			headerPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
			// Any slide still running is cancelled before the new one starts, so quick toggles do
			// not overlap.
			headerPanel.clearAnimation();
			headerPanel.startAnimation(createSlideAnimation(true, visible));
			// The button panel follows with a slide from the bottom edge.
			buttonPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
			buttonPanel.clearAnimation();
			buttonPanel.startAnimation(createSlideAnimation(false, visible));
		}

	}

	@Override
	public Activity getActivity() {
		return getHomeActivity();
	}

}
