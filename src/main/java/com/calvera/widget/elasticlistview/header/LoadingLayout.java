/*
 * Builds a pull-to-refresh header from an inflated layout and switches it between pull, release
 * and refreshing displays. The pull and release methods set the title text and can flip the arrow
 * using two 250 ms rotations that initAnimations creates once. showRefreshing hides the arrow and
 * shows an indeterminate progress bar instead. The label setters only store text, so the views
 * change on the next show call.
 */
package com.calvera.widget.elasticlistview.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvera.widget.elasticlistview.ILoadingLayout;

public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	/**
	 * Rotates the arrow from -180 back to 0 degrees, which returns it to its resting pose after a
	 * release flip.
	 */
	protected Animation flipDownAnimation;
	/**
	 * Rotates the arrow from 0 to -180 degrees. Because fillAfter is set, the arrow stays turned
	 * until its animation is cleared.
	 */
	protected Animation flipUpAnimation;
	protected ImageView arrowImage;
	protected View contentView;
	protected ImageView completeImage;
	protected ProgressBar progressBar;

	protected String pullLabel;
	protected String refreshingLabel;
	protected String releaseLabel;

	/**
	 * Starts as null, so the tip line stays hidden until this is set and a show method runs.
	 */
	protected String tipLabel;

	protected TextView titleText;

	protected TextView tipText;

	public LoadingLayout(Context context) {
		this(context, null);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// With attachToRoot true, inflate returns this layout itself, so contentView is this view
		// and the lookups below search its newly added children.
		contentView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, true);
		progressBar = (ProgressBar) contentView.findViewById(R.id.pull_to_refresh_progress);
		arrowImage = (ImageView) contentView.findViewById(R.id.pull_to_refresh_image);
		titleText = (TextView) contentView.findViewById(R.id.pull_to_refresh_text);
		tipText = (TextView) contentView.findViewById(R.id.pull_to_refresh_tips);
		completeImage = (ImageView) contentView.findViewById(R.id.pull_to_refresh_complete);

		pullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
		releaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
		refreshingLabel = context.getString(R.string.pull_to_refresh_footer_refreshing_label);
		// This must run before any animated show call, because showPullAnimated and
		// showReleaseAnimated start these two fields.
		initAnimations();
	}

	public String getPullLabel() {
		return pullLabel;
	}

	public String getRefreshingLabel() {
		return refreshingLabel;
	}

	public String getReleaseLabel() {
		return releaseLabel;
	}

	public String getTipLabel() {
		return tipLabel;
	}

	/**
	 * Only stores the text; titleText shows it on the next showPull or showPullAnimated call.
	 */
	public void setPullLabel(String pullLabel) {
		this.pullLabel = pullLabel;
	}

	public void setRefreshingLabel(String refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public void setReleaseLabel(String releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	public void setTipLabel(String tipLabel) {
		this.tipLabel = tipLabel;
	}

	@Override
	public void showPull() {
		progressBar.setVisibility(View.GONE);
		arrowImage.setVisibility(View.VISIBLE);
		// Clearing drops any fill-after rotation, so the arrow snaps back to its unrotated pose
		// without animating.
		arrowImage.clearAnimation();
		titleText.setText(pullLabel);
		tipText.setText(tipLabel);
		// A null or empty tip hides the line as GONE, so it takes no space in the header.
		tipText.setVisibility(TextUtils.isEmpty(tipLabel) ? View.GONE : View.VISIBLE);
		completeImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void showPullAnimated(boolean animated) {
		progressBar.setVisibility(View.GONE);
		arrowImage.setVisibility(View.VISIBLE);
		arrowImage.clearAnimation();
		// When animated, the arrow turns from -180 back to 0. Otherwise it stays at 0, because the
		// earlier rotation was just cleared.
		if (animated) {
			arrowImage.startAnimation(flipDownAnimation);
		}
		titleText.setText(pullLabel);
		tipText.setText(tipLabel);
		tipText.setVisibility(TextUtils.isEmpty(tipLabel) ? View.GONE : View.VISIBLE);
		completeImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void showRefreshing() {
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setIndeterminate(true);
		// The arrow is hidden while refreshing, and clearing it stops a flip that is still
		// running.
		arrowImage.setVisibility(View.GONE);
		arrowImage.clearAnimation();
		titleText.setText(refreshingLabel);
		tipText.setText(tipLabel);
		tipText.setVisibility(TextUtils.isEmpty(tipLabel) ? View.GONE : View.VISIBLE);
		completeImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void showReleaseAnimated(boolean animated) {
		progressBar.setVisibility(View.GONE);
		arrowImage.setVisibility(View.VISIBLE);
		arrowImage.clearAnimation();
		// When animated, the arrow turns to -180 and keeps pointing that way. Unanimated, it is
		// shown unrotated.
		if (animated) {
			arrowImage.startAnimation(flipUpAnimation);
		}
		titleText.setText(releaseLabel);
		tipText.setText(tipLabel);
		tipText.setVisibility(TextUtils.isEmpty(tipLabel) ? View.GONE : View.VISIBLE);
		completeImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Both rotations turn about the arrow's center and share one decelerating interpolator
	 * instance.
	 */
	protected void initAnimations() {
		DecelerateInterpolator interpolator = new DecelerateInterpolator();

		flipUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(interpolator);
		flipUpAnimation.setDuration(250L);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(interpolator);
		flipDownAnimation.setDuration(250L);
		flipDownAnimation.setFillAfter(true);
	}
}
