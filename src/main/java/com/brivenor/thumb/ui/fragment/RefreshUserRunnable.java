/*
 * Calls the fragment's loadUserInfo when run. refreshUserInfo posts it to the avatar view.
 */
package com.brivenor.thumb.ui.fragment;

class RefreshUserRunnable implements Runnable {
	final UserCenterFragment owner;

	RefreshUserRunnable(UserCenterFragment owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.loadUserInfo();
	}
}
