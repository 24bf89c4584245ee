/*
 * Starts SettingActivity from the user center's activity when ClickUtils reports the click.
 * UserCenterFragment.onClick hands it clicks on the setting button.
 */
package com.brivenor.thumb.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.brivenor.thumb.ui.activity.SettingActivity;

class OpenSettingListener implements com.brivenor.thumb.common.util.ClickUtils.OnViewClickListener {
	final UserCenterFragment owner;

	OpenSettingListener(UserCenterFragment owner) {
		this.owner = owner;
	}

	public void onViewClick(View view) {
		this.owner.startActivity(new Intent(this.owner.activity, SettingActivity.class));
	}
}
