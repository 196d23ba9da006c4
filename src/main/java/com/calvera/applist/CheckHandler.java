/*
 * Passes the check thread's result code, carried in message.what, to the owner's listener on the
 * thread that created this handler.
 */
package com.calvera.applist;

import android.os.Handler;
import android.os.Message;

class CheckHandler extends Handler {
	final DatabaseCheckThread owner;
	
	CheckHandler(DatabaseCheckThread owner) {
		super();
		this.owner = owner;
	}
	
	public void handleMessage(Message message) {
		int result = message.what;
		if (owner.listener != null) {
			owner.listener.onCheckResult(owner, result);
		}
	}
	
}
