/*
 * Reports the result of an avatar upload to UserInfoActivity. Both outcomes first close the upload
 * dialog if it exists and is showing, then show a toast. Only on success does the session store
 * croppedImagePath as the head image and the header icon reload from that same file.
 */
package com.brivenor.thumb.ui.activity;

import org.apache.http.Header;

import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.BitmapUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

class AvatarUploadCallback extends AsyncHttpResponseHandler {

	private final UserInfoActivity activity;

	AvatarUploadCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (activity.uploadDialog != null && activity.uploadDialog.isShowing()) activity.uploadDialog.dismiss();
		AppUtils.showShortToast(activity.appContext, "修改头像成功！");
		// The session path is stored before the thumbnail loads, so the saved value and the shown
		// image both come from the one cropped file.
		activity.mSession.setHeadImage(activity.croppedImagePath);
		BitmapUtils.loadThumbnail(activity.croppedImagePath, activity.headerIcon);
	}

	@Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (activity.uploadDialog != null && activity.uploadDialog.isShowing()) activity.uploadDialog.dismiss();
		AppUtils.showShortToast(activity.appContext, "修改头像失败,请重试");
	}
}
