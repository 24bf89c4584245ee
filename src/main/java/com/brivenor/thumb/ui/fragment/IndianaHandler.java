/*
 * Sends message 0 to showBanners and message 1 to switchBanner, on the thread whose looper this
 * handler uses; other codes are ignored.
 */
package com.brivenor.thumb.ui.fragment;

import android.os.Handler;
import android.os.Message;

class IndianaHandler extends Handler {
	final IndianaFragment fragment;
	
 	IndianaHandler(IndianaFragment fragment) {
		this.fragment = fragment;
 	}
 	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.showBanners();
			break;
		case 1:
			fragment.switchBanner();
			break;
		}
	}
}
