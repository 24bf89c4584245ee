/*
 * Runs on the UI thread for each tick of ClickRepeatThread and steps one cart item's shown
 * quantity by one. It reads count and restCount from the item's map at the listener's position,
 * clamps the result and writes only to the edit text.
 */
package com.brivenor.thumb.ui.fragment;

import android.view.View;

import com.brivenor.thumb.R;

import java.util.HashMap;

class CountUpdater implements Runnable {
	private final View view;
	final ClickRepeatThread thread;

	CountUpdater(ClickRepeatThread thread, View view) {
		this.thread = thread;
		this.view = view;
	}

	public void run() {
		int restCount = (Integer) ((HashMap<String, Object>)
			this.thread.listener.shopCartFragment.items.get(this.thread.listener.position)).get("restCount");
		int viewId = this.view.getId();
		if (viewId == R.id.item_jia) {
			int num = (Integer) ((HashMap<String, Object>)
				this.thread.listener.shopCartFragment.items.get(this.thread.listener.position)).get("count");
			num++;
			// Example: count 5 with restCount 5 gives 6, which is capped back to 5.
			if (num > restCount)
				num = restCount;
			this.thread.listener.countEdit.setText(new StringBuilder(String.valueOf(num)).toString());
		} else if (viewId == R.id.item_jian) {
			int num = (Integer) ((HashMap<String, Object>)
				this.thread.listener.shopCartFragment.items.get(this.thread.listener.position)).get("count");
			num--;
			// Example: count 1 gives 0, which is raised back to 1, so minus never shows less than
			// 1.
			if (num < 1)
				num = 1;
			this.thread.listener.countEdit.setText(new StringBuilder(String.valueOf(num)).toString());
		}
	}
}
