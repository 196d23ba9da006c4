/*
 * A ViewAnimator that advances to its next child on a timer while its window is visible, the user
 * is present and it is enabled. Those three flags feed updateFlipping, which either posts the
 * first delayed message to FlipperHandler or removes pending ones. The handler then reposts itself
 * each interval while flipping is true. A receiver registered while attached pauses on screen-off
 * and resumes on user-present.
 */
package com.calvera.play.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;

/**
 * 自动轮播子视图的控件。
 */
public class MyViewFlipper extends ViewAnimator {
	// default interval in milliseconds
	int flipInterval = 3000;

	/**
	 * Message code shared with FlipperHandler, which ignores any other code.
	 */
	final int flipWhat = 1;
	private final Handler handler;

	private boolean autoStart = false;

	boolean flipping = false;
	/**
	 * Starts false, so nothing flips until resumeFlipping runs, either called directly, through
	 * autoStart on attach, or from a user-present broadcast.
	 */
	private boolean userPresent = false;
	private boolean windowVisible = false;
	boolean enabled = true;

	ViewFlipListener flipListener;

	private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				pauseFlipping();
			} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
				resumeFlipping();
			}
		}
	};

	public MyViewFlipper(Context context) {
		super(context);

		handler = new FlipperHandler(this);
	}

	public MyViewFlipper(Context context, AttributeSet set) {
		super(context, set);

		handler = new FlipperHandler(this);

		flipInterval = 3000;
		autoStart = false;
	}

	public void setOnViewFlipListener(ViewFlipListener l) {
		flipListener = l;
	}

	/*
	 * Starts or stops dispatching flip messages depending on window visibility, user presence and the enabled flag.
	 */
	final void updateFlipping(boolean checkPress) {
		// All three must hold; for example, visible and enabled with userPresent false keeps it
		// stopped.
		boolean running = windowVisible && userPresent && enabled;
		// Only a change of state acts, so repeated calls never start a second message chain.
		if (running != flipping) {
			if (running) {
				setDisplayedChild(getDisplayedChild());
				Message msg = handler.obtainMessage(flipWhat);
				handler.sendMessageDelayed(msg, flipInterval);
			} else {
				// This will remove the current, next message *and* the one after that.
				handler.removeMessages(flipWhat);
			}
			flipping = running;
		}
	}

	final void requestUpdate() {
		updateFlipping(true);
	}

	/**
	 * Leaves userPresent, windowVisible and enabled unchanged, so a later updateFlipping call with
	 * all three true starts flipping again.
	 */
	public void stopFlipping() {
		if (flipping) {
			handler.removeMessages(flipWhat);
			flipping = false;
		}
	}

	public void startFlipping() {
		requestUpdate();
	}

	public void resumeFlipping() {
		userPresent = true;
		requestUpdate();
	}

	public void pauseFlipping() {
		userPresent = false;
		requestUpdate();
	}

	/**
	 * How long to wait before flipping to the next view
	 * 
	 * @param milliseconds
	 *            time in milliseconds
	 */
	public void setFlipInterval(int milliseconds) {
		// Pending messages keep the delay they were posted with, so a new interval applies from
		// the next repost.
		flipInterval = milliseconds;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		// Registered on each attach and unregistered in onDetachedFromWindow, so attach and detach
		// must pair up.
		getContext().registerReceiver(screenReceiver, filter);
		if (autoStart) {
			resumeFlipping();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Clearing windowVisible before requestUpdate makes it remove any pending flip once
		// detached.
		windowVisible = false;
		getContext().unregisterReceiver(screenReceiver);
		requestUpdate();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		// Any visibility other than VISIBLE, such as INVISIBLE or GONE, stops flipping.
		windowVisible = (visibility == View.VISIBLE);
		updateFlipping(false);
	}

	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

}
