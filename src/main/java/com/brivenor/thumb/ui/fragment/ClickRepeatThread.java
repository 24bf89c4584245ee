package com.brivenor.thumb.ui.fragment;

import android.view.View;

class ClickRepeatThread extends Thread {
	final ShopCartFragment.CartItemHolder holder;
	private final View view;

	ClickRepeatThread(ShopCartFragment.CartItemHolder holder, View view) {
		this.holder = holder;
		this.view = view;
	}

	public void run() {
		super.run();
		// Posts a count update to the UI thread every 200 ms until the holder clears pressed.
		while (holder.pressed) {
			holder.shopCartFragment.activity.runOnUiThread(new CountUpdater(this, view));
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
