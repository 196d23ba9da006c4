/*
 * Serves the direct children of an inflated preference tree to a ListView. The constructor
 * inflates the XML and shares the root with the host, and getView builds each row from its
 * Preference, then asks the host for the background and binding.
 */
package com.calvera.play.preference;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvera.play.R;

class PreferenceListAdapter extends BaseAdapter {
    private PreferenceGroupNode rootGroup;
    final PreferenceListActivity host;

	PreferenceListAdapter(PreferenceListActivity host, Context context, int res) {
        this.host = host;
		PreferenceInflater inflater = new PreferenceInflater(context);
		// With a null root the inflater returns the root element's node, which must be a group for
		// this cast to work.
		this.rootGroup = (PreferenceGroupNode) inflater.inflate(res, null);
        host.rootGroup = rootGroup;
	}


    private void bindPreference(View view, Preference preference) {
        host.onBindPreference(view, preference);
    }

	public PreferenceNode getNode(int location) {
		return rootGroup.getChildNode(location);
	}

	public boolean areAllItemsEnabled() {
		return false;
	}

	public int getCount() {
		return rootGroup.getChildCount();
	}

	public Object getItem(int location) {
        return getNode(location);
    }

	public long getItemId(int location) {
		return location;
	}

	/**
	 * Each position is its own view type, so a recycled view only returns to the same position;
	 * getViewTypeCount keeps at least one type, as ListView rejects zero.
	 */
	public int getItemViewType(int position) {
		return position;
	}

	public View getView(int location, View convertView, ViewGroup parent) {
		PreferenceNode node = getNode(location);
		View view = node.getPreference().getView(convertView, parent);
		view.setBackgroundDrawable(host.getItemBackground(node.getPreference(), location));

		if (node.getPreference() instanceof PreferenceGroup) {
			// Group rows get the h45 height only when the view already has layout params.
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params != null) {
				params.height = (int) host.getResources().getDimension(R.dimen.h45);
			}
		}
        bindPreference(view, node.getPreference());
		return view;
	}

	public int getViewTypeCount() {
        int cnt = rootGroup.getChildCount();
		return Math.max(1, cnt);
	}

	@Override
    public boolean hasStableIds() {
		return true;
	}

	@Override
    public boolean isEnabled(int position) {
        if (position < 0 || position >= getCount()) {
            // Positions outside the list report enabled instead of throwing.
            return true;
        }
		return getNode(position).getPreference().isSelectable();
	}
}
