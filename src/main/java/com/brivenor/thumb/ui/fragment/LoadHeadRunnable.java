/*
 * Loads appHelper's head image URL into the fragment's avatar view. UserCenterFragment.update
 * posts it when the head image changes.
 */
package com.brivenor.thumb.ui.fragment;

import com.brivenor.thumb.common.util.BitmapUtils;

class LoadHeadRunnable implements Runnable {
	final UserCenterFragment owner;

	LoadHeadRunnable(UserCenterFragment owner) {
		this.owner = owner;
	}

	public void run() {
		BitmapUtils.loadThumbnail(this.owner.appHelper.getHeadImageUrl(), this.owner.avatarView);
	}
}
