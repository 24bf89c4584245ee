package com.brivenor.thumb.ui.activity;

class ShopDetailsIncrementTask implements Runnable {

	private final ShopDetailsActivity.JoinRecordAdapter outer;

	ShopDetailsIncrementTask(ShopDetailsActivity.JoinRecordAdapter outer) {
		this.outer = outer;
	}

	/**
	 * The page is advanced first, so the load fetches the next page.
	 */
	@Override public void run() {
		outer.activity.joinPage++;
		outer.activity.loadJoinRecords();
	}
}
