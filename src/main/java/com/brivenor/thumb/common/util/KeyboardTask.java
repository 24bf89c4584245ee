/*
 * Timer task queued by KeyboardUtils.postKeyboard that, when it fires, shows or hides the soft
 * keyboard for the view according to show.
 */
package com.brivenor.thumb.common.util;

import android.view.View;

import java.util.TimerTask;

class KeyboardTask extends TimerTask {

	private final boolean show;
	private final View view;

	KeyboardTask(boolean show, View view) {
		this.show = show;
		this.view = view;
	}

	@Override
	public void run() {
		if (this.show) {
			KeyboardUtils.showKeyboard(this.view);
		} else {
			KeyboardUtils.hideKeyboard(this.view);
		}
	}
}
