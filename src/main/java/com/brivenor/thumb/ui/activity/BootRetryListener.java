/*
 * Handles the retry button of BootActivity's dialog: each click calls enterApp again and leaves
 * everything else to the activity.
 */
package com.brivenor.thumb.ui.activity;

import android.content.DialogInterface;

class BootRetryListener implements DialogInterface.OnClickListener {

	private final BootActivity activity;

	BootRetryListener(BootActivity activity) {
		this.activity = activity;
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		activity.enterApp();
	}
}
