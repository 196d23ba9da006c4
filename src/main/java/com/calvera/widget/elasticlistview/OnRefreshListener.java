package com.calvera.widget.elasticlistview;

/**
 * Called when a pull past the header's height is released; the listener ends the refresh with
 * ElasticListView.onRefreshComplete.
 */
public interface OnRefreshListener {
	void onRefresh(ElasticListView listView);
}
