/*
 * Callback through which DatabaseCheckThread reports its database install result.
 */
package com.calvera.applist;

interface CheckCallback {
	// RESULT_SUCCESSED = 0; RESULT_FAILED = 1;
	void onCheckResult(DatabaseCheckThread checker, int result);
}
