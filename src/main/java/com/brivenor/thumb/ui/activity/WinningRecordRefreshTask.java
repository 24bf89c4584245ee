/*
 * Runnable that reloads WinningRecordActivity's list from page 1 by calling its onRefresh.
 */
package com.brivenor.thumb.ui.activity;

class WinningRecordRefreshTask implements Runnable {

	private final WinningRecordActivity activity;

	WinningRecordRefreshTask(WinningRecordActivity activity) {
		this.activity = activity;
	}

	@Override public void run() {
		activity.onRefresh();
	}
}
