/*
 * Runnable that moves ShopDetailsActivity's join-record page on by one and then loads it; the
 * increment comes first so that the load fetches the new page.
 */
package com.brivenor.thumb.ui.activity;

class ShopDetailsIncrementTask implements Runnable {

	private final ShopDetailsActivity.JoinRecordAdapter adapter;

	ShopDetailsIncrementTask(ShopDetailsActivity.JoinRecordAdapter adapter) {
		this.adapter = adapter;
	}

	@Override public void run() {
		adapter.activity.joinPage++;
		adapter.activity.loadJoinRecords();
	}
}
