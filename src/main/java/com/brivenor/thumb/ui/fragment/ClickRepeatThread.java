package com.brivenor.thumb.ui.fragment;

import android.view.View;

class ClickRepeatThread extends Thread {
	final ShopCartFragment.CountTouchListener listener;
	private final View view;

	ClickRepeatThread(ShopCartFragment.CountTouchListener listener, View view) {
		this.listener = listener;
		this.view = view;
	}

	public void run() {
		super.run();
		// Posts a count update to the UI thread every 200 ms until the listener clears pressed.
		while (listener.pressed) {
			listener.shopCartFragment.activity.runOnUiThread(new CountUpdater(this, view));
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
