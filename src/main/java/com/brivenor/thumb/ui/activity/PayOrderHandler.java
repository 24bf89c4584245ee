/*
 * Handler for PayOrderActivity: message 0 calls submitOrder on the handler's thread, and any other
 * code is ignored.
 */
package com.brivenor.thumb.ui.activity;

import android.os.Handler;
import android.os.Message;

class PayOrderHandler extends Handler {

	private final PayOrderActivity activity;

	PayOrderHandler(PayOrderActivity activity) {
		this.activity = activity;
	}

	@Override public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.submitOrder();
				break;
		}
	}
}
