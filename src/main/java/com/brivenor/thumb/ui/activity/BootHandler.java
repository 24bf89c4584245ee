/*
 * Runs BootActivity's messages on its thread. Message 0 ends the whole process through
 * System.exit. Message 1 opens MainActivity and finishes the boot screen so Back cannot return to
 * it. Other codes are ignored.
 */
package com.brivenor.thumb.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class BootHandler extends Handler {

	private final BootActivity activity;

	BootHandler(BootActivity activity) {
		this.activity = activity;
	}

	@Override public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:// 退出程序
				System.exit(0);
				break;
			case 1:// 进入程序
				activity.startActivity(new Intent(activity.appContext, MainActivity.class));
				activity.finish();
				break;
		}
	}
}
