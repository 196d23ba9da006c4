/*
 * Page object that mirrors the activity lifecycle callbacks with empty defaults for subclasses to
 * override. It owns a root view that can be passed in, set later, or inflated from a layout. View
 * lookups and visibility calls check for a missing view instead of failing.
 */
package com.calvera.core.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class BasePage {
	protected Activity activity;
	protected Intent   intent;
	protected View     view;

	public BasePage(Activity activity) {
		this(activity, null);
	}

	public BasePage(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	/**
	 * Returns only what setIntent stored, not the activity's intent, and null if nothing was
	 * stored.
	 */
	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public void onCreate(Bundle savedInstanceState) {}

	protected void setView(View view) {
		this.view = view;
	}

	public void onPause() {}
	public void onResume() {}

	protected void inflateView(int resourceId) {
		// Inflated with no parent, so the view is not attached anywhere until a caller adds it.
		view = View.inflate(activity, resourceId, null);
	}

	public final View findViewById(int id) {
		return view == null ? null : view.findViewById(id);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
	    return false;
	}

	public void onDestroy() {}

    public boolean isVisible() {
        // With no view, the page counts as hidden.
        return view == null ? false : view.getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        if (view != null) {
            // INVISIBLE keeps the view's layout space, unlike GONE.
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean onBackPressed() {
        return false;
    }
    
    public View getView() {
        return view;
    }
}
