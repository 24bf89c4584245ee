/*
 * Dispatches the activity's handler messages by their what code. 0 scrolls the banner, 1 refreshes
 * it and 2 loads the join records; any other code is ignored.
 */
package com.brivenor.thumb.ui.activity;

import android.os.Handler;
import android.os.Message;

class ShopDetailsHandler extends Handler {
	final ShopDetailsActivity activity;
	
	ShopDetailsHandler(ShopDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.scrollBanner();
			break;
		case 1:
			activity.refreshBanner();
			break;
		case 2:
			activity.loadJoinRecords();
			break;
		}
	}
}
