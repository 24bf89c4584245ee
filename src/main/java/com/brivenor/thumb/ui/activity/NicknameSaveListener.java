/*
 * Save handler for UserInfoModeActivity. It trims the nickname input and stores the result on the
 * activity, where submitNickname reads it. Input of only spaces trims to "", which is rejected
 * with a toast.
 */
package com.brivenor.thumb.ui.activity;

import android.view.View;

import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.ClickUtils;

class NicknameSaveListener implements ClickUtils.OnViewClickListener {

	private final UserInfoModeActivity activity;

	NicknameSaveListener(UserInfoModeActivity activity) {
		this.activity = activity;
	}

	@Override public void onViewClick(View view) {
		activity.nickname = activity.nicknameInput.getText().toString().trim();
		if (activity.nickname.length() < 1) {
			AppUtils.showShortToast(activity.appContext, "昵称不能为空");
		} else {
			activity.submitNickname();
		}
	}
}
