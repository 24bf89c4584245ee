/*
 * Tracks upload results for PublishOrderActivity. Each success (message 0) increments
 * uploadedCount. Only when that count equals the number of image paths does the handler close the
 * progress dialog, toast and finish. A failure (message 1) closes the dialog and toasts but keeps
 * the screen open for another try.
 */
package com.brivenor.thumb.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.brivenor.thumb.common.util.AppUtils;

class PublishOrderHandler extends Handler {

	private final PublishOrderActivity activity;

	PublishOrderHandler(PublishOrderActivity activity) {
		this.activity = activity;
	}

	@Override public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:// 成功回调
				activity.uploadedCount++;
				// With three images, the first two successes only count up; the third reaches 3 ==
				// size() and finishes the screen.
				if (activity.uploadedCount == activity.imagePaths.size()) {
					if (activity.progressDialog != null && activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
					AppUtils.showLongToast(activity.appContext, "发布晒单成功");
					activity.finish();
				}
				break;
			case 1:// 失败回调
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
				AppUtils.showShortToast(activity.appContext, "晒单失败,请重试");
				break;
		}
	}
}
