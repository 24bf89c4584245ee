/*
 * Handler for UserInfoActivity's avatar flow: message 0 shows the upload dialog and message 1
 * starts the image upload; other codes do nothing.
 */
package com.brivenor.thumb.ui.activity;

import android.os.Handler;
import android.os.Message;

class UserInfoHandler extends Handler {

	private final UserInfoActivity activity;

	UserInfoHandler(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:// 打开弹窗
				activity.showUploadDialog();
				break;
			case 1:// 启动上传
				activity.uploadImage();
				break;
		}
	}
}
