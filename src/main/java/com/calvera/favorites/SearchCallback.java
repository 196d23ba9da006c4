/*
 * Receives the end of a SearchTaskRunner search, with result 0 when the runner was cancelled and 1
 * when it finished.
 */
package com.calvera.favorites;

public abstract interface SearchCallback {

	public abstract void onSearchFinished(SearchTaskRunner task, int result);
}
