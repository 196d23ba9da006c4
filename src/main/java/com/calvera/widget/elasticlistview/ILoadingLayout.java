package com.calvera.widget.elasticlistview;

/**
 * The header that ElasticListView shows above its content while pulled: one call per state.
 */
public interface ILoadingLayout {
	void showPull();

	void showPullAnimated(boolean animated);

	void showReleaseAnimated(boolean animated);

	void showRefreshing();
}
