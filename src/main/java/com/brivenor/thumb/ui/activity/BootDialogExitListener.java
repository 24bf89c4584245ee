/*
 * Handles the exit button of BootActivity's dialog: it closes the dialog, then posts message 0 to
 * the activity handler after 500 ms, and that message ends the process.
 */
package com.brivenor.thumb.ui.activity;

import android.content.DialogInterface;

class BootDialogExitListener implements DialogInterface.OnClickListener {

	private final BootActivity activity;

	BootDialogExitListener(BootActivity activity) {
		this.activity = activity;
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.handler.sendEmptyMessageDelayed(0, 500);// 延时退出
	}
}
